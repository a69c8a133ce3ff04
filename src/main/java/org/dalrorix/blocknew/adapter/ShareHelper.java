/*
 * Wraps ShareSDK so an activity can share a ShareInfo to WeChat, WeChat Moments, QQ, QZone or
 * Weibo, send it to in-app contacts, or log in through WeChat or QQ. Each public method looks up
 * the platform, checks that the client app is installed, sets a listener and starts the SDK call.
 * SDK callbacks post messages to mHandler, which runs the follow-up on the Looper of the thread
 * that built the helper. The shared isLogin flag, set just before each call, tells a success
 * message whether it ends a login or a share. A finished login sends the stored third-party
 * profile to BlockNewApi.loginByThird and closes the activity, while some shares use a separate
 * listener that records the share with the server.
 */
package org.dalrorix.blocknew.adapter;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.analysdk.AnalySDK;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.models.Share;
import org.dalrorix.blocknew.models.ShareInfo;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.im.RecentContactListActivity;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * 分享与登录
 */
public class ShareHelper implements PlatformActionListener {

    /**
     * Every share method sets this to false and only authorize sets it to true, so the call
     * started last decides how the next success message is read.
     */
    private boolean isLogin = false;// 分享时不用标示，登录时必须区分
    public static final int LOGIN_SUCCEED = 111;
    public static final int LOGIN_FAILED = 222;
    /**
     * Host activity that supplies string resources, the loading indicator, the result code and the
     * finish after login.
     */
    BaseActivity mActivity;

    public ShareHelper(BaseActivity activity) {
        mActivity = activity;
    }

