/*
 * Shows the game rules layout in a wrap-content window and closes when its close icon is tapped.
 * Only outside-touch cancelling is turned off, so the back key can still cancel it.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.activity.BaseActivity;

public class GameRuleDialog extends Dialog implements View.OnClickListener {

    private BaseActivity activity;
    private OnConfirmListener listener;

    public GameRuleDialog(BaseActivity act) {
        super(act, R.style.InvitationDialog);
        this.activity = act;

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_game_rule_layout, null);
        setContentView(view);

        // WRAP_CONTENT sizing keeps the window to the layout's own size instead of the theme's
        // width.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);

        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only iv_close is registered with this listener, so the default branch is not reached
        // from this class's own wiring.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }




    public interface OnConfirmListener {
        void onConfirm(GameRuleDialog dialog);
    }
}
