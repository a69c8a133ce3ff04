/*
 * Full-screen two-action menu, either for a coin id or for two caller-given labels, that forwards
 * taps to a ClickListener. The coin constructor binds its text views with ButterKnife and relabels
 * them by comparing coin_id with two fixed ids. The label constructor sets the two labels directly
 * and passes null as the coin id in callbacks. In both cases cancel and the background only
 * dismiss, and the first and second rows leave dismissing to the listener.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.activity.BaseActivity;

public class CashMenuDialog extends Dialog {
    @BindView(R.id.tv_del_tip)
    TextView tvDelTip;
    @BindView(R.id.tv_banned_tip)
    TextView tvBannedTip;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.tv_banned)
    TextView tvBanned;
    ClickListener clickListener;
    /**
     * Set only by the label constructor; the coin constructor leaves these null.
     */
    String firstText;
    String secondText;
    /**
     * Set only by the coin constructor and passed back in both callbacks.
     */
    String coin_id;

    public CashMenuDialog(BaseActivity activity, String coin_id, ClickListener clickListener) {
        super(activity, R.style.ShareDialog);
        this.clickListener = clickListener;
        this.coin_id = coin_id;

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_cash_menu, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView(view);
    }

    private void initView(View view) {
        view.findViewById(R.id.first).setOnClickListener((v) -> {
            clickListener.firstClick(this, coin_id);
        });
        view.findViewById(R.id.second).setOnClickListener((v) -> {
            clickListener.secondClick(this, coin_id);
        });
        view.findViewById(R.id.cancel).setOnClickListener((v) -> {
            dismiss();
        });

        // The window fills the screen, so the background view stands in for the outside area and
        // closes the menu.
        view.findViewById(R.id.bg).setOnClickListener((view1) -> {
            dismiss();
        });
        // coin_id must be non-null, since equals is called on it. The first fixed id keeps the
        // layout's labels and only hides tv_del_tip. The second fixed id and every other id get
        // the same new labels and both tips visible, and differ only in the tv_del_tip text.
        if (coin_id.equals("8f5205c873694a6cb31d759986c02bac")) {
            tvDelTip.setVisibility(View.GONE);
        } else if (coin_id.equals("0a3ec5c6633d11e88dfa00163e00077f")) {
            tvBanned.setText("转入");
            tvDel.setText("提取");
            tvBannedTip.setVisibility(View.VISIBLE);
            tvDelTip.setText("(即将开通,最少提取0.01BTC)");
            tvDelTip.setVisibility(View.VISIBLE);
        } else {
            tvBanned.setText("转入");
            tvDel.setText("提取");
            tvDelTip.setText("(即将开通)");
            tvBannedTip.setVisibility(View.VISIBLE);
            tvDelTip.setVisibility(View.VISIBLE);
        }
    }

    public CashMenuDialog(BaseActivity activity, String firstText, String secondText, ClickListener clickListener) {
        super(activity, R.style.ShareDialog);
        this.clickListener = clickListener;
        this.firstText = firstText;
        this.secondText = secondText;

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_cash_menu, null);
        setContentView(view);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        TextView textOne = view.findViewById(R.id.tv_banned);
        TextView textTwo = view.findViewById(R.id.tv_del);
        textOne.setText(firstText);
        textTwo.setText(secondText);

        view.findViewById(R.id.first).setOnClickListener((v) -> {
            // No coin is known here, so the coin id argument is null; listeners must handle that
            // case.
            clickListener.firstClick(this, null);
        });
        view.findViewById(R.id.second).setOnClickListener((v) -> {
            clickListener.secondClick(this, null);
        });
        view.findViewById(R.id.cancel).setOnClickListener((v) -> {
            dismiss();
        });

        view.findViewById(R.id.bg).setOnClickListener((view1) -> {
            dismiss();
        });

    }

    public interface ClickListener {
        void firstClick(CashMenuDialog dialog, String coin_id);

        void secondClick(CashMenuDialog dialog, String coin_id);
    }
}
