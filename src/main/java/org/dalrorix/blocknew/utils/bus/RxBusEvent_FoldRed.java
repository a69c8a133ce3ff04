/*
 * Event whose key is always "UnRead", with null passed as the base class's second argument.
 */
package org.dalrorix.blocknew.utils.bus;

public class RxBusEvent_FoldRed extends RxBusEvent{

    public RxBusEvent_FoldRed() {
        super("UnRead",null);
    }

}
