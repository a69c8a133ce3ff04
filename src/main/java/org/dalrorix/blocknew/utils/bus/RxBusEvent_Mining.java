package org.dalrorix.blocknew.utils.bus;

import io.rong.imlib.model.Conversation;

/**
 * A customer mined coins by chatting in a room; msg is the announcement text.
 */
public class RxBusEvent_Mining {
    public String room_id;
    public Conversation.ConversationType conversationType;
    public String customer_id;
    public String msg;
}
