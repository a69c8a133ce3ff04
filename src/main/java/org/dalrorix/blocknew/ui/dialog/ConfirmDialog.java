/*
 * Shows a full-screen modal with a message and Cancel and Confirm buttons. Back and outside
 * touches are both disabled, so the dialog closes only through one of the two buttons. Confirm
 * calls the listener first and then dismisses.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.activity.BaseActivity;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private BaseActivity activity;
    private OnConfirmListener listener;

    public ConfirmDialog(BaseActivity activity, String content, OnConfirmListener listener) {
        super(activity, R.style.ShareDialog);
        this.activity = activity;
        this.listener = listener;

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm, null);
        setContentView(view);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        TextView tvContent = view.findViewById(R.id.tvContent);
        // Concatenating with "" turns a null content into the text "null" instead of passing null
        // to setText.
        tvContent.setText("" + content);

        view.findViewById(R.id.tvCancel).setOnClickListener(this);
        view.findViewById(R.id.tvConfirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvConfirm:
                // The listener runs while the dialog is still showing and dismissal follows it.
                listener.onConfirm();
                dismiss();
                break;
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
