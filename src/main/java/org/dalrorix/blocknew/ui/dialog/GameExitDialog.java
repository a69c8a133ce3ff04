/*
 * Two-button confirmation dialog. The constructor fills the title, body and both button labels
 * from its arguments, sizes the window to its content, and sends taps on the confirm and cancel
 * views through the one onClick to the two stored callbacks. Back and outside taps are ignored, so
 * closing the dialog is left to the callbacks, which receive the dialog.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.dalrorix.blocknew.R;

/**
 * 两个按钮
 */
public class GameExitDialog extends Dialog implements View.OnClickListener {

    public interface DialogCallBack {
        void executeEvent(GameExitDialog dialog);
    }

    /**
     * Called from onClick when tv_confirm is tapped, so it must be non-null by then;
     * cancelCallBack has the same rule for tv_cancel.
     */
    private DialogCallBack confirmCallBack;
    private DialogCallBack cancelCallBack;


    public GameExitDialog(@NonNull Activity activity, String title, String content, String confirmBtnText, String cancelBtnText,
                          DialogCallBack confirmCallBack, DialogCallBack cancelCallBack) {
        super(activity, R.style.InvitationDialog);
        this.confirmCallBack = confirmCallBack;
        this.cancelCallBack = cancelCallBack;

        View view = LayoutInflater.from(activity).inflate(R.layout.game_exit_dialog, null);
        setContentView(view);

        // WRAP_CONTENT in both directions makes the window take its layout's size rather than the
        // width the theme would give it.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);

        tvTitle.setText(title);
        tvContent.setText(content);
        tvConfirm.setText(confirmBtnText);
        tvCancel.setText(cancelBtnText);

        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This one listener serves both buttons, so it tells them apart by view id; any other id
        // reaches the empty default branch.
        switch (v.getId()) {
            case R.id.tv_confirm:
                confirmCallBack.executeEvent(this);
                break;
            case R.id.tv_cancel:
                cancelCallBack.executeEvent(this);
                break;
            default:
                break;
        }
    }
}
