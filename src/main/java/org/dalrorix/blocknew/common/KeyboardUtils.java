/*
 * Shows or hides the soft keyboard for a given view through the system input method service, doing
 * nothing when that service lookup returns null.
 */
package org.dalrorix.blocknew.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void showKeyboard(View v) {

        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not explicitly made by the user.
        if (null != imm) {
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }

    }

    public static void hideKeyboard(View v) {

        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

    }

}
