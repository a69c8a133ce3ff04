package org.dalrorix.blocknew.service;

import android.os.Binder;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Binder of a service that runs a task over and over: the bound screen starts it with
 * startTimeTask, once, and stops it with stopTimeTask.
 */
public class MyBinder extends Binder {

    private final Runnable mTask;
    private final long mPeriod;
    private Timer mTimer;

    public MyBinder(Runnable task, long period) {
        mTask = task;
        mPeriod = period;
    }

    public void startTimeTask() {
        if (mTimer != null) {
            return;
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mTask.run();
            }
        }, 0, mPeriod);
    }

    /**
     * Ends the task's timer thread; the screen calls it when it is destroyed.
     */
    public void stopTimeTask() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
