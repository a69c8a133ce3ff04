/*
 * Shows a fixed page of seven text blocks, where each of the first four ends in a tappable link to
 * another screen. Those screens are invitations (or login when signed out), a shop item whose id
 * comes from server config, the poster list, and the mall. The last three blocks are plain string
 * resources. The back button only finishes the activity, and openActivity starts it from other
 * screens.
 */
package org.dalrorix.blocknew.ui.activity.poster;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.home.InvitationActivity;
import org.dalrorix.blocknew.ui.activity.home.MallActivity;
import org.dalrorix.blocknew.ui.activity.mall.ShopActivity;
import org.dalrorix.blocknew.utils.common.CommonUtils;

public class StrategyActivity extends BaseActivity {
    @BindView(R.id.tv_0)
    TextView text0;
    @BindView(R.id.tv_1)
    TextView text1;
    @BindView(R.id.tv_2)
    TextView text2;
    @BindView(R.id.tv_3)
    TextView text3;
    @BindView(R.id.tv_4)
    TextView text4;
    @BindView(R.id.tv_5)
    TextView text5;
    @BindView(R.id.tv_6)
    TextView text6;

    @Override
    protected void initView() {
        CommonUtils.setColor(activity, Color.parseColor("#FFC051"));

        // Each linked block repeats the same steps: wrap the string resource, attach a
        // ClickableSpan over its last four characters, enable LinkMovementMethod, then set the
        // text. The span runs from length-4 to length, so a 20-character string links indices 16
        // to 19. A resource shorter than four characters gives a negative start, and setSpan
        // throws.
        SpannableString spannableString = new SpannableString(CommonUtils.getString(R.string.strategy_0));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Login state is checked at tap time, not when the page is built, so logging in
                // while the page is open changes where the link goes.
                if(CommonUtils.isLogin()) {
                    InvitationActivity.openActivity(activity);
                } else {
                    CommonUtils.goLogin(activity);
                }
            }
        };
        spannableString.setSpan(clickableSpan, spannableString.length() - 4, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan, so the
        // link text would do nothing when tapped.
        text0.setMovementMethod(LinkMovementMethod.getInstance());
        text0.setText(spannableString);

        spannableString = new SpannableString(CommonUtils.getString(R.string.strategy_1));
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The goods id is read from stored server config on each tap, so a config value
                // that changes after the page opened is picked up.
                ShopActivity.openActivity(activity, SpDao.getSeverConfigByKey("proof-goods-id"));
            }
        };
        spannableString.setSpan(clickableSpan, spannableString.length() - 4, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text1.setMovementMethod(LinkMovementMethod.getInstance());
        text1.setText(spannableString);

        spannableString = new SpannableString(CommonUtils.getString(R.string.strategy_2));
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PosterListActivity.openActivity(activity);
            }
        };
        spannableString.setSpan(clickableSpan, spannableString.length() - 4, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text2.setMovementMethod(LinkMovementMethod.getInstance());
        text2.setText(spannableString);

        spannableString = new SpannableString(CommonUtils.getString(R.string.strategy_3));
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                MallActivity.openActivity(activity);
            }
        };
        spannableString.setSpan(clickableSpan, spannableString.length() - 4, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text3.setMovementMethod(LinkMovementMethod.getInstance());
        text3.setText(spannableString);
        text4.setText(R.string.strategy_4);
        text5.setText(R.string.strategy_5);
        text6.setText(R.string.strategy_6);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_stragte;
    }

    @Override
    public void initIntent() {
    }

    public static void openActivity(BaseActivity activity){
        activity.startActivity(new Intent(activity, StrategyActivity.class));
    }

    @OnClick(R.id.bar_left_iv)
    void onClick(){
        finish();
    }
}
