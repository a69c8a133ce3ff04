// Small in-process replacement of the IM SDK: a conversation as a row of the conversation list shows it.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

public class UIConversation {
    private final Conversation conversation;
    private int unReadMessageCount;

    public UIConversation(Conversation conversation) {
        this.conversation = conversation;
        this.unReadMessageCount = conversation.getUnreadMessageCount();
    }

    public Conversation getConversation() {
        return conversation;
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int count) {
        unReadMessageCount = count;
    }
}
