/* Replacement of PickerView's dialog: a title, a row of wheel columns, cancel and confirm. */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class BasePickerView {

    protected final Context context;
    protected final Dialog dialog;
    protected final LinearLayout columns;
    protected final Button confirm;

    protected BasePickerView(Context context, String title) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        confirm = new Button(context);
        confirm.setText("确定");
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        columns = new LinearLayout(context);
        root.addView(columns);

        // The picker is shown in a dialog at the bottom of the window, where the library by
        // default lays it over the activity's content view unless it is set to be a dialog.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
    }

    /** Adds a wheel column of equal width. */
    protected NumberPicker addColumn() {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Fills a column with the given labels, keeping its index in range. */
    protected static void setColumn(NumberPicker picker, String[] labels) {
        int value = picker.getValue();
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(labels.length - 1, 0));
        picker.setDisplayedValues(labels.length == 0 ? new String[]{""} : labels);
        picker.setValue(Math.min(value, picker.getMaxValue()));
    }

    /** Hands the chosen values to the listener, as the confirm button does. */
    public abstract void returnData();

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
