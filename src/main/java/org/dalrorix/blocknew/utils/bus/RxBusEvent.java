package org.dalrorix.blocknew.utils.bus;

/**
 * The app's general event: subscribers tell the events apart by tag ("save", "destroy",
 * "customer_update", ...), and data carries the record the event is about, or null.
 */
public class RxBusEvent<T> {
    private String tag;
    private T data;

    public RxBusEvent(String tag, T data) {
        this.tag = tag;
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public T getData() {
        return data;
    }
}
