/*
 * Lets the signed-in user change a six-digit withdrawal password. Three code fields collect the
 * old code and the new code twice. send() checks them locally and, only when they pass, sends MD5
 * hashes of the old and new codes to BlockNewApi.updatePassword. On success the screen sets
 * RESULT_OK and closes, and the back icon simply finishes it. sendMessage separately opens a
 * private chat with the user's service contact when one is set.
 */
package org.dalrorix.blocknew.wallet.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.view.VerifyCodeView;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class WithdrawPasswordUpdateActivity extends BaseActivity {
    @BindView(R.id.bar_title)
    TextView vTitle;
    @BindView(R.id.old)
    VerifyCodeView oldCode;
    @BindView(R.id.new0)
    VerifyCodeView newCode0;
    @BindView(R.id.new1)
    VerifyCodeView newCode1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_withdraw_password;
    }

    /**
     * Starts the screen with no extras, which is why initIntent has nothing to read.
     */
    public static void openActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, WithdrawPasswordUpdateActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initIntent() {

    }


    @OnClick({R.id.bar_left_iv, R.id.send_button})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.send_button:
                send();
                break;
        }
    }

    private void send() {
        String oldCodeStr = oldCode.getEditContent();
        String newCode0Str = newCode0.getEditContent();
        String newCode1Str = newCode1.getEditContent();
        // Any empty field, any length other than 6, or new codes that differ all produce the same
        // single toast. For example, new codes "123456" and "123465" fail only the final equals
        // check, and nothing is sent.
        if (TextUtils.isEmpty(oldCodeStr)
                || oldCodeStr.length() != 6
                || TextUtils.isEmpty(newCode0Str)
                || newCode0Str.length() != 6
                || TextUtils.isEmpty(newCode1Str)
                || newCode1Str.length() != 6
                || !newCode0Str.equals(newCode1Str))
            ToastUtil.show("输入有误,请确保密码输入密码一致");
        else {
            // Only hashed codes are sent. bindToLifecycle ties the request to this activity's
            // lifecycle, and observeOn delivers the result on the main thread before setResult and
            // finish run.
            BlockNewApi.getInstance()
                    .updatePassword(BlockNewApi.getMeId(), BlockNewApi.md5(oldCodeStr), BlockNewApi.md5(newCode0Str))
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<String>() {
                        @Override
                        public void _onNext(String o) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
        }
    }

    @Override
    protected void initView() {
        vTitle.setText("设置资产密码");
        oldCode.setIsShow(false);
        newCode0.setIsShow(false);
        newCode1.setIsShow(false);
    }

    public void sendMessage(View view) {
        showLoading();
        // The service contact may be null, so the chat opens only when it exists. The loading
        // indicator is shown and hidden in either case.
        if (BlockNewApi.getInstance().getmMe().service != null) {
            IMUtil.openPrivateChat(activity, BlockNewApi.getInstance().getmMe().service.service_customer_id, "我的客服");
        }
        hintLoading();
    }
}
