/*
 * Shows which phone number and WeChat account are bound to the signed-in customer, and lets the
 * user change them. initView reads the customer from BlockNewApi, and every later resume reads it
 * again; initPhone and initWx turn its mobile and wxid fields into row text, colour and
 * clickability. Tapping the WeChat row runs ShareSDK authorization. Its listener posts the outcome
 * to mHandler, which on success sends the WeChat profile and the current customer id through
 * loginByCode and then redraws the row. The phone row opens either the change screen or the bind
 * screen, and the rule texts are filled from numeric server config values.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.analysdk.AnalySDK;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class AccountBindActivity extends BaseActivity {
    /**
     * Holds the customer as last read from BlockNewApi. initPhone, initWx and the phone click all
     * read its fields, so it must be set before any of them run.
     */
    Customer customer;
    /**
     * Set at the end of initView. onResume refreshes only after that point, when the views are
     * bound and customer has been read.
     */
    private boolean isInit;

    @BindView(R.id.bar_title)
    TextView vTitle;
    @BindView(R.id.bar_right_iv)
    ImageView vRightImage;
    @BindView(R.id.bind_phone)
    TextView vBindPhone;
    @BindView(R.id.bind_weixin)
    TextView vBindWx;
    @BindView(R.id.btn_phone)
    View vBtnPhone;
    @BindView(R.id.btn_weixin)
    View vBtnWx;
    @BindView(R.id.tv_rules_1)
    TextView vRules1;
    @BindView(R.id.tv_rules_2)
    TextView vRules2;
    @BindView(R.id.tv_rules_3)
    TextView vRules3;
    @BindView(R.id.tv_rules_4)
    TextView vRules4;

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * builds the activity and moves ShareSDK callbacks back onto that thread before views are
     * touched. The what codes match the listener in bindWeixin: 1 is success, 2 is error and 3 is
     * cancel.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    handleLogin(msg);
                    break;
                case 2:
                    activity.hintLoading();
                    ToastUtil.show(activity.getString(R.string.login_third_fail));
                    break;
                case 3:
                    activity.hintLoading();
                    ToastUtil.show(activity.getString(R.string.login_third_cancel));
                    break;
            }
        }

    };

    private void handleLogin(Message msg) {
        Platform platform = (Platform) msg.obj;
        String channelId = platform.getDb().getUserId();
        String nickName = platform.getDb().getUserName();
        String headPortrait = platform.getDb().getUserIcon();
        // A gender of "m" maps to "1"; any other value, including null, maps to "2".
        String sex;
        if ("m".equals(platform.getDb().getUserGender()))
            sex = "1";
        else sex = "2";
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", "weixin");
        params.put("channel_id", channelId);
        params.put("name", nickName);
        params.put("avatar", headPortrait);
        params.put("sex", sex);
        params.put("global_channel_id", null);
        params.put("customer_id", BlockNewApi.getMeId());


        // The request runs on a new thread and its result comes back on the main thread. Any
        // Boolean result hides the loading dialog, but only true reloads the customer and redraws
        // the WeChat row.
        BlockNewApi.getInstance().loginByCode(params).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<Boolean>() {
            @Override
            public void _onNext(Boolean aBoolean) {
                activity.hintLoading();
                if (aBoolean){
                    customer = BlockNewApi.getInstance().getmMe();
                    initWx();
                    ToastUtil.show("微信绑定成功！");
                }
            }
        });
    }

    @OnClick({R.id.bar_left_iv, R.id.btn_phone, R.id.btn_weixin, R.id.bar_right_iv})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            // A customer who has a mobile number goes to the change screen. One without a number
            // starts the bind screen with type 0 and request code 100.
            case R.id.btn_phone:
                if (!TextUtils.isEmpty(customer.mobile))
                    ChangeBindPhoneActivity.openActivity(activity);
                else
                    activity.startActivityForResult(new Intent(activity, BindPhoneActivity.class).putExtra("type", 0),100);
                break;
            case R.id.btn_weixin:
                bindWeixin();
                break;
            case R.id.bar_right_iv:
                BindRulesActivity.openActivity(this);
                break;
            default:
                break;
        }
    }

    private void bindWeixin() {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        // Without a valid WeChat client the flow stops with a toast, and release builds also log a
        // failed WeChat login event.
        if (!platform.isClientValid()) {
            if (LocalConfig.isVersionRelease) {
                HashMap<String, Object> eventMapParams = new HashMap<>();
                eventMapParams.put("微信", "失败");
                AnalySDK.trackEvent("登录", eventMapParams);
            }
            ToastUtil.show(activity.getString(R.string.share_install_wechat));
        } else {
            // The loading dialog shown here is hidden by mHandler for every listener outcome, or
            // by authorize when it is given no platform.
            activity.showLoading();
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = platform;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = platform;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Message msg = Message.obtain();
                    msg.what = 3;
                    msg.obj = platform;
                    mHandler.sendMessage(msg);
                }
            });
            platform.SSOSetting(false);
            authorize(platform);
        }
    }

    private void authorize(Platform plat) {
        if (plat == null) {
            activity.hintLoading();
            return;
        }
        // Any existing valid authorization is removed first, so each bind asks the user to
        // authorize again rather than reusing a stored account.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        // Requesting the user's own profile (null) drives the authorization, and the result
        // reaches the listener set in bindWeixin.
        plat.showUser(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every return lets a number that was bound or changed in the phone screens
        // show up without reopening this screen.
        if (isInit) {
            customer = BlockNewApi.getInstance().getmMe();
            initPhone();
            initWx();
        }

    }

    public static void openActivity(BaseActivity activity) {
        activity.startActivity(new Intent(activity, AccountBindActivity.class));

    }

    @Override
    protected void initView() {
        vTitle.setText("账号绑定");
        customer = BlockNewApi.getInstance().getmMe();
        initPhone();
        initWx();
        // Each rule is a format pattern filled with an integer bonus from server config. For
        // example, a register-bonus of 50 puts 50 into the number slot of bind_rules1.
        vRules1.setText(String.format(CommonUtils.getString(R.string.bind_rules1), SpDao.getSeverConfigByKey_int("register-bonus")));
        vRules2.setText(String.format(CommonUtils.getString(R.string.bind_rules2), SpDao.getSeverConfigByKey_int("invition-bonus")));
        vRules3.setText(String.format(CommonUtils.getString(R.string.bind_rules3), SpDao.getSeverConfigByKey_int("invition-2-bonus")));

        vRules1.setText(String.format(CommonUtils.getString(R.string.bind_rules1), SpDao.getSeverConfigByKey_int("register-bonus")));

        SpannableString sp = new SpannableString(CommonUtils.getString(R.string.bind_rules4));
        // The whole rule-4 text is one clickable span. A logged-in user goes to the invitation
        // screen and this screen closes; otherwise the login screen opens.
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (CommonUtils.isLogin()){
                    InvitationActivity.openActivity(activity);
                    finish();

                }else CommonUtils.goLogin(activity);
            }
        }, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
        vRules4.setMovementMethod(LinkMovementMethod.getInstance());
        vRules4.setText(sp);

        isInit = true;

    }

    private void initPhone(){
        if (TextUtils.isEmpty(customer.mobile)) {
            vBtnPhone.setClickable(true);
            vBindPhone.setText("+ 绑定手机   >");
            vBindPhone.setTextColor(CommonUtils.getColor(R.color.main_orange));
        } else {
            // Masks the middle of the number while keeping the first three characters and
            // everything from index 8 on. For example, "13812345678" shows as "138****678".
            vBindPhone.setText(customer.mobile.substring(0, 3) + "****" + customer.mobile.substring(8) + "   >");
            // The row stays clickable when a number is bound, so the number can still be changed.
            vBtnPhone.setClickable(true);
            vBindPhone.setTextColor(CommonUtils.getColor(R.color.c_999));
        }
    }

    private void initWx(){
        if (TextUtils.isEmpty(customer.wxid)) {
            vBtnWx.setClickable(true);
            vBindWx.setText("+ 绑定微信   >");
            vBindWx.setTextColor(CommonUtils.getColor(R.color.main_orange));
        } else {
            vBindWx.setText("已绑定   >");
            // Once WeChat is bound the row stops taking clicks, so bindWeixin cannot run again
            // from here.
            vBtnWx.setClickable(false);
            vBindWx.setTextColor(CommonUtils.getColor(R.color.c_999));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_bind;
    }

    @Override
    public void initIntent() {

    }
}
