/*
 * Builds a confirm dialog from the dialog_yes_no layout with the InputDialogStyle theme,
 * configured entirely inside one of three constructors. The first constructor shows only a cancel
 * button. The second adds an OK button that runs a callback. The third routes both buttons to
 * callbacks. A button wired to a callback does not dismiss the dialog, so the callback must call
 * dismiss on the dialog it receives if it should close.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.dalrorix.blocknew.R;

public class YesNoDialog extends Dialog {

    public interface DialogCallBack {
        void executeEvent(YesNoDialog dialog);
    }

    /**
     * Single-button form: cancel just dismisses, and both the OK text and the element with id view
     * are hidden with GONE, so they take no space.
     */
    public YesNoDialog(@NonNull Context context, String strTitle, String strCancel) {
        super(context, R.style.InputDialogStyle);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_yes_no, null);
        setContentView(view);
        TextView tvCancel = (TextView) view.findViewById(R.id.cancel);
        tvCancel.setText(strCancel);
        tvCancel.setOnClickListener(v->dismiss());

        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        tvTitle.setText(strTitle);

        TextView tvOK = (TextView) view.findViewById(R.id.ok);
        tvOK.setVisibility(View.GONE);
        view.findViewById(R.id.view).setVisibility(View.GONE);
    }

    /**
     * The OK click only runs clickOK; the dialog stays open unless the callback dismisses it.
     * Cancel still dismisses directly.
     */
    public YesNoDialog(@NonNull Context context, String strTitle, String strOK, String strCancel, YesNoDialog.DialogCallBack clickOK) {
        super(context, R.style.InputDialogStyle);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_yes_no, null);
        setContentView(view);
        TextView tvCancel = (TextView) view.findViewById(R.id.cancel);
        tvCancel.setText(strCancel);
        tvCancel.setOnClickListener(v->dismiss());

        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        tvTitle.setText(strTitle);

        TextView tvOK = (TextView) view.findViewById(R.id.ok);
        tvOK.setText(strOK);
        tvOK.setOnClickListener(v->clickOK.executeEvent(YesNoDialog.this));
    }

    /**
     * Unlike the other forms, cancel here calls clickCancel instead of dismissing. Each callback
     * therefore decides whether the dialog closes.
     */
    public YesNoDialog(@NonNull Context context, String strTitle, String strOK, String strCancel, YesNoDialog.DialogCallBack clickOK
            ,YesNoDialog.DialogCallBack clickCancel) {
        super(context, R.style.InputDialogStyle);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_yes_no, null);
        setContentView(view);
        TextView tvCancel = (TextView) view.findViewById(R.id.cancel);
        tvCancel.setText(strCancel);
        tvCancel.setOnClickListener(v->clickCancel.executeEvent(YesNoDialog.this));

        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        tvTitle.setText(strTitle);

        TextView tvOK = (TextView) view.findViewById(R.id.ok);
        tvOK.setText(strOK);
        tvOK.setOnClickListener(v->clickOK.executeEvent(YesNoDialog.this));
    }
}
