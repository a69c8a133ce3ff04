// Small in-process replacement of the IM SDK: the client. It connects to the LocalCloud with a token, keeps each
// user's conversations and messages in memory, sends and receives, and calls back on the main looper.
package io.rong.imlib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongIMClient {
    private static final String TAG = "RongIMClient";
    /** The object name of a typing status; it travels like a message but is never stored. */
    static final String TYPING_OBJECT_NAME = "RC:TypSts";
    private static final RongIMClient INSTANCE = new RongIMClient();

    /**
     * Four codes only, where the SDK's enum has many more. An error case a caller handles for the
     * real client may therefore never come from this one.
     */
    public enum ErrorCode {
        NOT_CONNECTED(30001, "not connected"),
        PARAMETER_ERROR(33003, "parameter error"),
        NOT_IN_DISCUSSION(21406, "not in discussion"),
        NOT_IN_GROUP(22406, "not in group");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingMessage.TypingStatus> typingStatusSet);
    }

    public interface ConnectionStatusListener {
        /**
         * Only these two states exist here. The SDK's own enum has more, such as CONNECTING,
         * NETWORK_UNAVAILABLE and KICKED_OFFLINE_BY_OTHER_CLIENT, so a listener written for the
         * SDK never sees those from this client.
         */
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /** left: how many more of this batch follow. */
        boolean onReceived(Message message, int left);
    }

    /** Customer-service rating; there is no customer service in-process, so it is only kept. */
    public interface CustomServiceHumanEvaluateListener {
    }

    /** One conversation of one user: its state (a Conversation) and its stored messages. */
    private static final class Record {
        final Conversation state;
        final List<Message> messages = new ArrayList<>();

        Record(Conversation.ConversationType type, String targetId) {
            state = new Conversation(type, targetId);
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Conversations and messages live only in this map, keyed by user. They are lost when the
     * process ends or init runs again, whereas the SDK keeps them in a database on the device.
     */
    private final Map<String, Map<String, Record>> stores = new HashMap<>();
    private final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private final List<Runnable> observers = new CopyOnWriteArrayList<>();
    private Context context;
    private String userId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private int nextMessageId = 1;
    private String quietStart;
    private int quietSpanMinutes;
    private String openConversationKey;
    private CustomServiceHumanEvaluateListener customServiceListener;
    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatusListener connectionListener;
    private static TypingStatusListener typingListener;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Starts the client afresh for this app process, with the SDK's own message types registered. */
    public static void init(Context context) {
        synchronized (INSTANCE) {
            INSTANCE.context = context.getApplicationContext();
            INSTANCE.stores.clear();
            INSTANCE.messageTypes.clear();
            INSTANCE.observers.clear();
            INSTANCE.userId = null;
            INSTANCE.status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
            INSTANCE.quietStart = null;
            INSTANCE.openConversationKey = null;
            INSTANCE.customServiceListener = null;
            receiveListener = null;
            connectionListener = null;
            typingListener = null;
        }
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(VoiceMessage.class);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) throw new IllegalArgumentException(type + " has no @MessageTag");
        synchronized (INSTANCE) {
            INSTANCE.messageTypes.put(tag.value(), type);
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionListener = listener;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingListener = listener;
    }

    public void setCustomServiceHumanEvaluateListener(CustomServiceHumanEvaluateListener listener) {
        customServiceListener = listener;
    }

    // ---- connection ----

    public void connect(String token, ConnectCallback callback) {
        // The token is looked up in LocalCloud inside this process instead of being checked by the
        // IM server over the network. Only tokens from LocalCloud.getToken connect, and there is
        // no reconnect or timeout. A second connect replaces the current user without a
        // DISCONNECTED callback.
        String user = LocalCloud.userOf(token);
        if (TextUtils.isEmpty(token) || user == null) {
            post(callback::onTokenIncorrect);
            return;
        }
        synchronized (this) {
            userId = user;
            status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
            if (!stores.containsKey(user)) stores.put(user, new LinkedHashMap<>());
        }
        post(() -> {
            if (connectionListener != null) connectionListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            callback.onSuccess(user);
            LocalCloud.flush(user);
        });
        changed();
    }

    public void logout() {
        synchronized (this) {
            if (status == ConnectionStatusListener.ConnectionStatus.DISCONNECTED && userId == null) return;
            userId = null;
            status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        }
        post(() -> {
            if (connectionListener != null) connectionListener.onChanged(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        });
        changed();
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /** The user connected now, or null. */
    public synchronized String getConnectedUserId() {
        return status == ConnectionStatusListener.ConnectionStatus.CONNECTED ? userId : null;
    }

    // ---- sending ----

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        ErrorCode error = prepareToSend(message);
        if (error != null) {
            post(() -> { if (callback != null) callback.onError(message, error); });
            return;
        }
        byte[] body = message.getContent().encode();
        post(() -> { if (callback != null) callback.onAttached(message); });
        changed();
        // The message goes through LocalCloud in this process, not to the IM server. onSuccess
        // follows even when no recipient is connected, since the envelope then just waits in
        // LocalCloud.
        LocalCloud.deliver(message.getSenderUserId(), message.getConversationType(), message.getTargetId(),
                message.getObjectName(), body, pushContent);
        post(() -> { if (callback != null) callback.onSuccess(message); });
    }

    /** Uploads a local image into the cloud's file store (so its media URL is the stored copy), then sends it. */
    public void sendImageMessage(Message message, String pushContent, String pushData, SendImageMessageCallback callback) {
        ImageMessage image = (ImageMessage) message.getContent();
        ErrorCode error = prepareToSend(message);
        if (error == null && image.getMediaUrl() == null) {
            // The upload is a file copy into this app's files directory. Progress is reported
            // once, as 100, right after onAttached, while the SDK uploads to its file server and
            // reports progress as the upload goes.
            Uri stored = upload(image.getLocalUri());
            if (stored == null) error = ErrorCode.PARAMETER_ERROR;
            else image.setMediaUrl(stored);
        }
        if (error != null) {
            ErrorCode code = error;
            post(() -> { if (callback != null) callback.onError(message, code); });
            return;
        }
        byte[] body = image.encode();
        post(() -> {
            if (callback != null) {
                callback.onAttached(message);
                callback.onProgress(message, 100);
            }
        });
        changed();
        LocalCloud.deliver(message.getSenderUserId(), message.getConversationType(), message.getTargetId(),
                message.getObjectName(), body, pushContent);
        post(() -> { if (callback != null) callback.onSuccess(message); });
    }

    /** Fills in the sender's side of the message and stores it when its type is stored; null when it may go. */
    private synchronized ErrorCode prepareToSend(Message message) {
        if (message == null || message.getContent() == null || message.getConversationType() == null
                || TextUtils.isEmpty(message.getTargetId())) return ErrorCode.PARAMETER_ERROR;
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        if (tag == null) return ErrorCode.PARAMETER_ERROR;
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) return ErrorCode.NOT_CONNECTED;
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(userId);
        message.setSentTime(System.currentTimeMillis());
        message.setMessageId(nextMessageId++);
        if ((tag.flag() & MessageTag.ISPERSISTED) != 0) store(message);
        return null;
    }

    private Uri upload(Uri local) {
        if (local == null || context == null) return null;
        File dir = new File(context.getFilesDir(), "rong_media");
        File copy = new File(dir, System.currentTimeMillis() + "_" + (nextMessageId) + ".jpg");
        try (InputStream in = "file".equals(local.getScheme()) || local.getScheme() == null
                ? new java.io.FileInputStream(local.getPath()) : context.getContentResolver().openInputStream(local)) {
            if (in == null) return null;
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            return Uri.fromFile(copy);
        } catch (Exception e) {
            Log.e(TAG, "upload failed: " + local, e);
            return null;
        }
    }

    /** A typing status goes to the other user of a private chat through the cloud. */
    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentObjectName) {
        String me = getConnectedUserId();
        if (me == null || type != Conversation.ConversationType.PRIVATE) return;
        JSONObject json = new JSONObject();
        try {
            json.put("typingContentType", typingContentObjectName);
        } catch (JSONException ignored) {
        }
        LocalCloud.deliver(me, type, targetId, TYPING_OBJECT_NAME, json.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    // ---- receiving (from the LocalCloud) ----

    void receive(List<LocalCloud.Envelope> batch) {
        post(() -> {
            for (int i = 0; i < batch.size(); i++) receiveOne(batch.get(i), batch.size() - 1 - i);
            changed();
        });
    }

    private void receiveOne(LocalCloud.Envelope envelope, int left) {
        Conversation.ConversationType type = envelope.type;
        boolean toSender = type == Conversation.ConversationType.PRIVATE || type == Conversation.ConversationType.SYSTEM
                || type == Conversation.ConversationType.CUSTOMER_SERVICE || type == Conversation.ConversationType.PUBLIC_SERVICE
                || type == Conversation.ConversationType.APP_PUBLIC_SERVICE;
        String targetId = toSender ? envelope.fromUserId : envelope.toId;
        if (TYPING_OBJECT_NAME.equals(envelope.objectName)) {
            String typed = "";
            try {
                typed = new JSONObject(new String(envelope.content, StandardCharsets.UTF_8)).optString("typingContentType");
            } catch (JSONException ignored) {
            }
            if (typingListener != null) typingListener.onTypingStatusChanged(type, targetId,
                    Collections.singletonList(new TypingMessage.TypingStatus(envelope.fromUserId, typed, envelope.sentTime)));
            return;
        }
        Class<? extends MessageContent> contentType;
        synchronized (this) {
            contentType = messageTypes.get(envelope.objectName);
        }
        if (contentType == null) {
            Log.w(TAG, "no message type registered for " + envelope.objectName);
            return;
        }
        MessageContent content;
        try {
            content = contentType.getConstructor(byte[].class).newInstance((Object) envelope.content);
        } catch (Exception e) {
            Log.e(TAG, "cannot decode " + envelope.objectName, e);
            return;
        }
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSenderUserId(envelope.fromUserId);
        message.setSentTime(envelope.sentTime);
        int flag = contentType.getAnnotation(MessageTag.class).flag();
        boolean counted;
        Record record = null;
        synchronized (this) {
            message.setMessageId(nextMessageId++);
            if ((flag & MessageTag.ISPERSISTED) != 0) record = store(message);
            counted = record != null && (flag & MessageTag.ISCOUNTED) != 0
                    && !key(type, targetId).equals(openConversationKey);
            if (counted) record.state.setUnreadMessageCount(record.state.getUnreadMessageCount() + 1);
        }
        if (receiveListener != null) receiveListener.onReceived(message, left);
        if (counted && record.state.getNotificationStatus() == Conversation.ConversationNotificationStatus.NOTIFY && !inQuietHours()) {
            notifyArrival(message, envelope.pushContent);
        }
    }

    /** Hands the message to the app's push receiver (the manifest's receiver for MESSAGE_ARRIVED). */
    private void notifyArrival(Message message, String pushContent) {
        if (context == null) return;
        PushNotificationMessage push = new PushNotificationMessage();
        push.setConversationType(RongPushClient.ConversationType.valueOf(message.getConversationType().name()));
        push.setTargetId(message.getTargetId());
        push.setObjectName(message.getObjectName());
        UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
        push.setSenderName(sender != null && sender.getName() != null ? sender.getName() : message.getSenderUserId());
        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(message.getTargetId());
            push.setTargetUserName(group != null ? group.getName() : message.getTargetId());
        } else {
            push.setTargetUserName(push.getSenderName());
        }
        CharSequence summary = RongIM.getInstance().getSummary(message);
        push.setPushContent(!TextUtils.isEmpty(pushContent) ? pushContent : summary == null ? "" : summary.toString());
        Intent intent = new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED).setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, push);
        context.sendBroadcast(intent);
    }

    private boolean inQuietHours() {
        String start;
        int span;
        synchronized (this) {
            start = quietStart;
            span = quietSpanMinutes;
        }
        if (start == null) return false;
        String[] parts = start.split(":");
        int from = Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return Math.floorMod(minute - from, 24 * 60) < span;
    }

    // ---- the store ----

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    private Map<String, Record> store() {
        return userId == null ? new HashMap<>() : stores.get(userId);
    }

    private Record record(Conversation.ConversationType type, String targetId, boolean create) {
        Map<String, Record> store = store();
        Record record = store.get(key(type, targetId));
        if (record == null && create) {
            record = new Record(type, targetId);
            store.put(key(type, targetId), record);
        }
        return record;
    }

    private Record store(Message message) {
        Record record = record(message.getConversationType(), message.getTargetId(), true);
        record.messages.add(message);
        record.state.setLatestMessage(message);
        record.state.setSentTime(message.getSentTime());
        return record;
    }

    /** A copy of the conversation's state, with its title and portrait from the user or group info. */
    private static Conversation snapshot(Record record) {
        Conversation state = record.state;
        Conversation copy = new Conversation(state.getConversationType(), state.getTargetId());
        copy.setTop(state.isTop());
        copy.setUnreadMessageCount(state.getUnreadMessageCount());
        copy.setNotificationStatus(state.getNotificationStatus());
        copy.setLatestMessage(state.getLatestMessage());
        copy.setSentTime(state.getSentTime());
        if (state.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(state.getTargetId());
            if (group != null) {
                copy.setConversationTitle(group.getName());
                copy.setPortraitUrl(group.getPortraitUri() == null ? "" : group.getPortraitUri().toString());
            }
        } else {
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(state.getTargetId());
            if (user != null) {
                copy.setConversationTitle(user.getName());
                copy.setPortraitUrl(user.getPortraitUri() == null ? "" : user.getPortraitUri().toString());
            }
        }
        return copy;
    }

    /** The current user's conversations of these types (all types when none is given), top ones first, then newest first. */
    public List<Conversation> getConversations(Conversation.ConversationType... types) {
        List<Record> records = new ArrayList<>();
        synchronized (this) {
            List<Conversation.ConversationType> wanted = Arrays.asList(types);
            for (Record record : store().values()) {
                if (wanted.isEmpty() || wanted.contains(record.state.getConversationType())) records.add(record);
            }
        }
        List<Conversation> list = new ArrayList<>();
        for (Record record : records) list.add(snapshot(record));
        Collections.sort(list, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        return list;
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        if (getConnectedUserId() == null) {
            post(() -> callback.onError(ErrorCode.NOT_CONNECTED));
            return;
        }
        List<Conversation> list = getConversations(types);
        post(() -> callback.onSuccess(list));
    }

    /** The conversation, or null when it has none. */
    public Conversation getConversation(Conversation.ConversationType type, String targetId) {
        Record record;
        synchronized (this) {
            record = record(type, targetId, false);
        }
        return record == null ? null : snapshot(record);
    }

    /** The conversation's stored messages, oldest first. */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        Record record = record(type, targetId, false);
        return record == null ? new ArrayList<>() : new ArrayList<>(record.messages);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        synchronized (this) {
            Record record = record(type, targetId, false);
            if (record == null || record.state.getUnreadMessageCount() == 0) return;
            record.state.setUnreadMessageCount(0);
        }
        changed();
    }

    public boolean clearMessages(Conversation.ConversationType type, String targetId) {
        synchronized (this) {
            Record record = record(type, targetId, false);
            if (record == null) return false;
            record.messages.clear();
            record.state.setLatestMessage(null);
            record.state.setUnreadMessageCount(0);
        }
        changed();
        return true;
    }

    public void cleanRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime, OperationCallback callback) {
        String me = getConnectedUserId();
        if (me == null) {
            post(() -> { if (callback != null) callback.onError(ErrorCode.NOT_CONNECTED); });
            return;
        }
        // Only drops envelopes still waiting in LocalCloud for this user. Messages already in the
        // local store stay, whereas the SDK removes the history kept on its server.
        LocalCloud.cleanHistory(me, type, targetId, recordTime);
        post(() -> { if (callback != null) callback.onSuccess(); });
    }

    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        boolean removed;
        synchronized (this) {
            removed = store().remove(key(type, targetId)) != null;
        }
        changed();
        return removed;
    }

    public boolean deleteMessages(int[] messageIds) {
        boolean deleted = false;
        synchronized (this) {
            for (Record record : store().values()) {
                for (Iterator<Message> it = record.messages.iterator(); it.hasNext(); ) {
                    int id = it.next().getMessageId();
                    for (int wanted : messageIds) {
                        if (id == wanted) {
                            it.remove();
                            deleted = true;
                            break;
                        }
                    }
                }
                record.state.setLatestMessage(record.messages.isEmpty() ? null : record.messages.get(record.messages.size() - 1));
            }
        }
        changed();
        return deleted;
    }

    public boolean setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop) {
        synchronized (this) {
            if (userId == null) return false;
            record(type, targetId, true).state.setTop(isTop);
        }
        changed();
        return true;
    }

    public Conversation.ConversationNotificationStatus getConversationNotificationStatus(Conversation.ConversationType type, String targetId) {
        synchronized (this) {
            Record record = record(type, targetId, false);
            return record == null ? Conversation.ConversationNotificationStatus.NOTIFY : record.state.getNotificationStatus();
        }
    }

    /**
     * Answers at once with a boolean, while the SDK's version reports through a ResultCallback.
     */
    public boolean setConversationNotificationStatus(Conversation.ConversationType type, String targetId, Conversation.ConversationNotificationStatus notificationStatus) {
        synchronized (this) {
            if (userId == null) return false;
            record(type, targetId, true).state.setNotificationStatus(notificationStatus);
        }
        changed();
        return true;
    }

    /**
     * No callback here, unlike the SDK's call, which takes an OperationCallback.
     */
    public synchronized void setNotificationQuietHours(String startTime, int spanMinutes) {
        quietStart = startTime;
        quietSpanMinutes = spanMinutes;
    }

    public synchronized void removeNotificationQuietHours() {
        quietStart = null;
    }

    /** The conversation now on screen: what arrives in it is not counted as unread nor notified. */
    public synchronized void setOpenConversation(Conversation.ConversationType type, String targetId) {
        openConversationKey = type == null ? null : key(type, targetId);
    }

    // ---- observers and the main looper ----

    /** Runs on the main looper after each change of the store (the open lists and conversations refresh). */
    public void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    public void changed() {
        post(() -> {
            for (Runnable observer : observers) observer.run();
        });
    }

    public void post(Runnable runnable) {
        main.post(runnable);
    }
}
