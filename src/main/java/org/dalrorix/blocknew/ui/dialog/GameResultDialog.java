/*
 * Shows a round's result as one or two lines plus a countdown label, and closes on its close icon.
 * ButterKnife binds the three text fields after the view is inflated. The constructor then splits
 * roundInfo.result on a full-width comma to fill them. setTvDownTime only updates the label, so
 * closing when the time runs out is up to the caller.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.models.RoundInfo;
import org.dalrorix.blocknew.ui.activity.BaseActivity;

//自动关闭
public class GameResultDialog extends Dialog implements View.OnClickListener {

    private BaseActivity activity;

    @BindView(R.id.tv_down_time)
    TextView tvDownTime;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;

    private OnConfirmListener listener;

    public GameResultDialog(BaseActivity act, RoundInfo roundInfo, String downTimeText) {
        super(act, R.style.InvitationDialog);
        this.activity = act;
        this.listener = listener;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_game_result_layout, null);
        setContentView(view);
        // Must run after setContentView and before tv1, tv2 or tvDownTime are used, or those
        // fields are still null.
        ButterKnife.bind(this, view);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);

        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);

        // Splits on the full-width comma. For example, "A，B" gives ["A","B"] and both lines show,
        // while "A" gives ["A"] and tv2 is hidden. A result with three parts shows only the first
        // two.
        String[] arr = roundInfo.result.split("，");
        if (arr.length>1){
            tv1.setText(arr[0]);
            tv2.setText(arr[1]);
        }else{
            tv1.setText(arr[0]);
            tv2.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Appends a fixed suffix to the number, so 5 gives "5" followed by that text; it relies on
     * tvDownTime having been bound in the constructor.
     */
    public void setTvDownTime(int second) {
        tvDownTime.setText (second + "秒后自动关闭");
    }

    public interface OnConfirmListener {
        void onConfirm(GameResultDialog dialog);
    }
}
