package org.dalrorix.blocknew.utils.bus;

/**
 * A member was removed from a room.
 */
public class RxBusEvent_removeMember {
    private String room_id;
    private String customer_id;

    public RxBusEvent_removeMember(String room_id, String customer_id) {
        this.room_id = room_id;
        this.customer_id = customer_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }
}
