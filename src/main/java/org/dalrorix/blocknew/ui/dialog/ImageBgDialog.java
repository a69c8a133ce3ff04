/*
 * Single-action prompt whose title, content and confirm label come from the constructor. Confirm
 * hands the dialog to the listener without dismissing it, while the close view dismisses.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.activity.BaseActivity;

public class ImageBgDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives every confirm tap and decides whether the dialog closes.
     */
    private OnConfirmListener listener;
    private BaseActivity activity;

    public ImageBgDialog(BaseActivity activity, String title, String content, String confirmText,
                         OnConfirmListener listener) {
        super(activity, R.style.InvitationDialog);
        this.activity = activity;
        this.listener = listener;

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_imagebg_layout, null);
        setContentView(view);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches are ignored, but setCancelable is left at its default, so back still
        // closes the dialog without calling the listener.
        setCanceledOnTouchOutside(false);
        ((TextView)view.findViewById(R.id.tv_title)).setText(title);
        ((TextView)view.findViewById(R.id.tv_content)).setText(content);
        ((TextView)view.findViewById(R.id.btn_confirm)).setText(confirmText);

        ((TextView)view.findViewById(R.id.btn_confirm)).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both clickable views share this handler and are told apart by id; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.btn_confirm:
                listener.onConfirm(this);
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }

    public interface OnConfirmListener {
        void onConfirm(ImageBgDialog dialog);
    }
}
