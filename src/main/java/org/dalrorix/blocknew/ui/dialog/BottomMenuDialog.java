/*
 * Full-screen menu with five action rows and a cancel row that turns each tap into a numbered
 * callback. ButterKnife binds the third row and routes row taps to onClick, while initView wires
 * the background tap by hand. Both the background and cancel only dismiss. The third row is
 * visible only when the given userId equals BlockNewApi.getMeId().
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.activity.BaseActivity;

public class BottomMenuDialog extends Dialog {
    ClickListener clickListener;
    @BindView(R.id.third)
    RelativeLayout third;

    public BottomMenuDialog(BaseActivity activity, String userId, ClickListener clickListener) {
        super(activity, R.style.ShareDialog);
        this.clickListener = clickListener;

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_menu, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView(view);
        // userId must be non-null, since equals is called on it.
        if (userId.equals(BlockNewApi.getMeId())){
            third.setVisibility(View.VISIBLE);
        }else {
            third.setVisibility(View.GONE);
        }

    }

    private void initView(View view) {
        // The window fills the screen, so a touch outside it cannot happen; the background view
        // takes that role and closes the menu.
        view.findViewById(R.id.bg).setOnClickListener((view1) -> {
            dismiss();
        });
    }

    @OnClick({R.id.second, R.id.cancel, R.id.first,R.id.third,R.id.four,R.id.firth})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.second:
                clickListener.click(this, 2);
                break;

            case R.id.cancel:
                dismiss();
                break;

            case R.id.first:
                clickListener.click(this, 1);
                break;
            case R.id.third:
                clickListener.click(this, 3);
                break;
            case R.id.four:
                clickListener.click(this, 4);
                break;
            case R.id.firth:
                clickListener.click(this, 5);
                break;
        }
    }

    public interface ClickListener {
        void click(BottomMenuDialog dialog, int type);
    }
}
