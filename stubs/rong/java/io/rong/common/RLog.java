// Small in-process replacement of the IM SDK: its log.
package io.rong.common;

import android.util.Log;

public class RLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
