/*
 * Lazily created singleton; getInstance is synchronized, so concurrent first calls share one
 * instance.
 */
package org.dalrorix.blocknew.im;

public class RongEvent {
    private static RongEvent mInstance;

    public synchronized static RongEvent getInstance() {
        if (mInstance == null) {
            mInstance = new RongEvent();
        }
        return mInstance;
    }


}
