/*
 * Static wrappers that start an activity with a given intent or finish one, calling the Activity
 * methods directly.
 */
package org.dalrorix.blocknew.utils.common;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens and closes screens.
 */
public class SwitchActivityUtil {

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }
}
