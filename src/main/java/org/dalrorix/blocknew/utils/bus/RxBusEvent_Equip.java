/*
 * Event pairing a room ID with a conversation type in public fields; the no-argument constructor
 * leaves both null.
 */
package org.dalrorix.blocknew.utils.bus;

import io.rong.imlib.model.Conversation;

public class RxBusEvent_Equip {
    public String room_id;
    public Conversation.ConversationType conversationType;
    public RxBusEvent_Equip(String room_id, Conversation.ConversationType conversationType) {
        this.room_id = room_id;
        this.conversationType = conversationType;
    }

    public RxBusEvent_Equip() {
    }
}
