/*
 * A message dialog with a title and body on a panel four fifths of the screen wide. Both
 * constructors do the same layout setup and differ only in the confirm action. The first just
 * dismisses; the second first calls the callback with this dialog and then dismisses. The setters
 * look up their TextView on each call, so they work before or after show. Outside touches do not
 * close the dialog, but cancelable is left unchanged, so back still follows the Dialog default.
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
import android.widget.TextView;

import org.dalrorix.blocknew.R;

public class FirstDialog extends Dialog {
    /**
     * The inflated layout is kept so the setters can find the title and content views after
     * construction.
     */
    private View view;

    public FirstDialog(Context activity) {
        super(activity, R.style.InvitationDialog);
        view = LayoutInflater.from(activity).inflate(R.layout.dialog_first, null);
        setContentView(view);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics display = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(display);
        // Integer math: on a 720 px wide screen, 720 * 4 / 5 = 576 px for the panel.
        int width = display.widthPixels * 4 / 5;
        RelativeLayout rlInvitationMain = view.findViewById(R.id.rlInvitationMain);
        ViewGroup.LayoutParams params = rlInvitationMain.getLayoutParams();
        params.width = width;
        rlInvitationMain.setLayoutParams(params);

        view.findViewById(R.id.rlConfirm).setOnClickListener(v -> dismiss());
    }

    public FirstDialog(Context activity, DialogCallBack dialogCallBack) {
        super(activity, R.style.InvitationDialog);
        view = LayoutInflater.from(activity).inflate(R.layout.dialog_first, null);
        setContentView(view);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics display = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(display);
        int width = display.widthPixels * 4 / 5;
        RelativeLayout rlInvitationMain = view.findViewById(R.id.rlInvitationMain);
        ViewGroup.LayoutParams params = rlInvitationMain.getLayoutParams();
        params.width = width;
        rlInvitationMain.setLayoutParams(params);

        view.findViewById(R.id.rlConfirm).setOnClickListener(v -> {
            // The callback gets the dialog while it is still showing, and dismissal follows.
            dialogCallBack.callback(FirstDialog.this);
            dismiss();
        });
    }

    /**
     * This overloads rather than overrides Dialog.setTitle(CharSequence). A String argument
     * resolves here and sets tvTitle in the layout, not the window title.
     */
    public void setTitle(String title) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
    }

    public void setContent(String content) {
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        tvContent.setText(content);
    }

    /**
     * The int is widened to float, and TextView.setTextSize(float) treats it as scaled pixels
     * (sp).
     */
    public void setContentSize(int size) {
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        tvContent.setTextSize(size);
    }

    /**
     * Expects a packed ARGB color value, not a color resource id.
     */
    public void setContentColor(int color) {
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        tvContent.setTextColor(color);
    }


    public interface DialogCallBack {
        void callback(Dialog dialog);
    }
}
