/*
 * Screen for setting a new withdrawal password. The user types the password twice, presses the
 * send label to get an SMS code sent to the mobile number stored on the current user, and submits.
 * The password and SMS code go out MD5-hashed, with the user's id and mobile, through save_new.
 * The send label runs a 60-second countdown while disabled. The screen finishes with RESULT_OK
 * after a successful save, or RESULT_CANCELED from the back icon.
 */
package org.dalrorix.blocknew.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.models.WithdrawPassword;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.view.VerifyCodeView;
import org.dalrorix.blocknew.utils.common.AccountCheckUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class WithdrawPasswordCreateActivity extends BaseActivity {
    @BindView(R.id.bar_title)
    TextView vTitle;
    @BindView(R.id.verify_code_view_0)
    VerifyCodeView verifyCodeView0;
    @BindView(R.id.verify_code_view_1)
    VerifyCodeView verifyCodeView1;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.tvSend)
    TextView tvSend;
    @BindView(R.id.send_button)
    Button button;
    /**
     * Text colours for the send label: grey while the countdown runs, red once it can be pressed
     * again.
     */
    @BindColor(R.color.c_999)
    int grey;
    @BindColor(R.color.red)
    int red;


    @OnClick({R.id.tvSend, R.id.bar_left_iv, R.id.send_button})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSend:
                // Starts the countdown and the SMS request; the label is disabled on the first
                // tick, which blocks another request until the countdown ends.
                checkSendBtnIsEnable();
                break;
            case R.id.bar_left_iv:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.send_button:
                send();
                break;
        }
    }

    private void send() {
        String newCode0 = verifyCodeView0.getEditContent();
        String newCode1 = verifyCodeView1.getEditContent();
        String code = etCode.getText().toString();
        // Both entries must be exactly six characters and identical; "123456" with "123465" stops
        // here with a toast and nothing is sent.
        if (TextUtils.isEmpty(newCode0)
                || newCode0.length() != 6
                || !newCode0.equals(newCode1))
            ToastUtil.show("请确认两次输入的密码一致");
        else if (TextUtils.isEmpty(code)) ToastUtil.show("请输入验证码");
        else {
            WithdrawPassword password = new WithdrawPassword();
            // Both the password and the SMS code are sent only as their MD5 hashes.
            password.password = BlockNewApi.md5(newCode0);
            password.customer_id = BlockNewApi.getMeId();
            password.mobile = BlockNewApi.getInstance().getmMe().mobile;
            password.code = BlockNewApi.md5(code);
            // bindToLifecycle ties the request to this Activity's lifecycle, and results move to
            // the main thread before setResult and finish run. Failures fall to RxSubscriber,
            // which only toasts MyException messages.
            BlockNewApi.getInstance()
                    .save_new(password)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<WithdrawPassword>() {
                        @Override
                        public void _onNext(WithdrawPassword o) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_withdraw_password;
    }

    public static void openActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, WithdrawPasswordCreateActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Only this entry point delivers the result code to the caller; openActivity starts the same
     * screen without a result.
     */
    public static void openActivityForResult(BaseActivity activity, int code) {
        Intent intent = new Intent(activity, WithdrawPasswordCreateActivity.class);
        activity.startActivityForResult(intent, code);
    }

    @Override
    public void initIntent() {

    }

    @Override
    protected void initView() {
        vTitle.setText("设置交易密码");
        verifyCodeView0.setIsShow(false);
        verifyCodeView1.setIsShow(false);
    }


    /**
     * 判断发送按钮是否可用
     */
    private void checkSendBtnIsEnable() {
        // The number comes from the logged-in user, not from this screen, and AccountCheckUtil
        // checks it before anything is sent.
        String phoneNumber = BlockNewApi.getInstance().getmMe().mobile;
        if (AccountCheckUtil.isPhoneNumberReal(phoneNumber)) {
            int validTime = 60;
            // The countdown starts before the SMS request is made and does not depend on its
            // outcome.
            updateShowTime(validTime);
            sendSmsCode(phoneNumber);
        } else {
            ToastUtil.show(getString(R.string.login_input_error_phone));
        }
    }

    /***
     * 进行异步 换短信验证码样式
     */
    private void updateShowTime(int validTime) {
        WithdrawPasswordCreateActivity activity = this;
        // interval emits 0, 1, 2 ... one second apart. Mapping to validTime - n and taking
        // validTime + 1 items gives 60, 59 ... 0, so the tick at 1 s shows 60s and the 0 at 61 s
        // restores and re-enables the label.
        io.reactivex.Observable.interval(1, TimeUnit.SECONDS)
                .map(aLong -> validTime - aLong)//递减
                .take(validTime + 1) // 计算倒计时时间
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((Long aLong) -> {// 每秒发射剩余秒数
                            if (0L != aLong) {
                                activity.tvSend.setEnabled((false));
                                activity.tvSend.setTextColor(activity.grey);
                                activity.tvSend.setText(getString(R.string.login_phone_send_code_again) + aLong + "s");
                            } else {
                                activity.tvSend.setText(getString(R.string.login_phone_send_code_again));
                                activity.tvSend.setTextColor(activity.red);
                                activity.tvSend.setEnabled((true));
                            }
                        }
                );
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode(String phoneNumber) {
        // A failed send does not stop the running countdown; only a MyException message is
        // toasted.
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

}
