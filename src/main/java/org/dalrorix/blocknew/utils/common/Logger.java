/*
 * Thin wrappers over android.util.Log that take a tag and a message. Each logs at its matching
 * level only when LOG_ENABLE is true and the message is non-empty.
 */
package org.dalrorix.blocknew.utils.common;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    /**
     * Compile-time constant; setting it false turns every wrapper into a no-op.
     */
    private static final boolean LOG_ENABLE = true;

    public static void i(String msg, String msg2) {
        if (LOG_ENABLE) {
            // Null or empty messages are skipped and never reach Log.
            if (!TextUtils.isEmpty(msg2))
                Log.i(msg, msg2);
        }
    }

    public static void v(String msg, String msg2) {
        if (LOG_ENABLE) {
            if (!TextUtils.isEmpty(msg2))
                Log.v(msg, msg2);
        }
    }

    public static void d(String msg, String msg2) {
        if (LOG_ENABLE) {
            if (!TextUtils.isEmpty(msg2))
                Log.d(msg, msg2);
        }
    }

    public static void w(String msg, String msg2) {
        if (LOG_ENABLE) {
            if (!TextUtils.isEmpty(msg2))
                Log.w(msg, msg2);
        }
    }

    public static void e(String msg, String msg2) {
        if (LOG_ENABLE) {
            if (!TextUtils.isEmpty(msg2))
                Log.e(msg, msg2);
        }
    }
}
