/*
 * Shows the bound phone number of the customer returned by getmMe() in masked form, and routes to
 * rebinding the phone or recovering the password. initView fills the text and sets isInit.
 * onResume repeats the same read afterwards, so the text reflects whatever getmMe() holds when the
 * user returns from either screen.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.account.PasswordBackFirstActivity;

public class ChangeBindPhoneActivity extends BaseActivity {

    @BindView(R.id.bar_title)
    TextView vTitle;
    @BindView(R.id.tv_phone)
    TextView vPhone;

    Customer customer;

    /**
     * Gates onResume so it refreshes the text only after initView has bound and filled the views.
     */
    boolean isInit = false;


    /**
     * The back icon and the back text share the finish branch.
     */
    @OnClick({R.id.bar_left_iv, R.id.tv_back, R.id.tv_account, R.id.tv_password})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_iv:
            case R.id.tv_back:
                finish();
                break;

            case R.id.tv_account:
                startActivity(new Intent(this, BindPhoneActivity.class)
                        .putExtra("type", 0)
                );
                break;

            case R.id.tv_password:
                Intent intent = new Intent(this, PasswordBackFirstActivity.class);
                // The next screen receives its title through this extra.
                intent.putExtra("title", getString(R.string.login_account_password_back));
                startActivity(intent);
                break;
        }
    }

    public static void openActivity(BaseActivity activity) {
        activity.startActivity(new Intent(activity, ChangeBindPhoneActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isInit) {
            customer = BlockNewApi.getInstance().getmMe();
            // Keeps the first three characters and everything from index 8, with four asterisks
            // between. For example, "12345678901" becomes "123****901".
            vPhone.setText("绑定手机：" + customer.mobile.substring(0, 3) + "****" + customer.mobile.substring(8));
        }
    }

    @Override
    protected void initView() {
        customer = BlockNewApi.getInstance().getmMe();
        vPhone.setText("绑定手机：" + customer.mobile.substring(0, 3) + "****" + customer.mobile.substring(8));
        isInit = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_bind_phone;
    }

    @Override
    public void initIntent() {
    }
}
