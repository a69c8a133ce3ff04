package org.dalrorix.blocknew.utils.bus;

import io.rong.imlib.model.Conversation;

/**
 * A game room's event: type 1 when a player joins, 2 when a round ends, with the round as JSON.
 * target_id is the conversation type and the room id joined by "_", as the game screen compares it.
 */
public class RxBusEvent_Game {
    private String target_id;
    private String customer_id;
    public String room_id;
    public String game_id;
    public int type;
    public String round;

    public RxBusEvent_Game(String room_id, Conversation.ConversationType conversationType, String customer_id, int type) {
        this.target_id = conversationType + "_" + room_id;
        this.room_id = room_id;
        this.customer_id = customer_id;
        this.type = type;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public int getType() {
        return type;
    }

    public void setRound(String round) {
        this.round = round;
    }
}
