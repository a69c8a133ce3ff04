/*
 * Prompt that sends the user to AccountBindActivity. Confirm dismisses and opens that screen,
 * close only dismisses, and outside touches do nothing.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.home.AccountBindActivity;

public class InvitationUnBindDialog extends Dialog {

    public InvitationUnBindDialog(BaseActivity activity) {
        super(activity, R.style.InvitationDialog);

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_invitation_unbind, null);
        setContentView(view);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Sized the same way as InvitationDialog: the main panel takes four fifths of the screen
        // width, so 720 px becomes 576 px.
        int width = metrics.widthPixels * 4 / 5;
        RelativeLayout rlInvitationMain = (RelativeLayout) view.findViewById(R.id.rlInvitationMain);
        ViewGroup.LayoutParams layoutParams = rlInvitationMain.getLayoutParams();
        layoutParams.width = width;
        rlInvitationMain.setLayoutParams(layoutParams);

        view.findViewById(R.id.rlConfirm).setOnClickListener(v -> {
            // The dialog is closed before the activity is started, using the activity reference
            // captured in the constructor.
            dismiss();
            AccountBindActivity.openActivity(activity);
        });

        view.findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
    }
}
