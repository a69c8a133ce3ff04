/*
 * Shows a splash banner, then opens the main screen once three independent events have each called
 * addCount: the config fetch ends (success or error), the stored-token login ends or is found
 * unnecessary, and a two-second timer fires. The third call starts MainActivity and finishes the
 * splash. Game categories are fetched as well but are not counted, so the splash never waits for
 * them. Release builds also log an analytics event recording the login state.
 */
package org.dalrorix.blocknew.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.mob.analysdk.AnalySDK;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.Config;
import org.dalrorix.blocknew.models.GameCategory;
import org.dalrorix.blocknew.utils.common.SpUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.ivBanner)
    ImageView ivBanner;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        // The banner image depends on the LocalConfig.isVersionChina flag.
        if (LocalConfig.isVersionChina) {
            ivBanner.setImageResource(R.drawable.icon_splash_china);
        } else {
            ivBanner.setImageResource(R.drawable.icon_splash_china_not);
        }

        BlockNewApi.getInstance()
                .query_new(Config.class, Filters.build())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Config>>() {

                    @Override
                    public void _onNext(ArrayList<Config> configs) {
                        SpDao.setConfigs(configs);
                        addCount();
                    }

                    @Override
                    public void _onError(Throwable th) {
                        // The error path still counts, so a failed config fetch cannot hold the
                        // splash open.
                        super._onError(th);
                        ToastUtil.show("服务器配置信息出错！");
                        addCount();
                    }
                });

        // The game categories, which the chat's game plugins and the game screens read from
        // local_config/game_category.
        BlockNewApi.getInstance()
                .query_new(GameCategory.class, Filters.build())
                .subscribe(new RxSubscriber<ArrayList<GameCategory>>() {
                    @Override
                    public void _onNext(ArrayList<GameCategory> categories) {
                        // Stored as one JSON string; this fetch has no error override and never
                        // calls addCount.
                        SpUtil.putString("local_config", "game_category", new Gson().toJson(categories));
                    }
                });

        // A non-empty stored token means a previous login, which is renewed through loginByToken.
        if (!TextUtils.isEmpty(SpDao.getAccount().token)) {
            if (LocalConfig.isVersionRelease) {
                HashMap<String, Object> properties = new HashMap<>();
                properties.put("登录了", "登录了");
                AnalySDK.trackEvent("打开 APP", properties);
            }

            BlockNewApi.getInstance().loginByToken(this)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Boolean>() {
                        @Override
                        public void _onNext(Boolean token) {
                            if (LocalConfig.isVersionRelease) {
                                HashMap<String, Object> properties = new HashMap<>();
                                properties.put("token", "成功");
                                AnalySDK.trackEvent("打开 APP", properties);
                            }

                            addCount();
                        }

                        @Override
                        public void _onError(Throwable th) {
                            if (LocalConfig.isVersionRelease) {
                                HashMap<String, Object> properties = new HashMap<>();
                                properties.put("token", "失败");
                                AnalySDK.trackEvent("打开 APP", properties);
                            }

                            // A failed token login still counts, and the stored account is cleared
                            // so the app continues as logged out.
                            addCount();
                            SpDao.clearAccount();
                            th.printStackTrace();
                        }
                    });
        } else {
            if (LocalConfig.isVersionRelease) {
                HashMap<String, Object> properties = new HashMap<>();
                properties.put("未登录", "未登录");
                AnalySDK.trackEvent("打开 APP", properties);
            }

            // Without a token there is no login to wait for, so this event counts at once.
            addCount();
        }

        startMainActivityDelayed();
    }

    @Override
    public void initIntent() {
    }

    private void startMainActivityDelayed() {
        // Sets a minimum display time: since the timer is one of the three counted events,
        // MainActivity cannot open before two seconds. E.g. config done at 300 ms and login at 800
        // ms give count 2, and the timer at 2000 ms makes it 3.
        Observable.timer(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Long>() {
                    @Override
                    public void _onNext(Long aLong) {
                        addCount();
                    }
                });
    }

    /**
     * Counted callbacks; all three are observed on the main thread, so the increments never race.
     */
    int count = 0;

    private void addCount() {
        count++;
        // The equality test starts MainActivity once, at the third call, and ignores any later
        // calls.
        if (count == 3) {
            SwitchActivityUtil.startActivity(SplashActivity.this, new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }
}
