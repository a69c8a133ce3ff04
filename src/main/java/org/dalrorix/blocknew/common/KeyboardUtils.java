package org.dalrorix.blocknew.common;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void showKeyboard(View v) {

        // "input_method" is the value of Context.INPUT_METHOD_SERVICE; the lint suppression covers
        // passing it as a literal.
        @SuppressLint("WrongConstant")
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService("input_method");
        // getSystemService may return null, in which case nothing happens.
        if (null != imm) {
            // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
            imm.showSoftInput(v, 1);
        }

    }

    public static void hideKeyboard(View v) {

        @SuppressLint("WrongConstant")
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService("input_method");
        if (null != imm) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

    }

}
