package org.dalrorix.blocknew.utils.bus;

/**
 * desc   : RxBus LoginOut传递事件
 */
public class   RxBusEvent_Logout {
    /**
     * logout : true
     */

    public boolean logout = true;
}
