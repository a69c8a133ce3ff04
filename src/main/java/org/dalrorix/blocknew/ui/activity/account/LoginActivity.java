/*
 * Checks the phone field with checkPhone before either sending a code or logging in, and builds
 * the account number with getMobile from the chosen area code. The byPassword flag picks which
 * input is shown and which BlockNewApi login call is made. Every success path ends in
 * loginSucceed, including a password reset that returns RESULT_OK. The static sendSmsCode, shared
 * with the reset screen, starts the resend countdown and the SMS request together.
 */
package org.dalrorix.blocknew.ui.activity.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.ShareHelper;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.dialog.AreaCodeDialog;
import org.dalrorix.blocknew.ui.dialog.CaptchaDialog;
import org.dalrorix.blocknew.utils.common.AccountCheckUtil;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * The login screen that CommonUtils.goLogin opens: a phone number (after its area code) with an SMS
 * code or a password, WeChat or QQ through ShareHelper, and a forgotten password through
 * PasswordBackFirstActivity. A login finishes the screen with RESULT_OK.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Request code for the password reset screen; onActivityResult acts only on this one.
     */
    private static final int RC_PASSWORD_BACK = 100;
    /**
     * Default area code, and the only one for which numbers are validated strictly and sent
     * without a prefix.
     */
    private static final String AREA_CODE_CHINA = "86";

    private TextView vAreaCode;
    private EditText etPhone;
    private View vCode;
    private EditText etCode;
    private TextView tvSend;
    private EditText etPassword;
    private TextView vLoginType;

    /**
     * Held without the plus sign, which is added only for display, as in "+86".
     */
    private String areaCode = AREA_CODE_CHINA;
    /**
     * Starts false, so the screen opens in code mode and the first switch moves to password mode.
     */
    private boolean byPassword;
    private ShareHelper shareHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initIntent() {

    }

    @Override
    protected void initView() {
        vAreaCode = findViewById(R.id.tv_area_code);
        etPhone = findViewById(R.id.etPhone);
        vCode = findViewById(R.id.ll_code);
        etCode = findViewById(R.id.etCode);
        tvSend = findViewById(R.id.tvSend);
        etPassword = findViewById(R.id.et_password);
        vLoginType = findViewById(R.id.tv_login_type);
        vAreaCode.setText("+" + areaCode);
        shareHelper = new ShareHelper(this);

        findViewById(R.id.bar_left_iv).setOnClickListener(v -> finish());
        // The chosen code replaces areaCode, so later checkPhone and getMobile calls use it.
        vAreaCode.setOnClickListener(v -> new AreaCodeDialog(activity, (dialog, cityCode, code) -> {
            areaCode = code;
            vAreaCode.setText("+" + code);
            dialog.dismiss();
        }).show());
        tvSend.setOnClickListener(v -> {
            // As on the phone binding screen, builds outside China pass a captcha first.
            if (LocalConfig.isVersionChina) {
                sendSmsCode();
            } else {
                new CaptchaDialog(this, this::sendSmsCode).show();
            }
        });
        vLoginType.setOnClickListener(v -> switchLoginType());
        findViewById(R.id.rlLogin).setOnClickListener(v -> login());
        findViewById(R.id.tv_forget).setOnClickListener(v -> startActivityForResult(
                new Intent(this, PasswordBackFirstActivity.class).putExtra("title", getString(R.string.login_account_password_back)),
                RC_PASSWORD_BACK));
        // ShareHelper finishes this screen itself once the third-party login is through.
        findViewById(R.id.btn_weixin).setOnClickListener(v -> shareHelper.loginByWechat());
        findViewById(R.id.btn_qq).setOnClickListener(v -> shareHelper.loginByQQ());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Setting a new password by SMS code also logs in.
        if (requestCode == RC_PASSWORD_BACK && resultCode == RESULT_OK) {
            loginSucceed();
        }
    }

    /**
     * The label names the other mode: in password mode it offers code login, and the reverse.
     */
    private void switchLoginType() {
        byPassword = !byPassword;
        vCode.setVisibility(byPassword ? View.GONE : View.VISIBLE);
        etPassword.setVisibility(byPassword ? View.VISIBLE : View.GONE);
        vLoginType.setText(byPassword ? R.string.login_by_code : R.string.login_by_password);
    }

    /**
     * The number as the account knows it: a mainland number as typed, any other after its area
     * code.
     */
    private String getMobile() {
        String phone = etPhone.getText().toString().trim();
        // For example, area "852" with "12345678" gives "85212345678", while area "86" sends the
        // typed number unchanged.
        return AREA_CODE_CHINA.equals(areaCode) ? phone : areaCode + phone;
    }

    private boolean checkPhone() {
        String phone = etPhone.getText().toString().trim();
        // Mainland numbers must pass isPhoneNumberReal; for any other area, only a non-empty field
        // is required.
        if (AREA_CODE_CHINA.equals(areaCode) ? AccountCheckUtil.isPhoneNumberReal(phone) : !TextUtils.isEmpty(phone)) {
            return true;
        }
        ToastUtil.show(getString(R.string.login_input_error_phone));
        return false;
    }

    private void sendSmsCode() {
        if (checkPhone()) {
            sendSmsCode(this, tvSend, getMobile());
        }
    }

    /**
     * Has the server send a code to the mobile; tvSend counts the 60 s down before it asks again
     * (this screen and PasswordBackFirstActivity).
     */
    static void sendSmsCode(BaseActivity activity, TextView tvSend, String mobile) {
        int timer = 60;
        // interval emits 0, 1, 2 … once a second, map turns these into 60, 59 …, and take(61)
        // stops after 0. The label therefore starts counting down about one second after the tap
        // and is re-enabled at about 61 seconds.
        Observable.interval(1, TimeUnit.SECONDS)
                .map(aLong -> timer - aLong)
                .take(timer + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aLong -> {
                    // Any value above 0 keeps the button disabled in grey with the seconds
                    // appended; 0 restores the red, clickable label.
                    if (0 != aLong) {
                        tvSend.setEnabled(false);
                        tvSend.setTextColor(CommonUtils.getColor(R.color.c_999));
                        tvSend.setText(activity.getString(R.string.login_phone_send_code_again) + aLong + "s");
                    } else {
                        tvSend.setText(activity.getString(R.string.login_phone_send_code_again));
                        tvSend.setTextColor(CommonUtils.getColor(R.color.red));
                        tvSend.setEnabled(true);
                    }
                });
        // The request runs alongside the countdown, which goes on whether or not the send
        // succeeds.
        BlockNewApi.getInstance().sendSms(mobile)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RxSubscriber<String>() {
                    @Override
                    public void _onNext(String s) {
                        ToastUtil.show(activity.getString(R.string.login_phone_code_send_success));
                    }
                });
    }

    private void login() {
        if (!checkPhone()) {
            return;
        }
        Observable<Boolean> login;
        if (byPassword) {
            // The password is taken untrimmed, unlike the phone and the code.
            String password = etPassword.getText().toString();
            if (!AccountCheckUtil.isPasswordNumberReal(password)) {
                ToastUtil.show(getString(R.string.login_input_error_password));
                return;
            }
            login = BlockNewApi.getInstance().loginByPassword(getMobile(), password);
        } else {
            String code = etCode.getText().toString().trim();
            if (!AccountCheckUtil.isCodeNumberReal(code)) {
                ToastUtil.show(getString(R.string.login_input_error_code));
                return;
            }
            login = BlockNewApi.getInstance().loginByCode(getMobile(), code);
        }
        // Both _onNext and _onError hide the dialog again; onDestroy hides it if the screen goes
        // first.
        showLoading();
        // A refused login shows the server's message (RxSubscriber) and leaves the screen open.
        login.compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RxSubscriber<Boolean>() {
                    @Override
                    public void _onNext(Boolean success) {
                        // Any emitted value counts as a login; the Boolean itself is not read.
                        hintLoading();
                        loginSucceed();
                    }

                    @Override
                    public void _onError(Throwable e) {
                        super._onError(e);
                        hintLoading();
                    }
                });
    }

    private void loginSucceed() {
        // RESULT_OK: what the screens that open this one for a result wait for (GroupDetailActivity,
        // MineRoomListFragment).
        setResult(RESULT_OK);
        finish();
    }
}
