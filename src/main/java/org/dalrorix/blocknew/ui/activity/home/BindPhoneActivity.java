/*
 * Binds a phone number to the account using an SMS code. Tapping send validates the number, starts
 * a 60-second countdown on the send button and requests the SMS. Outside the China build, a
 * captcha dialog gates that step. Submitting validates the number and code, then posts the number,
 * the hashed code and the current customer id; on success the screen returns a result code and
 * closes. The "type" extra decides whether leaving the screen also logs the user out and opens
 * login.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.dialog.CaptchaDialog;
import org.dalrorix.blocknew.utils.common.AccountCheckUtil;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.bar_left_iv)
    ImageView bar_left_iv;
    @BindView(R.id.bar_title)
    TextView vTitle;
    @BindView(R.id.tvBindPhoneTip)
    TextView tvBindPhoneTip;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.etPassCodee)
    EditText etPassCode;
    @BindView(R.id.tvSend)
    TextView tvSend;
    @BindView(R.id.rlLogin)
    RelativeLayout rlLogin;

    @BindColor(R.color.c_999)
    int grey;
    @BindColor(R.color.red)
    int red;

    /**
     * Set from the intent in initIntent. A value of 1 makes leaving without binding log the user
     * out; any other value just closes. A missing extra reads as 0, which takes the plain-close
     * path.
     */
    private int type = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initIntent() {
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView() {
        vTitle.setText("手机号绑定");
        if (LocalConfig.isVersionChina) {
            tvBindPhoneTip.setVisibility(View.VISIBLE);
        } else {
            tvBindPhoneTip.setVisibility(View.GONE);
        }
        // The stored account username prefills the phone field only when it already passes the
        // phone-number check, so a non-phone username leaves the field empty.
        String phonenumber = SpDao.getAccount().username;
        if (!StringUtil.isEmpty(phonenumber) && AccountCheckUtil.isPhoneNumberReal(phonenumber)) {
            etPhone.setText(phonenumber);
        }
    }

    /**
     * Applies in every build, unlike the title-bar button. With type 1 the session is cleared and
     * the login screen opened before this screen finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (type == 1) {
            CommonUtils.logout();
            CommonUtils.goLogin(activity);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Title-bar back icon. Outside the China build it always reports RESULT_CANCELED and closes,
     * whatever the type. In the China build, type 1 also logs out and goes to login.
     */
    @OnClick(R.id.bar_left_iv)
    void onClick() {
        if (LocalConfig.isVersionChina) {
            if (type == 1) {
                CommonUtils.logout();
                CommonUtils.goLogin(activity);
                finish();
            } else {
                finish();
            }
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Shared handler for the send and submit buttons, told apart by view id.
     */
    @OnClick({R.id.rlLogin, R.id.tvSend})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSend:
                if (LocalConfig.isVersionChina) {
                    checkSendBtnIsEnable();
                } else {
                    // Outside the China build, the number check and SMS request run only from the
                    // dialog's callback, so nothing is sent unless that callback fires.
                    new CaptchaDialog(this, () -> {
                        checkSendBtnIsEnable();
                    }).show();
                }
                break;
            case R.id.rlLogin:
                checkLoginBtnIsEnable();
                break;
        }
    }

    private void checkSendBtnIsEnable() {
        String phone = etPhone.getText().toString();
        // An invalid number shows an error toast and starts neither the countdown nor the request.
        if (AccountCheckUtil.isPhoneNumberReal(phone)) {
            updateShowTime(60);
            sendSmsCode(phone);
        } else {
            ToastUtil.show(getString(R.string.login_input_error_phone));
        }
    }

    private void updateShowTime(int timer) {
        BindPhoneActivity activity = this;
        // interval emits 0, 1, 2, … one second apart, map turns each tick into timer minus tick,
        // and take(timer + 1) stops after the value 0. For 60, the button reads 60s after one
        // second, then 59s and so on, and at the 61st second returns to the plain label.
        // bindUntilEvent ends the countdown on DESTROY, so no view is touched after the activity
        // is gone.
        Observable.interval(1, TimeUnit.SECONDS)
                .map(aLong -> timer - aLong)
                .take(timer + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aLong -> {
                    // Any nonzero remaining value keeps the button disabled and grey, so a second
                    // request cannot start mid-countdown. Zero restores the red, enabled state.
                    if (0 != aLong) {
                        tvSend.setEnabled(false);
                        tvSend.setTextColor(grey);
                        tvSend.setText(activity.getString(R.string.login_phone_send_code_again) + String.valueOf(aLong) + "s");
                    } else {
                        tvSend.setText(activity.getString(R.string.login_phone_send_code_again));
                        tvSend.setTextColor(red);
                        tvSend.setEnabled(true);
                    }
                });
    }

    /**
     * Only success is handled here: a toast confirms the send and the server reply is logged.
     * Errors are left to RxSubscriber.
     */
    private void sendSmsCode(String phoneNumber) {
        BlockNewApi.getInstance().sendSms(phoneNumber)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RxSubscriber<String>() {
                    @Override
                    public void _onNext(String s) {
                        ToastUtil.show(getString(R.string.login_phone_code_send_success));
                        Log.i(TAG, "sendSmsCode() ---> _onNext() ---> s: " + s);
                    }
                });
    }

    private void checkLoginBtnIsEnable() {
        String phoneNumber = etPhone.getText().toString();
        String code = etCode.getText().toString();
        // The phone is checked before the code, so when both are invalid only the phone error is
        // shown.
        if (!AccountCheckUtil.isPhoneNumberReal(phoneNumber)) {
            ToastUtil.show(getString(R.string.login_input_error_phone));
        } else if (!AccountCheckUtil.isCodeNumberReal(code)) {
            ToastUtil.show(getString(R.string.login_input_error_code));
        } else {
            loginByCode(phoneNumber, code);
        }
    }

    /**
     * The loading indicator shown here is hidden on both outcomes, in _onError and in
     * succeedClose.
     */
    private void loginByCode(String phoneNumber, String code) {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phoneNumber);
        // The code goes through BlockNewApi.md5 before sending, so the request does not carry the
        // code as typed.
        map.put("code", BlockNewApi.md5(code));
        // customer_id ties the bound number to the current account.
        map.put("customer_id", BlockNewApi.getMeId());
        BlockNewApi.getInstance().loginByCode(map)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RxSubscriber<Boolean>() {
                    @Override
                    public void _onNext(Boolean s) {
                        succeedClose();
                    }

                    @Override
                    public void _onError(Throwable e) {
                        super._onError(e);
                        hintLoading();
                        ToastUtil.show("手机号绑定失败！");
                    }
                });
    }

    private void succeedClose() {
        ToastUtil.show("手机号绑定成功！");
        hintLoading();
        // The caller receives this result code on success, distinct from the RESULT_CANCELED sent
        // by the title-bar icon outside the China build.
        setResult(999999);
        finish();
    }
}
