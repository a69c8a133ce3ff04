/*
 * Checks the phone, the code and both password fields in order, and only then calls
 * updatePasswordByCode, with the loading dialog up until the reply. Codes are requested through
 * LoginActivity.sendSmsCode, so the countdown behaves as it does on the login screen. A logged-in
 * user's mobile is filled in. Success returns RESULT_OK, which LoginActivity takes as a login.
 */
package org.dalrorix.blocknew.ui.activity.account;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.common.AccountCheckUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * Sets a new login password with an SMS code sent to the phone (updatePasswordByCode), which also
 * logs in. The "title" extra names the screen (find or change the password). It finishes with
 * RESULT_OK.
 */
public class PasswordBackFirstActivity extends BaseActivity {

    private EditText etPhone;
    private EditText etCode;
    private TextView tvSend;
    private EditText etPassword;
    private EditText etPasswordAgain;

    /**
     * Read from the "title" extra; null or empty falls back to the password-back string.
     */
    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_back_first;
    }

    @Override
    public void initIntent() {
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initView() {
        etPhone = findViewById(R.id.etPhone);
        etCode = findViewById(R.id.etCode);
        tvSend = findViewById(R.id.tvSend);
        etPassword = findViewById(R.id.et_password);
        etPasswordAgain = findViewById(R.id.et_password_again);
        ((TextView) findViewById(R.id.bar_title)).setText(TextUtils.isEmpty(title) ? getString(R.string.login_account_password_back) : title);
        // A logged-in user changes the password of the phone that is bound.
        Customer me = BlockNewApi.getInstance().getmMe();
        // With no logged-in user, or no mobile on record, the field stays empty for typing.
        if (me != null && !TextUtils.isEmpty(me.mobile)) {
            etPhone.setText(me.mobile);
        }

        findViewById(R.id.bar_left_iv).setOnClickListener(v -> finish());
        tvSend.setOnClickListener(v -> sendSmsCode());
        findViewById(R.id.btn_sure).setOnClickListener(v -> updatePassword());
    }

    private void sendSmsCode() {
        String phone = etPhone.getText().toString().trim();
        // No area code is chosen here: the number must pass the mainland check and is sent as
        // typed.
        if (!AccountCheckUtil.isPhoneNumberReal(phone)) {
            ToastUtil.show(getString(R.string.login_input_error_phone));
            return;
        }
        // Shares the countdown and send logic, tied to this screen's tvSend and lifecycle.
        LoginActivity.sendSmsCode(this, tvSend, phone);
    }

    private void updatePassword() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String password = etPassword.getText().toString();
        // The checks run in order and stop at the first failure, which gets its own toast.
        if (!AccountCheckUtil.isPhoneNumberReal(phone)) {
            ToastUtil.show(getString(R.string.login_input_error_phone));
        } else if (!AccountCheckUtil.isCodeNumberReal(code)) {
            ToastUtil.show(getString(R.string.login_input_error_code));
        } else if (!AccountCheckUtil.isPasswordNumberReal(password)) {
            ToastUtil.show(getString(R.string.login_input_error_password));
        } else if (!password.equals(etPasswordAgain.getText().toString())) {
            ToastUtil.show(getString(R.string.login_input_error_password_again));
        } else {
            showLoading();
            BlockNewApi.getInstance().updatePasswordByCode(phone, code, password)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new RxSubscriber<Boolean>() {
                        @Override
                        public void _onNext(Boolean success) {
                            hintLoading();
                            ToastUtil.show(getString(R.string.login_password_set));
                            // LoginActivity's onActivityResult reads this RESULT_OK as a finished
                            // login.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void _onError(Throwable e) {
                            // super._onError keeps RxSubscriber's own error handling; the form
                            // stays open for another try.
                            super._onError(e);
                            hintLoading();
                        }
                    });
        }
    }
}
