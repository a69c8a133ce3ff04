/*
 * Tip dialog with a title, an optional message, one action button and a close icon. ButterKnife
 * binds the four views, then the constructor fills in the texts. A tap on the close icon dismisses
 * the dialog. A tap on the button goes to the callback and leaves the dialog open for the caller
 * to close. The context must be an Activity because it is cast on entry.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.dalrorix.blocknew.R;

public class GiftPayTipDialog extends Dialog {

    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.content)
    TextView tvContent;
    @BindView(R.id.btn)
    TextView tvBtn;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    private Activity activity;

    private DialogCallBack callBack;

    public GiftPayTipDialog(@NonNull Context context, String title, String tip, String tvBtn, DialogCallBack callBack) {
        super(context, R.style.InvitationDialog);
        this.callBack = callBack;
        this.activity = (Activity) context;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_gift, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        setCanceledOnTouchOutside(false);

        tvTitle.setText(title);
        // tip must be non-null because equals is called on it; an empty tip hides the content
        // line, and any other value is shown.
        if (tip.equals("")) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(tip);
        }
        // The tvBtn parameter shadows the field, so this. is needed to reach the bound TextView;
        // the parameter supplies only the label text.
        this.tvBtn.setText(tvBtn);
    }


    @OnClick({R.id.iv_close, R.id.btn})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn:
                // callBack must be non-null by the time the button is tapped.
                callBack.executeEvent(this);
                break;
            default:
                break;
        }
    }

    public interface DialogCallBack {
        void executeEvent(GiftPayTipDialog dialog);
    }
}
