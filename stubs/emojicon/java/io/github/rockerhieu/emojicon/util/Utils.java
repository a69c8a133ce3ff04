/* Replacement of emojicon's helpers: a view id that no other generated id takes. */
package io.github.rockerhieu.emojicon.util;

import android.view.View;

public final class Utils {

    private Utils() {
    }

    public static int generateViewId() {
        return View.generateViewId();
    }
}
