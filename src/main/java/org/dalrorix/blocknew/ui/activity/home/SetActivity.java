/*
 * Settings screen that turns the message-reminder switch into Rong IM quiet hours, shows the
 * installed or available app version and the user's secure level, and routes each button to its
 * screen. The switch state persists under "isOpenDisturb" in the "config" preferences through an
 * editor created in initView, and a "customer_update" bus event refreshes the secure label. Most
 * account actions check the current user from BlockNewApi and send the user to login when it is
 * null. The version button queries the server for this device and channel and starts a download
 * dialog when a newer release is reported.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.mob.analysdk.AnalySDK;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.dalrorix.blocknew.ActivityCollector;
import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.Version;
import org.dalrorix.blocknew.models.WithdrawPassword;
import org.dalrorix.blocknew.ui.activity.ApplyBusinessActivity;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.account.PasswordBackFirstActivity;
import org.dalrorix.blocknew.ui.dialog.VersionUpdateDialog;
import org.dalrorix.blocknew.ui.view.switchbutton.SwitchButton;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;
import org.dalrorix.blocknew.wallet.ui.WithdrawPasswordCreateActivity;
import org.dalrorix.blocknew.wallet.ui.WithdrawPasswordUpdateActivity;

public class SetActivity extends BaseActivity {
    @BindView(R.id.bar_title)
    TextView vTitle;
    @BindView(R.id.remind_switch)
    SwitchButton vSwitch;
    @BindView(R.id.tv_secure)
    TextView vSecure;
    /**
     * Created in initView from the "config" preferences; the Rong callbacks write through it, so
     * it must exist before the switch can change.
     */
    private SharedPreferences.Editor editor;
    @BindView(R.id.tv_check)
    TextView vCheck;

    @Override
    public void initIntent() {

    }

    /**
     * Checked means reminders on, so quiet hours are removed. Unchecked sets quiet hours starting
     * at 00:00:00 for 1439 minutes, one minute short of a full day. The flag is written only in
     * onSuccess, so a failed call leaves the stored value unchanged while the switch keeps its new
     * position.
     */
    @OnCheckedChanged(R.id.remind_switch)
    void checkedChanged(CompoundButton btn, boolean check) {
        if (LocalConfig.isVersionRelease){
            HashMap setpoint = new HashMap();
            setpoint.put("功能点","消息提醒");
            AnalySDK.trackEvent("设置",setpoint);
        }
        if (check) {
            RongIM.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    editor.putBoolean("isOpenDisturb", true);
                    editor.commit();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        } else {
            RongIM.getInstance().setNotificationQuietHours("00:00:00", 1439, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    editor.putBoolean("isOpenDisturb", false);
                    editor.commit();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void initView() {
        // Refreshes the secure label when a "customer_update" event arrives and the current user
        // and its secure field are both present.
        registerRxBus(RxBusEvent.class, event -> {
            if (event.getTag().equals("customer_update") && BlockNewApi.getInstance().getmMe()!=null && BlockNewApi.getInstance().getmMe().secure!=null){
                vSecure.setText(CommonUtils.getSecureName(BlockNewApi.getInstance().getmMe().secure.name));
            }
        });
        vTitle.setText(getString(R.string.title_set));
        SharedPreferences preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Defaults to true, so the switch starts on until a change succeeds.
        boolean isOpenDisturb = preferences.getBoolean("isOpenDisturb", true);
        vSwitch.setChecked(isOpenDisturb);
        //显示本机版本号
        String versionCode = CommonUtils.getVersionCode(activity);
        String saveVersion = SpDao.getVersion();
        // Shows the saved version with an upgrade prefix when one is stored and differs from the
        // installed one, otherwise the installed version. Example: installed 1.2.0 and saved 1.3.0
        // shows the prefix and 1.3.0; an empty saved value shows 1.2.0.
        if (!TextUtils.isEmpty(saveVersion) && !CommonUtils.getVersionCode(activity).equals(saveVersion)){
            vCheck.setText("可升级 "+saveVersion);
        }else {
            vCheck.setText(versionCode);
        }
        // Besides the bus event, the label is filled at start only for a logged-in user who has a
        // secure field.
        if (CommonUtils.isLogin() && BlockNewApi.getInstance().getmMe()!=null && BlockNewApi.getInstance().getmMe().secure!=null){
            vSecure.setText(CommonUtils.getSecureName(BlockNewApi.getInstance().getmMe().secure.name));
        }
    }

    @OnClick({R.id.bar_left_iv, R.id.btn_feedback, R.id.btn_about, R.id.btn_exit,
            R.id.btn_bind,R.id.btn_business,R.id.btn_modify_password,
            R.id.btn_secure,R.id.btn_withdraw_password,R.id.btn_check})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_iv:
                SwitchActivityUtil.finishActivity(activity);
                break;
            case R.id.btn_feedback:
                SwitchActivityUtil.startActivity(activity, new Intent(activity, FeedbackActivity.class));
                break;
            case R.id.btn_about:
                AboutActivity.openActivity(this);
                break;
            case R.id.btn_exit:
                // With no current user, exit goes to login and closes this screen; otherwise it
                // logs out, which also closes it.
                if (BlockNewApi.getInstance().getmMe()==null){
                    CommonUtils.goLogin(activity);
                    finish();
                }else {
                    logout();
                }
                break;
            case R.id.btn_bind:
                // Account binding is gated by CommonUtils.isLogin rather than by the current user
                // object used in the other cases.
                if (CommonUtils.isLogin()) {
                    AccountBindActivity.openActivity(activity);
                } else {
                    CommonUtils.goLogin(activity);
                }
                break;
            case R.id.btn_business:
                ApplyBusinessActivity.openActivity(activity);
                break;
            case R.id.btn_secure:
                if (BlockNewApi.getInstance().getmMe()==null){
                    CommonUtils.goLogin(activity);
                }else {
                    CommonUtils.authorize(activity);
                }
                break;
            case R.id.btn_modify_password:
                if (BlockNewApi.getInstance().getmMe()==null){
                    CommonUtils.goLogin(activity);
                }else {
                    // Changing the password needs a mobile number, so an account without one is
                    // sent to account binding first.
                    if (TextUtils.isEmpty(BlockNewApi.getInstance().getmMe().mobile)) {
                        AccountBindActivity.openActivity(activity);
                    }else {
                        Intent intent = new Intent(this, PasswordBackFirstActivity.class);
                        intent.putExtra("title",getString(R.string.login_account_password_modify));
                        SwitchActivityUtil.startActivity(this,intent);
                    }
                }
                break;
            case R.id.btn_withdraw_password:
                if (BlockNewApi.getInstance().getmMe()==null){
                    CommonUtils.goLogin(activity);
                }else {
                    // Counts the user's withdraw-password records: any record opens the update
                    // screen, and none opens the create screen.
                    BlockNewApi.getInstance().count(WithdrawPassword.class,
                            Conditions.build("customer_id",BlockNewApi.getMeId()))
                            .compose(bindToLifecycle())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RxSubscriber<Integer>() {
                                @Override
                                public void _onNext(Integer integer) {
                                    if(integer>0){
                                        WithdrawPasswordUpdateActivity.openActivity(activity);
                                    }else{
                                        WithdrawPasswordCreateActivity.openActivity(activity);
                                    }
                                }
                            });
                }
                break;
            case R.id.btn_check:
                checkVersion();
                break;
        }

    }

    /**
     * Logs an analytics event in release builds and shows loading, then fetches versions for
     * device "android" and the app's "channel" metadata value, comparing the first result with the
     * installed version.
     */
    private void checkVersion() {
        if (LocalConfig.isVersionRelease){
            HashMap version = new HashMap();
            version.put("功能点","版本检查");
            AnalySDK.trackEvent("设置",version);
        }
        showLoading();
        BlockNewApi.getInstance()
                .query_new(Version.class, Conditions
                        .build("device","android")
                        .add("channel",CommonUtils.getAppMetaData(this,"channel")))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Version>>() {
                    @Override
                    public void _onNext(ArrayList<Version> versions) {
                        hintLoading();
                        // A null or empty list only hides loading; nothing else is shown.
                        if (versions!=null && versions.size()>0){
                            Version version = versions.get(0);
                            boolean b = CommonUtils.compareVersion(version.version, CommonUtils.getVersionCode(activity));
                            // When compareVersion returns true, the checker downloads version.uri
                            // with a visible progress dialog and no notification; otherwise a
                            // toast reports that the app is already current.
                            if(b){
                                AllenVersionChecker.getInstance()
                                        .downloadOnly(crateUIData(version))
                                        .setSilentDownload(false)
                                        .setShowNotification(false)
                                        .setShowDownloadingDialog(true)
                                        .setForceUpdateListener(()->{
                                            // The force-update callback exits the whole app only
                                            // when the version's flag is above zero; with 0 it
                                            // does nothing.
                                            if (version.flag>0){
                                                ActivityCollector.AppExit();
                                            }
                                        })
                                        .setShowDownloadFailDialog(true)
                                        .setCustomVersionDialogListener((Context context, UIData versionBundle) -> {
                                            VersionUpdateDialog dialog = new VersionUpdateDialog(context, versionBundle);
                                            return dialog;
                                        })
                                        .excuteMission(activity);
                            }else{
                                ToastUtil.show("当前版本已是最新版本！");
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // On failure the base subscriber handles the error first, then loading is
                        // hidden.
                        super._onError(e);
                        hintLoading();
                    }
                });
    }

    /**
     * Packs the update title string, the download URL and the release notes from the Version into
     * the checker's UIData.
     */
    private UIData crateUIData(Version version) {
        UIData uiData = UIData.create();
        uiData.setTitle(getString(R.string.update_title));
        uiData.setDownloadUrl(version.uri);
        uiData.setContent(version.notes);
        return uiData;
    }

    /**
     * Clears the session through CommonUtils and closes the settings screen.
     */
    private void logout() {
        CommonUtils.logout();
        finish();
    }
}
