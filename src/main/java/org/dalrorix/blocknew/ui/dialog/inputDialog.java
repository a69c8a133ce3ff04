/*
 * Sets up a full-width dialog anchored to the bottom, with the soft keyboard always shown and the
 * window resizing around it. The constructor calls getContextViewResource before any field of the
 * subclass is assigned, so the subclass must return a layout id that does not depend on its own
 * fields. show then moves the focus to the field from getEditText.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import org.dalrorix.blocknew.R;

/**
 * Base of the input dialogs that sit at the bottom of the screen (CommentDialog). The subclass
 * names its layout, which is set here so its constructor can look up its views, and its text
 * field, which takes the focus and the keyboard when the dialog shows.
 */
public abstract class inputDialog extends Dialog {

    public inputDialog(Activity activity) {
        super(activity, R.style.InputDialogStyle);
        setContentView(getContextViewResource());
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        super.show();
        EditText editText = getEditText();
        // A subclass may return null, and then the dialog shows without focusing any field.
        if (editText != null) {
            editText.requestFocus();
        }
    }

    protected abstract int getContextViewResource();

    public abstract EditText getEditText();
}
