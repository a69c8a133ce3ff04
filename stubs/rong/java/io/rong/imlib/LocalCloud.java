// Small in-process replacement of the IM SDK: the IM cloud itself. It issues tokens and carries messages
// between users; deliver() is the one way messages from other users come in, as the cloud pushes them.
package io.rong.imlib;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Conversation;

public final class LocalCloud {
    private static final Map<String, String> USERS_BY_TOKEN = new HashMap<>();
    private static final List<Envelope> PENDING = new ArrayList<>();
    private static final Map<String, Set<String>> GROUPS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A message on its way: private ones go to one user, a group's to its other members (to every other
     * user while the app server has put nobody in the group), the others to every other user.
     */
    static final class Envelope {
        final String fromUserId;
        final Conversation.ConversationType type;
        final String toId;
        final String objectName;
        final byte[] content;
        final String pushContent;
        final long sentTime;
        final Set<String> deliveredTo = new HashSet<>();

        Envelope(String fromUserId, Conversation.ConversationType type, String toId, String objectName, byte[] content, String pushContent) {
            this.fromUserId = fromUserId;
            this.type = type;
            this.toId = toId;
            this.objectName = objectName;
            this.content = content;
            this.pushContent = pushContent;
            this.sentTime = System.currentTimeMillis();
        }

        boolean isFor(String userId) {
            if (userId == null || userId.equals(fromUserId) || deliveredTo.contains(userId)) return false;
            if (type == Conversation.ConversationType.GROUP) return inGroup(userId, toId);
            return type != Conversation.ConversationType.PRIVATE || userId.equals(toId);
        }
    }

    private LocalCloud() {
    }

    /** What an app server asks the cloud for: a new token that connects as this user. */
    public static synchronized String getToken(String userId) {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        USERS_BY_TOKEN.put(token.toString(), userId);
        return token.toString();
    }

    /** What an app server asks the cloud when a user joins a group: the group's messages go to them. */
    public static synchronized void joinGroup(String userId, String groupId) {
        GROUPS.computeIfAbsent(groupId, id -> new HashSet<>()).add(userId);
    }

    static synchronized boolean inGroup(String userId, String groupId) {
        return !GROUPS.containsKey(groupId) || GROUPS.get(groupId).contains(userId);
    }

    static synchronized String userOf(String token) {
        return token == null ? null : USERS_BY_TOKEN.get(token);
    }

    /**
     * A message from fromUserId: to the user toId (PRIVATE) or into the conversation toId (GROUP and the
     * others). content is the body as its type's encode() gives it, objectName the type's @MessageTag value,
     * pushContent the notification text (null: the message's summary). The connected client it is for gets
     * it at once, on the main looper; else it waits for that user's next connect.
     */
    public static void deliver(String fromUserId, Conversation.ConversationType type, String toId, String objectName,
                               byte[] content, String pushContent) {
        Envelope envelope = new Envelope(fromUserId, type, toId, objectName, content, pushContent);
        String userId = RongIMClient.getInstance().getConnectedUserId();
        if (RongIMClient.TYPING_OBJECT_NAME.equals(objectName)) {
            // a typing status is not kept for later
            if (envelope.isFor(userId)) RongIMClient.getInstance().receive(Collections.singletonList(envelope));
            return;
        }
        synchronized (LocalCloud.class) {
            PENDING.add(envelope);
        }
        if (userId != null) flush(userId);
    }

    /** Hands what waits for this user to its client (when it connects, and at each delivery while it is connected). */
    static void flush(String userId) {
        List<Envelope> batch = new ArrayList<>();
        synchronized (LocalCloud.class) {
            for (Iterator<Envelope> it = PENDING.iterator(); it.hasNext(); ) {
                Envelope envelope = it.next();
                if (envelope.isFor(userId)) {
                    envelope.deliveredTo.add(userId);
                    batch.add(envelope);
                    if (envelope.type == Conversation.ConversationType.PRIVATE) it.remove();
                }
            }
        }
        if (!batch.isEmpty()) RongIMClient.getInstance().receive(batch);
    }

    /** Drops what still waits for userId in that conversation, sent before the time given. */
    static synchronized void cleanHistory(String userId, Conversation.ConversationType type, String targetId, long before) {
        for (Iterator<Envelope> it = PENDING.iterator(); it.hasNext(); ) {
            Envelope envelope = it.next();
            boolean inConversation = envelope.type == type && (type == Conversation.ConversationType.PRIVATE
                    ? envelope.fromUserId.equals(targetId) && envelope.toId.equals(userId) : envelope.toId.equals(targetId));
            if (inConversation && envelope.sentTime < before) it.remove();
        }
    }
}
