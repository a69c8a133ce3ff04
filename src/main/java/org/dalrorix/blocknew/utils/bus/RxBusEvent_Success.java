/*
 * Carries one public flag named logout that starts as true.
 */
package org.dalrorix.blocknew.utils.bus;

public class   RxBusEvent_Success {
    /**
     * logout : true
     */

    public boolean logout = true;
}
