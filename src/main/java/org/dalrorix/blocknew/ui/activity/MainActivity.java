/*
 * Hosts the app's three bottom-navigation tabs as fragments in one container, showing one and
 * hiding the others rather than replacing them. initView logs in to the shop and flat-map services
 * for a logged-in user, routes any deep link in the launching intent, builds or restores the tabs,
 * checks for an app update and asks for contacts and storage permissions. lastShowFragmentIndex
 * records the visible tab and is shared by navigation clicks, deep-link routing and
 * switchFragment, which indexes the fragments array and so needs initFragments to have run.
 * Activity results and permission results are passed on to the tabs.
 */
package org.dalrorix.blocknew.ui.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import org.dalrorix.blocknew.ActivityCollector;
import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.Version;
import org.dalrorix.blocknew.service.MyBinder;
import org.dalrorix.blocknew.ui.activity.home.MallFragment;
import org.dalrorix.blocknew.ui.activity.im.GroupDetailActivity;
import org.dalrorix.blocknew.ui.activity.mall.GoodsDetailsActivity;
import org.dalrorix.blocknew.ui.activity.topic.TopicDetailsActivity;
import org.dalrorix.blocknew.ui.dialog.VersionUpdateDialog;
import org.dalrorix.blocknew.ui.fragment.home.InfoFragment;
import org.dalrorix.blocknew.ui.fragment.home.MineFragment;
import org.dalrorix.blocknew.ui.view.BottomNavigationViewHelper;
import org.dalrorix.blocknew.ui.view.PushToast;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Logout;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.permission.PermissionHelper;
import org.dalrorix.blocknew.utils.permission.PermissionInterface;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, PermissionInterface {

    /**
     * Built in initView with this activity as both host and PermissionInterface; its answer
     * arrives through onRequestPermissionsResult.
     */
    private PermissionHelper mPermissionHelper;

    /**
     * Prefix of each tab fragment's tag, followed by its array index (tab 2 becomes "main_tab_2"),
     * so initFragments can find tabs that survived recreation by tag.
     */
    private static final String TAB_TAG = "main_tab_";

    private Fragment[] fragments;

    /**
     * Index of the visible tab: 0 mall, 1 info, 2 mine. It must match what is on screen, because
     * switchFragment hides fragments[lastIndex]; every caller of switchFragment updates it right
     * after the call.
     */
    public int lastShowFragmentIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Only a logged-in user gets the two service logins at startup.
        if (CommonUtils.isLogin()) {
            BlockNewApi.getInstance().loginShop();
            BlockNewApi.getInstance().loginFlatMap();
        }

        // The logout event repeats those logins, but only while CommonUtils still reports a login.
        registerRxBus(RxBusEvent_Logout.class, event -> {
            if (CommonUtils.isLogin()) {
                BlockNewApi.getInstance().loginShop();
                BlockNewApi.getInstance().loginFlatMap();
            }
        });

        parseScheme();

        // Must exist before requestPermissions below and before any permission result is forwarded
        // to it.
        mPermissionHelper = new PermissionHelper(this, this);

        setListener();

        initFragments();

        loginByToken();

        checkVersion();

        mPermissionHelper.requestPermissions();

        CommonUtils.bindMobile(activity);
    }

    @Override
    public void initIntent() {

    }

    protected void setListener() {
        BottomNavigationView navigationView = findViewById(R.id.bnvNavigation);
        BottomNavigationViewHelper.disableShiftMode(navigationView);
        navigationView.setOnNavigationItemSelectedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.e("MainActivity onResume", "======>" + System.currentTimeMillis());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer task that onServiceConnected started on the bound service's binder.
        if (myBinder != null) {
            myBinder.stopTimeTask();
        }
        // unbindService throws IllegalArgumentException for a connection that is not bound; that
        // case is only logged, so teardown continues.
        if (connection != null && activity != null) {
            try {
                activity.unbindService(connection);
            } catch (IllegalArgumentException e) {
                Logger.e("MainActivity onDestroy", "service not bound");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("---- MainActivity ----", "-------- requestCode: " + requestCode + ", resultCode: " + resultCode);
        // Result code 1000 means the deep link in the current intent is read again; any other
        // result goes to each non-null tab, and code 111 also runs the first-launch authorization
        // check first.
        if (resultCode == 1000) {
            parseScheme();
        } else {
            if (111 == resultCode) {
                isInvitationDialogShow();
            }

            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // parseScheme reads getIntent(), so the new intent must replace the stored one or the old
        // link would be parsed.
        setIntent(intent);
        parseScheme();
    }

    private MyBinder myBinder;

    /**
     * On connection the binder is cast to MyBinder and its timer task started; onDestroy stops the
     * task and unbinds.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            myBinder = (MyBinder) service;
            myBinder.startTimeTask();
        }
    };

    /**
     * New tab instances are built first, then any tab found under its tag replaces its fresh copy.
     * If even one was found, nothing is added, since the manager already holds it. Otherwise only
     * the mall tab is added and shown; the other two are added lazily by switchFragment on first
     * use.
     */
    private void initFragments() {
        MallFragment mallFragment = new MallFragment();
        fragments = new Fragment[]{mallFragment, new InfoFragment(), new MineFragment()};

        lastShowFragmentIndex = 0;
        // After recreation the manager already holds the earlier tabs, so they are reused.
        FragmentManager fragmentManager = getSupportFragmentManager();
        boolean restored = false;
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(TAB_TAG + i);
            if (fragment != null) {
                fragments[i] = fragment;
                restored = true;
                // The visible tab is the one not hidden; restoring tabs 0 and 1 with 1 visible
                // gives lastShowFragmentIndex 1.
                if (!fragment.isHidden()) {
                    lastShowFragmentIndex = i;
                }
            }
        }
        if (restored) {
            return;
        }
        fragmentManager
                .beginTransaction()
                .add(R.id.flContent, mallFragment, TAB_TAG + 0)
                .show(mallFragment)
                .commit();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Each menu item maps to a fixed tab index, and selecting the tab already shown does
        // nothing. Returning true lets the view mark the item selected; an unknown id returns
        // false so it is not.
        switch (item.getItemId()) {
            case R.id.navigation_group: {
                if(lastShowFragmentIndex != 0) {
                    switchFragment(lastShowFragmentIndex, 0);
                    lastShowFragmentIndex = 0;
                }
                return true;
            }
            case R.id.navigation_info: {
                if(lastShowFragmentIndex != 1) {
                    switchFragment(lastShowFragmentIndex, 1);
                    lastShowFragmentIndex = 1;
                }
                return true;
            }
            case R.id.navigation_mine: {
                if(lastShowFragmentIndex != 2) {
                    // Leaving for the mine tab hides any push toast and refreshes the gold
                    // balance; the boolean result is ignored.
                    PushToast.getInstance().hide();
                    switchFragment(lastShowFragmentIndex, 2);
                    lastShowFragmentIndex = 2;

                    MineFragment.updateGold()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RxSubscriber<Boolean>() {
                                @Override
                                public void _onNext(Boolean aBoolean) {

                                }
                            });
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the target tab if the manager does not hold it yet, then shows it and hides the
     * previous one in a single transaction. Callers must pass different indexes and update
     * lastShowFragmentIndex themselves. commitAllowingStateLoss lets the switch run even after
     * state has been saved, such as from a deep link in onNewIntent, at the risk of the change not
     * surviving recreation.
     */
    public void switchFragment(int lastIndex, int index) {
        //获取全局的FragmentManager
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 判断Fragment是否已经添加过,若未，则添加
        if (!fragments[index].isAdded()) {
            // 使用transaction添加Fragment到Activity中
            transaction.add(R.id.flContent, fragments[index], TAB_TAG + index);
        }
        // 显示需要切换的Fragment
        transaction.show(fragments[index]);
        // 隐藏当前的Fragment
        transaction.hide(fragments[lastIndex]);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Runs authorization only while the first-use flag is set, then clears it so it happens once.
     */
    private void isInvitationDialogShow() {
        boolean isFirst = BlockNewApi.getInstance().isFirst();
        if (isFirst) {
            CommonUtils.authorize(activity);
            BlockNewApi.getInstance().setFirst(false);
        }
    }

    /**
     * Asks the server for version records matching device "android" and this build's channel
     * meta-data, and compares the first record with the installed version code.
     */
    private void checkVersion() {
        BlockNewApi.getInstance()
                .query_new(Version.class, Conditions.build("device", "android").add("channel", CommonUtils.getAppMetaData(this, "channel")))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Version>>() {
                    @Override
                    public void _onNext(ArrayList<Version> versions) {
                        if (versions != null && versions.size() > 0) {
                            final Version version = versions.get(0);

                            int compare = CommonUtils._compareVersion(version.version, CommonUtils.getVersionCode(MainActivity.this));
                            // A positive comparison stores the newer version string; any other
                            // result stores an empty string.
                            if (compare > 0) {
                                SpDao.putVersion(version.version);
                            } else {
                                SpDao.putVersion("");
                            }

                            // The update dialog appears when the comparison returns exactly 1, or
                            // when it is positive and the record's flag is above zero.
                            if (compare == 1 || (compare > 0 && version.flag > 0)) {
                                AllenVersionChecker
                                        .getInstance()
                                        .downloadOnly(crateUIData(version))
                                        .setSilentDownload(false)
                                        .setShowNotification(false)
                                        .setShowDownloadingDialog(true)
                                        .setForceUpdateListener(() -> {
                                            // A positive flag marks the update as required:
                                            // leaving the forced update exits the whole app.
                                            if (version.flag > 0) {
                                                ActivityCollector.AppExit();
                                            }
                                        })
                                        .setShowDownloadFailDialog(true)
                                        .setCustomVersionDialogListener((context, versionBundle) -> {
                                            // Replaces the library's default prompt with the app's
                                            // own dialog built from the version bundle.
                                            VersionUpdateDialog dialog = new VersionUpdateDialog(context, versionBundle);
                                            return dialog;
                                        })
                                        .excuteMission(MainActivity.this);
                            }
                        }
                    }
                });
    }

    /**
     * Fills the update dialog's data: a localized title plus the record's download URI and release
     * notes.
     */
    private UIData crateUIData(Version version) {
        UIData uiData = UIData.create();
        uiData.setTitle(getString(R.string.update_title));
        uiData.setDownloadUrl(version.uri);
        uiData.setContent(version.notes);
        return uiData;
    }

    private void loginByToken() {
    }

    /**
     * Routes a VIEW intent by its path: "/topic", "/goods" and "/room" need a non-empty "id" query
     * parameter and open the matching detail screen, while "/redpack" needs no id and switches to
     * the info tab. E.g. a path "/goods" with id=42 opens goods details for "42".
     */
    private void parseScheme() {
        Intent intent = getIntent();
        if(intent != null) {

            if(intent.getCategories() != null) {
                // The "topic_used" category marks a topic link already handled, so re-parsing the
                // same intent, as after result code 1000, does not open the topic again.
                if(intent.getCategories().contains("topic_used")) {
                    return;
                }
            }

            String action = intent.getAction();
            Uri uri = intent.getData();
            if (uri != null && !Uri.EMPTY.equals(uri)) {
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String path = uri.getPath();
            }

            if (Intent.ACTION_VIEW.equals(action)) {
                Uri data = intent.getData();

                String scheme = data.getScheme();
                String host = data.getHost();
                String path = data.getPath();
                Logger.i(TAG, "url -------- scheme: " + scheme);
                Logger.i(TAG, "url -------- host: " + host);
                Logger.i(TAG, "url -------- path: " + path);

                String id = data.getQueryParameter("id");
                Logger.i(TAG, "url -------- id: " + id);

                if (!StringUtil.isEmpty(path) && !StringUtil.isEmpty(id)) {
                    if (path.equals("/topic")) {
                        SwitchActivityUtil.startActivity(MainActivity.this,
                                new Intent(this, TopicDetailsActivity.class)
                                        .putExtra("extra_topic_id", id));
                        // Only topic links are marked; goods and room links open again whenever
                        // the same intent is parsed again.
                        getIntent().addCategory("topic_used");
                    }

                    if(path.equals("/goods")) {
                        GoodsDetailsActivity.openActivity(activity, id);
                    }

                    if(path.equals("/room")) {
                        GroupDetailActivity.openActivity(activity, id);
                    }
                }

                if("/redpack".equals(path)) {
                    if(lastShowFragmentIndex != 1) {
                        switchFragment(lastShowFragmentIndex, 1);
                        lastShowFragmentIndex = 1;
                    }
                }
            }
        }
    }
    //--------------------------------------- 权限 ---------------------------------------

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The tabs ask through this activity too, so each helper gets the answer to its own code.
        mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
        // Each tab receives every result; the request codes decide which helper acts on it.
        for (Fragment fragment : fragments) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public int getPermissionsRequestCode() {
        // Request code this activity's helper matches its results against.
        return 0;
    }

    @Override
    public String[] getPermissions() {
        // Contacts and external storage, read and write, are requested together at startup.
        return new String[]{
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    @Override
    public void requestPermissionsSuccess() {}

    @Override
    public void requestPermissionsFail() {
        // Any refusal only shows a toast; a full grant does nothing.
        ToastUtil.show(getString(R.string.tip_request_permissions_fail));
    }
}
