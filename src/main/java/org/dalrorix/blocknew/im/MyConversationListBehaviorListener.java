/*
 * Handles taps in the RongIM conversation list. A group tap saves a Member for the current user in
 * that group through BlockNewApi and returns false, so the SDK still opens the conversation. A
 * system tap opens GroupMessageActivity instead and clears its unread count. Other list events are
 * left to the SDK.
 */
package org.dalrorix.blocknew.im;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.models.Member;
import org.dalrorix.blocknew.ui.activity.im.GroupMessageActivity;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class MyConversationListBehaviorListener implements RongIM.ConversationListBehaviorListener {
    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        if(uiConversation.getConversationType() == Conversation.ConversationType.GROUP){
            // The save result is ignored. The save fires on each group tap and does not hold back
            // opening the chat.
            BlockNewApi.getInstance().save_new(new Member(BlockNewApi.getMeId(),BlockNewApi.getInstance().getmMe().name,uiConversation.getConversationTargetId()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Member>() {
                        @Override
                        public void _onNext(Member member) {

                        }
                    });
        }
        if(uiConversation.getConversationType() == Conversation.ConversationType.SYSTEM) {
            GroupMessageActivity.openActivity((Activity) context);
            // Unread state is cleared both on the displayed item and in the SDK's stored state;
            // returning true stops the SDK from opening the conversation itself.
            uiConversation.setUnReadMessageCount(0);
            RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, uiConversation.getConversationTargetId(), null);
            return true;
        }
        return false;
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }
}
