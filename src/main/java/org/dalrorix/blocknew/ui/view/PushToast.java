/*
 * A single shared instance holds at most one Toast; hide cancels it and drops the reference, so a
 * second hide does nothing.
 */
package org.dalrorix.blocknew.ui.view;

import android.widget.Toast;

/**
 * The one toast that tells of a push; hide() takes it off the screen if one is showing.
 */
public class PushToast {
    private static final PushToast instance = new PushToast();
    private Toast toast;

    public static PushToast getInstance() {
        return instance;
    }

    public void hide() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
