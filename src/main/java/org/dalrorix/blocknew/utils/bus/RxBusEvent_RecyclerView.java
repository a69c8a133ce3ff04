package org.dalrorix.blocknew.utils.bus;

import org.dalrorix.blocknew.models.Topic;

/**
 * A topic changed on its details screen: the list whose tag matches replaces its item at pos.
 */
public class RxBusEvent_RecyclerView {
    private String tag;
    private Topic data;
    private int pos;

    public RxBusEvent_RecyclerView(String tag, Topic data, int pos) {
        this.tag = tag;
        this.data = data;
        this.pos = pos;
    }

    public String getTag() {
        return tag;
    }

    public Topic getData() {
        return data;
    }

    public int getPos() {
        return pos;
    }
}