    /**
     * Built with no Looper argument, so it binds to the creating thread's Looper. The what codes
     * are 1 for success, 2 for error and 3 for cancel, matching onComplete, onError and onCancel
     * here and in listener().
     */
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // A success is either a finished showUser from authorize or a finished share, and
                // only isLogin tells the two apart.
                case 1: {
                    if (isLogin) {
                        handleLogin(msg);
                    } else
                        handleShare(msg);
                }
                break; // 成功
                // Both error and cancel hide the loading indicator and show the login-fail or
                // login-cancel text, whether they came from a login or a share.
                case 2: {
                    mActivity.hintLoading();
                    ToastUtil.show(mActivity.getString(R.string.login_third_fail));
                }
                break; // 失败
                case 3: {
                    mActivity.hintLoading();
                    ToastUtil.show(mActivity.getString(R.string.login_third_cancel));
                }
                break; // 取消
            }
        }
    };

    /**
     * Runs after showUser completes, reading the profile the SDK stored in the platform's
     * PlatformDb.
     */
    private void handleLogin(Message msg) {
        Logger.e("handleLogin begin", "======>" + System.currentTimeMillis());
        final Platform platform = (Platform) msg.obj;
        // Yields "weixin" or "qq", and any other platform name yields "unknown".
        final String channel = getChannel(platform.getDb().getPlatformNname());
        String openId = platform.getDb().getUserId();
        String unionId = null;
        // The union id is read only for WeChat and stays null for QQ.
        if (channel.equals("weixin"))
            unionId = platform.getDb().get("unionid");
        String name = platform.getDb().getUserName();
        String avatar = platform.getDb().getUserIcon();
        String gender = getUserGender(platform.getDb().getUserGender());

        // The server answers with a Boolean, and the loading indicator is hidden in both branches.
        BlockNewApi.getInstance().loginByThird(mActivity, channel, openId, name, avatar, gender, unionId)
                .subscribe(new RxSubscriber<Boolean>() {
                    @Override
                    public void _onNext(Boolean success) {
                        mActivity.hintLoading();
                        if (success) {
                            // Analytics run only in release builds, and the key is the WeChat
                            // label for "weixin" and the QQ label for every other channel,
                            // including "unknown".
                            if (LocalConfig.isVersionRelease) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put(channel.equals("weixin") ? "微信" : "QQ", "成功");
                                AnalySDK.trackEvent("登录", map);
                            }
                            ToastUtil.show(mActivity.getString(R.string.login_third_success));
                            // When CommonUtils.bindMobile returns false, the result code 999999 is
                            // set before the activity finishes.
                            if (!CommonUtils.bindMobile(mActivity)) {
                                mActivity.setResult(999999);
                            }

                            SwitchActivityUtil.finishActivity(mActivity);
                        }else {
                            ToastUtil.show(mActivity.getString(R.string.login_third_fail));
                            if (LocalConfig.isVersionRelease) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put(channel.equals("weixin") ? "微信" : "QQ", "失败");
                                AnalySDK.trackEvent("登录", map);
                            }
                        }
                    }
                });
    }

    /**
     * Maps the SDK platform name to the server's channel string, so Wechat.NAME gives "weixin",
     * QQ.NAME gives "qq", and SinaWeibo.NAME falls through to "unknown".
     */
    private String getChannel(String platformName) {
        String channel = "unknown";

        if (Wechat.NAME.equals(platformName))
            channel = "weixin";
        else if (QQ.NAME.equals(platformName))
            channel = "qq";
        return channel;
    }

    /**
     * Only "m" maps to "1", while "f", null or any other value map to "2".
     */
    private String getUserGender(String gender) {
        String result = "2";
        if ("m".equals(gender)) {
            result = "1";
        }
        return result;
    }

    /**
     * Shows the success toast and nothing else, with no loading indicator to hide because share
     * methods never show it.
     */
    private void handleShare(Message msg) {
        final Platform platform = (Platform) msg.obj;

        ToastUtil.show(mActivity.getString(R.string.share_third_success));
    }

    /**
     * Forwards the result to mHandler instead of acting here, so the UI work runs on the handler's
     * thread, and Message.obtain reuses a pooled message.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Logger.e("onComplete", "======>" + System.currentTimeMillis());
        Message message = Message.obtain();
        message.what = 1;
        message.obj = platform;
        mHandler.sendMessage(message);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

        Message message = Message.obtain();
        message.what = 2;
        message.obj = platform;
        mHandler.sendMessage(message);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message message = Message.obtain();
        message.what = 3;
        message.obj = platform;
        mHandler.sendMessage(message);
    }

    /**
     * Clears any stored authorization before the install check, then uses this helper as listener,
     * so success ends in handleShare with no server record.
     */
    public void shareWechat(ShareInfo shareInfo) {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }

        if (!platform.isClientValid()) {
            ToastUtil.show(mActivity.getString(R.string.share_install_wechat));
            return;
        }
        isLogin = false;
        platform.setPlatformActionListener(this);
        platform.share(initShareParamsOfWechat(shareInfo));
    }

    /**
     * ENVELOPE shares use this helper and get only a toast, while every other type gets
     * listener("wechat"), which records the share when a user is logged in.
     */
    public void shareFriend(ShareInfo shareInfo) {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);

        if (!platform.isClientValid()) {
            ToastUtil.show(mActivity.getString(R.string.share_install_wechat));
            return;
        }
        isLogin = false;
        if (shareInfo.getType() == ShareInfo.TYPE.ENVELOPE)
            platform.setPlatformActionListener(this);
        else
            platform.setPlatformActionListener(listener("wechat", shareInfo));
        platform.share(initShareParamsOfFriend(shareInfo));
    }

    /**
     * Does not go through ShareSDK: with no current user it sends the user to login, otherwise it
     * opens the recent-contact list carrying the share fields.
     */
    public void shareGroup(ShareInfo shareInfo) {

        if (BlockNewApi.getInstance().getmMe() == null) {
            CommonUtils.goLogin(mActivity);
        } else {
            isLogin = false;
            RecentContactListActivity.startActivityWithShareMessage(mActivity,
                    shareInfo.getTitle(),
                    shareInfo.getText(),
                    shareInfo.getImageUrl(), shareInfo.getLink(), shareInfo.getLocalData());
        }
    }

    /**
     * Like shareWechat, a QQ share is never recorded with the server.
     */
    public void shareQQ(ShareInfo shareInfo) {
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        if (!platform.isClientValid()) {
            ToastUtil.show(mActivity.getString(R.string.share_install_qq));
            return;
        }
        isLogin = false;
        platform.setPlatformActionListener(this);
        platform.share(initShareParamsOfQQ(shareInfo));
    }

    /**
     * QZone shares are recorded under the channel "qq", the same as QQ logins.
     */
    public void shareQzone(ShareInfo shareInfo) {
        Platform platform = ShareSDK.getPlatform(QZone.NAME);
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        if (!platform.isClientValid()) {
            ToastUtil.show(mActivity.getString(R.string.share_install_qq));
            return;
        }
        isLogin = false;
        platform.setPlatformActionListener(listener("qq", shareInfo));
        platform.share(initShareParamsOfQzone(shareInfo));
    }

    /**
     * Weibo shares are recorded under the channel "sina".
     */
    public void shareWeibo(ShareInfo shareInfo) {
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        if (!platform.isClientValid()) {
            ToastUtil.show(mActivity.getString(R.string.share_install_weibo));
            return;
        }
        isLogin = false;
        platform.setPlatformActionListener(listener("sina", shareInfo));
        platform.share(initShareParamsOfWeibo(shareInfo));
    }

    /**
     * Builds a listener that, on success, saves a Share with the current user id, the title, the
     * link and the given channel. Errors and cancels go to mHandler with codes 2 and 3, like this
     * helper's own callbacks.
     */
    private PlatformActionListener listener(String channel, ShareInfo info) {
        return new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (CommonUtils.isLogin()) {
                    Share share = new Share();
                    share.customer_id = BlockNewApi.getMeId();
                    share.content = info.getTitle();
                    share.url = info.getLink();
                    share.channel = channel;

                    // The response is observed on the main thread before the toast, and a positive
                    // bonus shows a toast with the amount while zero or less shows the plain
                    // success text.
                    BlockNewApi.getInstance().save_new(share).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RxSubscriber<Share>() {
                                @Override
                                public void _onNext(Share share) {
                                    if (share.bonus > 0)
                                        ToastUtil.show(String.format("分享成功，奖励您%s牛刀", share.bonus));
                                    else
                                        ToastUtil.show(mActivity.getString(R.string.share_third_success));
                                }
                            });
                } else {
                    // With no logged-in user nothing is saved, and Observable.just(1) only serves
                    // to move the toast onto the main thread.
                    Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(integer ->
                                    ToastUtil.show(mActivity.getString(R.string.share_third_success)));
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Message message = Message.obtain();
                message.what = 2;
                message.obj = platform;
                mHandler.sendMessage(message);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Message message = Message.obtain();
                message.what = 3;
                message.obj = platform;
                mHandler.sendMessage(message);
            }
        };
    }

    // ====================================== 以下为登录

    public void loginByWechat() {
        // Stale authorization is removed first so that authorize requests a fresh profile.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }

        if (!platform.isClientValid()) {
            // Only the WeChat path records a failed login in analytics when the client is missing,
            // and the QQ path only shows the toast.
            if (LocalConfig.isVersionRelease) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("微信", "失败");
                AnalySDK.trackEvent("登录", map);
            }

            ToastUtil.show(mActivity.getString(R.string.share_install_wechat));
            return;
        }
        // The indicator shown here is hidden by mHandler on error or cancel, by handleLogin once
        // the server answers, or by authorize when the platform is null.
        mActivity.showLoading();
        platform.setPlatformActionListener(this);
        platform.SSOSetting(false);

        authorize(platform);
    }

    public void loginByQQ() {
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        if (!platform.isClientValid()) {
            ToastUtil.show(mActivity.getString(R.string.share_install_qq));
            return;
        }
        mActivity.showLoading();
        platform.setPlatformActionListener(this);
        platform.SSOSetting(false);
        authorize(platform);
    }

    /**
     * Sets isLogin before showUser because the completion callback reads it through mHandler, and
     * setting it after the call could let a fast callback be handled as a share.
     */
    private void authorize(Platform plat) {
        if (plat == null) {
            mActivity.hintLoading();
            return;
        }

        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }

        isLogin = true;
        // Requests the user's profile from the platform, and success reaches handleLogin through
        // onComplete with the data in PlatformDb.
        plat.showUser(null);
    }

    /**
     * WeChat gets a webpage share whose URL is the link and whose card uses the title, text and
     * image.
     */
    private Platform.ShareParams initShareParamsOfWechat(ShareInfo shareInfo) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(shareInfo.getTitle());
        params.setText(shareInfo.getText());
        params.setImageUrl(shareInfo.getImageUrl());
        params.setUrl(shareInfo.getLink());
        return params;
    }

    Platform.ShareParams initShareParamsOfFriend(ShareInfo shareInfo) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        // For TOPIC shares the text is used as the title and also as the text, and other types use
        // the real title.
        if (shareInfo.getType() == ShareInfo.TYPE.TOPIC)
            params.setTitle(shareInfo.getText());
        else
            params.setTitle(shareInfo.getTitle());
        params.setText(shareInfo.getText());
        params.setImageUrl(shareInfo.getImageUrl());
        params.setUrl(shareInfo.getLink());
        return params;
    }

    /**
     * QQ gets no share type, and the link is passed as the title URL.
     */
    private Platform.ShareParams initShareParamsOfQQ(ShareInfo shareInfo) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(shareInfo.getTitle());
        params.setTitleUrl(shareInfo.getLink());
        params.setText(shareInfo.getText());
        params.setImageUrl(shareInfo.getImageUrl());
        return params;
    }

    /**
     * QZone uses the link for the title URL, the site and the site URL.
     */
    private Platform.ShareParams initShareParamsOfQzone(ShareInfo shareInfo) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(shareInfo.getTitle());
        params.setTitleUrl(shareInfo.getLink());
        params.setText(shareInfo.getText());
        params.setImageUrl(shareInfo.getImageUrl());
        params.setSite(shareInfo.getLink());
        params.setSiteUrl(shareInfo.getLink());
        return params;
    }

    /**
     * 微博没有单独的链接字段，链接拼在正文后面
     */
    private Platform.ShareParams initShareParamsOfWeibo(ShareInfo shareInfo) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(shareInfo.getTitle());
        // The text and link are joined with no separator, so text "Hi" and link "L" give "HiL",
        // and a null text becomes the literal "null" in front of the link.
        params.setText(shareInfo.getText() + shareInfo.getLink());
        params.setImageUrl(shareInfo.getImageUrl());
        return params;
    }
}
