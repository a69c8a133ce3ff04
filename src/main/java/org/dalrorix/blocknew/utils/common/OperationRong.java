/*
 * Wraps RongIM calls that pin a conversation to the top of the list or switch its do-not-disturb
 * status. Both calls are asynchronous. An error shows a fixed failure toast through ToastUtil, and
 * success needs no follow-up.
 */
package org.dalrorix.blocknew.utils.common;

import android.text.TextUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class OperationRong {
    public static void setConversationTop(Conversation.ConversationType conversationType, String targetId, boolean isTop) {
        // Does nothing when targetId is empty or RongIM has no instance, so no request, callback
        // or toast happens in that case.
        if (!TextUtils.isEmpty(targetId) && RongIM.getInstance() != null) {
            RongIM.getInstance().setConversationToTop(conversationType, targetId, isTop, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    ToastUtil.show("设置失败");
                }
            });
        }
    }

    /**
     * 会话免打扰设置。
     *
     * @param conversationType 会话类型。
     * @param targetId         目标 Id。根据不同的 conversationType，可能是用户 Id、讨论组 Id、群组 Id 或聊天室 Id。
     * @param isDnd            是否开启免打扰。true 为开启，false 为关闭。
     */

    public static void setConverstionNotif(Conversation.ConversationType conversationType, String targetId, boolean isDnd){
        // Maps isDnd onto RongIM's two statuses: true becomes DO_NOT_DISTURB and false becomes
        // NOTIFY.
        Conversation.ConversationNotificationStatus nStatus;

        if (isDnd) {
            nStatus = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        } else {
            nStatus = Conversation.ConversationNotificationStatus.NOTIFY;
        }

        // The request is sent whatever targetId holds; its outcome arrives only through the
        // callback below.
        RongIM.getInstance().setConversationNotificationStatus(conversationType, targetId,
                nStatus,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {

                        } else if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {

                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        ToastUtil.show("设置失败");
                    }
                });

    }
}
