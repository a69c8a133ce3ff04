// Small in-process replacement of the IM SDK: a message as a row of the conversation shows it.
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

public class UIMessage {
    private final Message message;
    private boolean checked;

    public UIMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }

    public String getTargetId() {
        return message.getTargetId();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
