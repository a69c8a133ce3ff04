/*
 * Handles RongIM conversation click events. A portrait tap in a group chat opens the app's member
 * detail screen, and a long press on a red-packet message is consumed. Every other event returns
 * false, so the SDK's default handling runs.
 */
package org.dalrorix.blocknew.im;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import org.dalrorix.blocknew.ui.activity.im.IMUserDetailActivity;

public class MyConversationClickListener implements RongIM.ConversationClickListener {
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String roomId) {
        // The context is cast to Activity. True is returned for every conversation type, so
        // portrait taps in private chats are consumed with no action.
        if(conversationType == Conversation.ConversationType.GROUP) {
            IMUserDetailActivity.openActivity_Group((Activity) context, userInfo.getUserId(), roomId, 1);
        }
        return true;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        // Returning true for the app:redpacket object name stops the SDK's own long-press handling
        // for red packets.
        if(message.getObjectName().equals("app:redpacket"))
            return true;
        return false;
    }



}
