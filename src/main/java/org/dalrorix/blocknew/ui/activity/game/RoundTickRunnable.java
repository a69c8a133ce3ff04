/*
 * Timer step that only moves work onto the UI thread, posting a new RoundTickUiRunnable that
 * reaches the activity through this object.
 */
package org.dalrorix.blocknew.ui.activity.game;

class RoundTickRunnable implements Runnable {
    final Game2Activity game2Activity;

    RoundTickRunnable(Game2Activity game2Activity) {
        this.game2Activity = game2Activity;
    }

    @Override
    public void run() {
        game2Activity.activity.runOnUiThread(new RoundTickUiRunnable(this));
    }
}
