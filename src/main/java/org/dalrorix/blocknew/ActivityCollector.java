/*
 * Keeps a static list of live activities so the app can close every screen at once and then end
 * its own process.
 */
package org.dalrorix.blocknew;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens: BaseActivity adds each one when it is created and removes it when it is
 * destroyed, so that all of them can be closed at once.
 */
public class ActivityCollector {

    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // The loop runs over a copy, so the list can change while screens are finishing without a
        // ConcurrentModificationException; screens already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * Closes every screen and ends the process.
     */
    public static void AppExit() {
        finishAll();
        // The process is killed right after finish() is asked, so the screens' later lifecycle
        // callbacks may not get to run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
