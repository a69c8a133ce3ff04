/*
 * Shows the binding rules. Three lines are filled with bonus amounts from stored server config,
 * and the whole fourth line acts as a link. Tapping the link opens the invitation screen for a
 * logged-in user and closes this one, or sends a logged-out user to login.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.common.CommonUtils;

public class BindRulesActivity extends BaseActivity {
    @BindView(R.id.bar_title)
    TextView vTitle;
    @BindView(R.id.tv_rules_1)
    TextView vRules1;
    @BindView(R.id.tv_rules_2)
    TextView vRules2;
    @BindView(R.id.tv_rules_3)
    TextView vRules3;
    @BindView(R.id.tv_rules_4)
    TextView vRules4;

    /**
     * Takes a BaseActivity and starts the screen with no extras, since initIntent reads none.
     */
    public static void openActivity(BaseActivity activity) {
        activity.startActivity(new Intent(activity, BindRulesActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_rules;
    }

    @Override
    public void initIntent() {

    }

    @OnClick(R.id.bar_left_iv)
    void onClick() {
        finish();
    }

    @Override
    protected void initView() {
        vTitle.setText("绑定规则");
        // Each rule string is a format template filled with an integer from server config under
        // the given key, so its placeholder must accept an int.
        vRules1.setText(String.format(CommonUtils.getString(R.string.bind_rules1),
                SpDao.getSeverConfigByKey_int("register-bonus")));
        vRules2.setText(String.format(CommonUtils.getString(R.string.bind_rules2),
                SpDao.getSeverConfigByKey_int("invition-bonus")));
        vRules3.setText(String.format(CommonUtils.getString(R.string.bind_rules3),
                SpDao.getSeverConfigByKey_int("invition-2-bonus")));
        vRules1.setText(String.format(CommonUtils.getString(R.string.bind_rules1),
                SpDao.getSeverConfigByKey_int("register-bonus")));

        SpannableString spanString = new SpannableString(CommonUtils.getString(R.string.bind_rules4));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (CommonUtils.isLogin()) {
                    InvitationActivity.openActivity(activity);
                    // Only the logged-in path finishes this screen; the login path leaves it open
                    // underneath.
                    finish();
                } else {
                    CommonUtils.goLogin(activity);
                }

            }
        };
        // The span runs from 0 to the text length, so a tap anywhere on the fourth line triggers
        // it.
        spanString.setSpan(clickableSpan, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView would not deliver taps to the ClickableSpan.
        vRules4.setMovementMethod(LinkMovementMethod.getInstance());
        vRules4.setText(spanString);
    }
}
