/*
 * Event describing a conversation's fold state: which conversation (by type and ID), whether its
 * data needs refreshing, and whether it is folded.
 */
package org.dalrorix.blocknew.utils.bus;

import io.rong.imlib.model.Conversation;

public class RxBusEvent_FoldChange extends RxBusEvent{

    private Conversation.ConversationType type;  //会话类型
    private String id;     //会话id
    private boolean isFoldDataUpdate;    //是否更新会话数据
    private boolean isFold;    //是否折叠

    /**
     * The event key goes to the base class with null as its second argument; the other values
     * cannot change after construction.
     */
    public RxBusEvent_FoldChange(String eventKey, Conversation.ConversationType type, String id, boolean isFoldDataUpdate, boolean isFold) {
        super(eventKey,null);
        this.type = type;
        this.id = id;
        this.isFoldDataUpdate = isFoldDataUpdate;
        this.isFold = isFold;
    }

    public Conversation.ConversationType getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public boolean isFoldDataUpdate() {
        return isFoldDataUpdate;
    }

    public boolean isFold() {
        return isFold;
    }
}
