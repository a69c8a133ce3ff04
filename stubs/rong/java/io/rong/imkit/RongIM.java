// Small in-process replacement of the IM SDK: the kit's facade (registration, sending, conversation settings, opening chats).
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.ImageMessageItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> providers = new HashMap<>();
    private OnSendMessageListener sendMessageListener;
    private ConversationClickListener conversationClickListener;
    private ConversationListBehaviorListener conversationListBehaviorListener;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface GroupUserInfoProvider {
        GroupUserInfo getGroupUserInfo(String groupId, String userId);
    }

    /** Each method returns true when it has handled the click (the SDK then does nothing more). */
    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    /** Each method returns true when it has handled the click (the SDK then does nothing more). */
    public interface ConversationListBehaviorListener {
        boolean onConversationClick(Context context, View view, UIConversation conversation);

        boolean onConversationPortraitClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);
    }

    public interface OnSendMessageListener {
        /** The message about to go; null stops it. */
        Message onSend(Message message);

        /** After sending; the code is null when it went. */
        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public enum SentMessageErrorCode {
        NOT_IN_GROUP, NOT_IN_DISCUSSION, NOT_CONNECTED, PARAMETER_ERROR
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    // ---- registration (the app's start code) ----

    /** Starts the SDK for this app process: a fresh client, caches, providers and listeners. */
    public static void init(Context context) {
        RongContext.init(context);
        RongIMClient.init(context);
        RongUserInfoManager.getInstance().clear();
        RongExtensionManager.getInstance().clear();
        synchronized (INSTANCE) {
            INSTANCE.providers.clear();
            INSTANCE.sendMessageListener = null;
            INSTANCE.conversationClickListener = null;
            INSTANCE.conversationListBehaviorListener = null;
        }
        // Only the text and image providers are registered here, whereas the SDK also registers
        // templates for its other built-in message types, such as voice, file and location.
        registerMessageTemplate(new TextMessageItemProvider());
        registerMessageTemplate(new ImageMessageItemProvider());
    }

    /** A message type of the app, known by its @MessageTag. */
    public static void registerMessageType(Class<? extends MessageContent> messageContentClass) {
        RongIMClient.registerMessageType(messageContentClass);
    }

    /** The provider that draws the type named in its @ProviderTag. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) throw new IllegalArgumentException(provider.getClass() + " has no @ProviderTag");
        synchronized (INSTANCE) {
            INSTANCE.providers.put(tag.messageContent(), provider);
        }
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongUserInfoManager.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        RongUserInfoManager.getInstance().setGroupInfoProvider(provider, isCacheGroupInfo);
    }

    public static void setGroupUserInfoProvider(GroupUserInfoProvider provider, boolean isCacheGroupUserInfo) {
        RongUserInfoManager.getInstance().setGroupUserInfoProvider(provider, isCacheGroupUserInfo);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        INSTANCE.conversationClickListener = listener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        INSTANCE.conversationListBehaviorListener = listener;
    }

    public ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    public ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    public synchronized IContainerItemProvider.MessageProvider getMessageProvider(Class<? extends MessageContent> type) {
        return providers.get(type);
    }

    /** The message as its provider sums it up, or null. */
    @SuppressWarnings("unchecked")
    public Spannable getSummary(Message message) {
        IContainerItemProvider.MessageProvider provider = message.getContent() == null ? null : getMessageProvider(message.getContent().getClass());
        return provider == null ? null : provider.getContentSummary(message.getContent());
    }

    // ---- connection ----

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    // ---- info caches ----

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
        RongIMClient.getInstance().changed();
    }

    public void refreshGroupInfoCache(Group group) {
        RongUserInfoManager.getInstance().setGroupInfo(group);
        RongIMClient.getInstance().changed();
    }

    public void refreshGroupUserInfoCache(GroupUserInfo groupUserInfo) {
        RongUserInfoManager.getInstance().setGroupUserInfo(groupUserInfo);
        RongIMClient.getInstance().changed();
    }

    // ---- opening screens ----

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetId, title);
    }

    /** Opens rong://<package>/conversation/<type>?targetId=&title= (the app's conversation activity). */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        start(context, uri);
    }

    /** Opens rong://<package>/publicServiceProfile/<type>?targetId= . */
    public void startPublicServiceProfile(Context context, Conversation.ConversationType type, String targetId) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("publicServiceProfile").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).build();
        start(context, uri);
    }

    private static void start(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---- sending ----

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        Message outgoing = beforeSend(message);
        if (outgoing == null) return;
        RongIMClient.getInstance().sendMessage(outgoing, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message m) {
                if (callback != null) callback.onAttached(m);
            }

            @Override
            public void onSuccess(Message m) {
                if (callback != null) callback.onSuccess(m);
                afterSend(m, null);
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                if (callback != null) callback.onError(m, errorCode);
                afterSend(m, errorCode);
            }
        });
    }

    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                                 String pushData, RongIMClient.SendImageMessageCallback callback) {
        Message outgoing = beforeSend(Message.obtain(targetId, type, content));
        if (outgoing == null) return;
        RongIMClient.getInstance().sendImageMessage(outgoing, pushContent, pushData, new RongIMClient.SendImageMessageCallback() {
            @Override
            public void onAttached(Message m) {
                if (callback != null) callback.onAttached(m);
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                if (callback != null) callback.onError(m, errorCode);
                afterSend(m, errorCode);
            }

            @Override
            public void onSuccess(Message m) {
                if (callback != null) callback.onSuccess(m);
                afterSend(m, null);
            }

            @Override
            public void onProgress(Message m, int progress) {
                if (callback != null) callback.onProgress(m, progress);
            }
        });
    }

    private Message beforeSend(Message message) {
        OnSendMessageListener listener = sendMessageListener;
        return listener == null ? message : listener.onSend(message);
    }

    private void afterSend(Message message, RongIMClient.ErrorCode errorCode) {
        OnSendMessageListener listener = sendMessageListener;
        if (listener != null) listener.onSent(message, errorCode == null ? null : SentMessageErrorCode.valueOf(errorCode.name()));
    }

    // ---- conversations ----

    public void getConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Conversation> callback) {
        Conversation conversation = RongIMClient.getInstance().getConversation(type, targetId);
        RongIMClient.getInstance().post(() -> callback.onSuccess(conversation));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
        answer(callback, true);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        answer(callback, RongIMClient.getInstance().clearMessages(type, targetId));
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        answer(callback, RongIMClient.getInstance().removeConversation(type, targetId));
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        answer(callback, RongIMClient.getInstance().deleteMessages(messageIds));
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, RongIMClient.ResultCallback<Boolean> callback) {
        if (RongIMClient.getInstance().setConversationToTop(type, targetId, isTop)) answer(callback, true);
        else RongIMClient.getInstance().post(() -> { if (callback != null) callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED); });
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        answer(callback, RongIMClient.getInstance().getConversationNotificationStatus(type, targetId));
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status)) answer(callback, status);
        else RongIMClient.getInstance().post(() -> { if (callback != null) callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED); });
    }

    /** No notifications from startTime ("HH:mm:ss") for spanMinutes, every day. */
    public void setNotificationQuietHours(String startTime, int spanMinutes, RongIMClient.OperationCallback callback) {
        // The time is only stored locally and success is always reported; in the SDK this setting
        // goes to the server and can end in onError.
        RongIMClient.getInstance().setNotificationQuietHours(startTime, spanMinutes);
        RongIMClient.getInstance().post(() -> { if (callback != null) callback.onSuccess(); });
    }

    public void removeNotificationQuietHours(RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().removeNotificationQuietHours();
        RongIMClient.getInstance().post(() -> { if (callback != null) callback.onSuccess(); });
    }

    /** There are no public services in-process: the lookup fails. */
    public void getPublicServiceProfile(Conversation.PublicServiceType type, String id, RongIMClient.ResultCallback<PublicServiceProfile> callback) {
        RongIMClient.getInstance().post(() -> callback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR));
    }

    /** There are no discussions in-process: the user is in none. */
    public void getDiscussion(String discussionId, RongIMClient.ResultCallback<Discussion> callback) {
        RongIMClient.getInstance().post(() -> callback.onError(RongIMClient.ErrorCode.NOT_IN_DISCUSSION));
    }

    private static <T> void answer(RongIMClient.ResultCallback<T> callback, T result) {
        if (callback != null) RongIMClient.getInstance().post(() -> callback.onSuccess(result));
    }
}
