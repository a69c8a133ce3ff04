/*
 * Renders the signed-in user's profile page (avatar, name, badge, gold balance, cash and
 * verification state) or a logged-out placeholder, and routes taps on its entries to other
 * screens. initView takes the current customer from BlockNewApi, subscribes to "customer_update"
 * bus events and draws through _initView; each such event replaces the customer and redraws.
 * onResume runs updateGold, which re-reads two wallet balances, writes them into the application's
 * shared mMe, saves it with SpDao and posts "customer_update", so the redraw arrives through the
 * bus rather than from the subscriber. Many taps send an analytics event when
 * LocalConfig.isVersionRelease is set before opening their screen.
 */
package org.dalrorix.blocknew.ui.fragment.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mob.analysdk.AnalySDK;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Wallet;
import org.dalrorix.blocknew.ui.activity.customer.CustomerEditActivity;
import org.dalrorix.blocknew.ui.activity.home.GoldListActivity;
import org.dalrorix.blocknew.ui.activity.home.IntegralActivity;
import org.dalrorix.blocknew.ui.activity.home.InvitationActivity;
import org.dalrorix.blocknew.ui.activity.home.MyTokenActivity;
import org.dalrorix.blocknew.ui.activity.home.ProofListActivity;
import org.dalrorix.blocknew.ui.activity.home.SetActivity;
import org.dalrorix.blocknew.ui.activity.im.FoldListActivity;
import org.dalrorix.blocknew.ui.activity.mall.MallCenterActivity;
import org.dalrorix.blocknew.ui.activity.mall.MallEventListActivity;
import org.dalrorix.blocknew.ui.activity.topic.TopicListActivity;
import org.dalrorix.blocknew.ui.fragment.BaseFragment;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

import pl.droidsonroids.gif.GifImageView;

public class MineFragment extends BaseFragment {
    @BindView(R.id.iv_icon)
    ImageView userIcon;
    @BindView(R.id.icon_v)
    GifImageView iconV;
    @BindView(R.id.btn_balance)
    View btnBalance;
    @BindView(R.id.tv_balance)
    TextView userBalance;
    @BindView(R.id.tv_cash)
    TextView userCash;
    @BindView(R.id.tv_name)
    TextView userName;
    @BindView(R.id.ll_login)
    View vLogined;
    @BindView(R.id.tv_not_login)
    View vNotLogin;
    @BindView(R.id.vRz)
    View vRz;
    @BindView(R.id.rz)
    TextView tvRz;
    @BindView(R.id.tv_assert)
    TextView tv_assert;
    /**
     * Customer being shown; null means logged out. Set in initView and replaced by each
     * customer_update event, and onClick treats null as not logged in.
     */
    Customer customer;
    
    /**
     * Handles the settings and balance entries, which sit outside onClick's null-customer check:
     * settings is gated on CommonUtils.isLogin() instead, and balance opens the gold list with no
     * login check at all.
     */
    @OnClick({R.id.btn_setting,R.id.btn_balance})
    void click(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_setting:
                if(LocalConfig.isVersionRelease){
                    HashMap<String,Object> int_map = new HashMap<>();
                    String[] msgEvent={"功能点","设置"};
                    // Copies the array as key/value pairs: with two entries the loop runs once at
                    // i = 0 and stops at i = 2, so the map holds exactly one pair.
                    for (int i = 0; i < msgEvent.length-1; i+=2) {
                        int_map.put(msgEvent[i],msgEvent[i+1]);
                    }
                    AnalySDK.trackEvent("我的",int_map);
                }

                if (CommonUtils.isLogin()) {
                    SwitchActivityUtil.startActivity(activity, new Intent(activity, SetActivity.class));
                } else {
                    CommonUtils.goLogin(activity);
                }
                break;
            case R.id.btn_balance:
                // Same coin id whose wallet quantity updateGold stores into the user's gold.
                GoldListActivity.openActivity(activity,"e783617071814d9e856023b7e9aca8c4");
                break;
        }
    }

    /**
     * Every listed id first needs a non-null customer, else the login screen opens; this is how
     * tv_not_login, which has no case below, leads to login.
     */
    @OnClick({R.id.btn_integral, R.id.ll_head, R.id.btn_article, R.id.btn_collect, R.id.btn_token, R.id.btn_invitation, R.id.btn_mall_center, R.id.btn_mall_event, R.id.btn_proof, R.id.btn_fold, R.id.btn_assert, R.id.btn_business, R.id.btn_server, R.id.tv_not_login, R.id.vRz})
    void onClick(View v) {
        if (customer ==null){
            CommonUtils.goLogin(activity);
            return;
        }
        switch (v.getId()) {
            case R.id.btn_integral:{
                if(LocalConfig.isVersionRelease){
                    HashMap<String,Object> int_map = new HashMap<>();
                    String[] msgEvent={"功能点","积分"};
                    for (int i = 0; i < msgEvent.length-1; i+=2) {
                        int_map.put(msgEvent[i],msgEvent[i+1]);
                    }
                    AnalySDK.trackEvent("我的",int_map);
                }
                SwitchActivityUtil.startActivity(activity, new Intent(activity, IntegralActivity.class));
                break;
            }
            case R.id.ll_head: {
                if(LocalConfig.isVersionRelease){
                    HashMap<String,Object> int_map = new HashMap<>();
                    String[] msgEvent={"功能点","编辑资料"};
                    for (int i = 0; i < msgEvent.length-1; i+=2) {
                        int_map.put(msgEvent[i],msgEvent[i+1]);
                    }
                    AnalySDK.trackEvent("我的",int_map);
                }

                SwitchActivityUtil.startActivity(activity, new Intent(activity, CustomerEditActivity.class));
                break;
            }
            case R.id.btn_article:
                // The same screen opens with topic_list_type 0 here and 1 for btn_collect.
                SwitchActivityUtil.startActivity(activity, new Intent(activity, TopicListActivity.class).putExtra("topic_list_type", 0));
                break;
            case R.id.btn_collect:{
                if(LocalConfig.isVersionRelease){
                    HashMap<String,Object> int_map = new HashMap<>();
                    String[] msgEvent={"功能点","收藏"};
                    for (int i = 0; i < msgEvent.length-1; i+=2) {
                        int_map.put(msgEvent[i],msgEvent[i+1]);
                    }
                    AnalySDK.trackEvent("我的",int_map);
                }
                SwitchActivityUtil.startActivity(activity, new Intent(activity, TopicListActivity.class).putExtra("topic_list_type", 1));
                break;
            }
            case R.id.btn_token:{
                if(LocalConfig.isVersionRelease){
                    HashMap<String,Object> int_map = new HashMap<>();
                    String[] msgEvent={"功能点","糖果"};
                    for (int i = 0; i < msgEvent.length-1; i+=2) {
                        int_map.put(msgEvent[i],msgEvent[i+1]);
                    }
                    AnalySDK.trackEvent("我的",int_map);
                }
                MyTokenActivity.openActivity(activity);
                break;
            }
            case R.id.btn_invitation:{
                if(LocalConfig.isVersionRelease){
                    HashMap<String,Object> int_map = new HashMap<>();
                    String[] msgEvent={"功能点","邀请码"};
                    for (int i = 0; i < msgEvent.length-1; i+=2) {
                        int_map.put(msgEvent[i],msgEvent[i+1]);
                    }
                    AnalySDK.trackEvent("我的",int_map);
                }
                InvitationActivity.openActivity(activity);
                break;
            }
            case R.id.btn_mall_center:{
                if(LocalConfig.isVersionRelease){
                    HashMap<String,Object> int_map = new HashMap<>();
                    String[] msgEvent={"功能点","购物"};
                    for (int i = 0; i < msgEvent.length-1; i+=2) {
                        int_map.put(msgEvent[i],msgEvent[i+1]);
                    }
                    AnalySDK.trackEvent("我的",int_map);
                }
                MallCenterActivity.openActivity(activity);
                break;
            }
            case R.id.btn_mall_event:{
                if(LocalConfig.isVersionRelease){
                    HashMap<String,Object> int_map = new HashMap<>();
                    String[] msgEvent={"功能点","活动"};
                    for (int i = 0; i < msgEvent.length-1; i+=2) {
                        int_map.put(msgEvent[i],msgEvent[i+1]);
                    }
                    AnalySDK.trackEvent("我的",int_map);
                }
                MallEventListActivity.openActivity(activity);
                break;
            }
            case R.id.btn_proof:{
                if(LocalConfig.isVersionRelease){
                    HashMap<String,Object> int_map = new HashMap<>();
                    String[] msgEvent={"功能点","证书"};
                    for (int i = 0; i < msgEvent.length-1; i+=2) {
                        int_map.put(msgEvent[i],msgEvent[i+1]);
                    }
                    AnalySDK.trackEvent("我的",int_map);
                }
                ProofListActivity.openActivity(activity);
                break;
            }
            case R.id.btn_fold:
                FoldListActivity.openActivity(activity);
                break;
            case R.id.btn_assert:
                // Same coin id whose wallet quantity updateGold stores into the user's cash.
                GoldListActivity.openActivity(activity,"8f5205c873694a6cb31d759986c02bac");
                break;
            case R.id.btn_server:
                // Reads the service contact from BlockNewApi's current user rather than from the
                // customer field, and does nothing when that user has no service entry.
                if (BlockNewApi.getInstance().getmMe().service != null) {
                    IMUtil.openPrivateChat(activity, BlockNewApi.getInstance().getmMe().service.service_customer_id, "我的客服");
                }
                break;
            case R.id.vRz:
                CommonUtils.authorize(activity);
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // A server config value of 0 for this key hides the balance entry; any other value leaves
        // it as laid out.
        if (SpDao.getSeverConfigByKey_int("android-switch-1.2.8") == 0) {
            btnBalance.setVisibility(View.GONE);
        }

        // Snapshot of the current user; later changes reach this fragment only through the bus
        // subscription below.
        customer = BlockNewApi.getInstance().getmMe();

        // Registered before the first _initView so an update posted by onResume's updateGold
        // redraws the page; events with any other tag are ignored.
        registerRxBus(RxBusEvent.class, rxBusEvent -> {
            if (rxBusEvent.getTag().equals("customer_update")) {
                customer = (Customer) rxBusEvent.getData();
                _initView();
            }
        });
        _initView();
    }

    /**
     * Redraws the bound views from the customer field, so it must run after binding; with a null
     * customer it shows the logged-out layout, hides the badge and verification row, and resets
     * the avatar to the default image.
     */
    void _initView()
    {
        if (customer != null) {
            // The two build flavours differ in the label resource and in the BND suffix after the
            // gold figure.
            if(LocalConfig.isVersionChina)
            {
                userBalance.setText(getString(R.string.wallet_balance) + customer.gold + " >");
            }else {
                userBalance.setText(getString(R.string.wallet_balance_china_not) + customer.gold+"BND"+" >");
            }
            vLogined.setVisibility(View.VISIBLE);
            vNotLogin.setVisibility(View.GONE);

            ImageLoadUtil.GlideImage(this,userIcon, customer.avatar, R.drawable.actionbar_avatar_default);
            userName.setText(customer.name);
            vRz.setVisibility(View.VISIBLE);
            // An empty alipayid shows the verification prompt, which tapping vRz acts on through
            // onClick; a non-empty one shows the verified label.
            tvRz.setText(TextUtils.isEmpty(customer.alipayid)?"实名认证 >":"实名用户");
            // cash is held in hundredths: 1234 becomes "12.34元". Dividing by 100 always
            // terminates, so BigDecimal.divide without a scale does not throw here.
            userCash.setText(new BigDecimal(customer.cash).divide(new BigDecimal(100)).toString()+"元");
            // Badge image by certificate level: 2 and 3 have their own images, 99 another, and 1
            // or any other positive value keeps icon_v; 0 or below hides the badge.
            if (customer.certificate > 0) {
                iconV.setVisibility(View.VISIBLE);
                int id = R.drawable.icon_v;
                switch (customer.certificate) {
                    case 2:
                        id = R.drawable.icon_v2;
                        break;
                    case 3:
                        id = R.drawable.icon_v3;
                        break;
                    case 99:
                        id = R.drawable.icon_guan;
                        break;
                }
                iconV.setImageResource(id);
            } else
                iconV.setVisibility(View.GONE);
        }
        else {
            userCash.setText("去提现");
            vRz.setVisibility(View.GONE);
            vLogined.setVisibility(View.GONE);
            vNotLogin.setVisibility(View.VISIBLE);
            ImageLoadUtil.GlideImage(this,userIcon, "", R.drawable.actionbar_avatar_default);
            iconV.setVisibility(View.GONE);
        }

        // Set outside the login branches because the asset label depends only on the build
        // flavour.
        if(LocalConfig.isVersionChina)
        {
            tv_assert.setText(getString(R.string.mine_asset_china));
        }else {
            tv_assert.setText(getString(R.string.mine_asset_china_not));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The emitted Boolean is ignored; the visible effect comes from the customer_update event
        // updateGold posts, which the bus subscription in initView turns into a redraw.
        MineFragment.updateGold().observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<Boolean>() {
            @Override
            public void _onNext(Boolean aBoolean) {

            }
        });
    }

    /**
     * Emits false when no user id is stored, when the customer query does not return exactly one
     * row, or when the user is logged out at either check; otherwise emits true after the wallet
     * balances are applied. The observable is never completed, and a failed wallet query emits
     * nothing.
     */
    public static Observable<Boolean> updateGold() {
        return Observable.create(e -> {
            if (TextUtils.isEmpty(BlockNewApi.getMeId())) {
                e.onNext(false);
                return;
            }
            // The fetched row only confirms that the user exists; its gold and cash are not read,
            // since the values come from the wallets below.
            BlockNewApi.getInstance().query_new(Customer.class, Conditions.build("id", BlockNewApi.getMeId()), Filters.build("select", "gold,total_blank_proofs,cash")).subscribe(new RxSubscriber<ArrayList<Customer>>() {
                @Override
                public void _onNext(ArrayList<Customer> customers) {
                    // Login is checked here and again after the wallet query, because the user can
                    // log out while either request is in flight.
                    if (customers.size() == 1 && CommonUtils.isLogin()) {
                        // Refresh gold and cash from the wallets of these two coins
                        ArrayList<String> coins = new ArrayList<>();
                        coins.add("e783617071814d9e856023b7e9aca8c4");
                        coins.add("8f5205c873694a6cb31d759986c02bac");

                        // Asks for this user's wallets whose coin_id is in the list; results are
                        // handled on the main thread, where mMe is written and the bus event
                        // posted.
                        BlockNewApi.getInstance()
                                .query_new(Wallet.class,
                                        Conditions.build("customer_id", BlockNewApi.getMeId()).add("coin_id", coins))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(temp -> {
                                    if(CommonUtils.isLogin())
                                    {
                                        for (Wallet wallet:temp
                                                ) {
                                            // coin_id is matched case-insensitively; wallets for
                                            // any other coin are skipped.
                                            if(wallet.coin_id.equalsIgnoreCase("e783617071814d9e856023b7e9aca8c4"))
                                            {
                                                BlockNewApplication.getInstance().mMe.gold = wallet.quantity;
                                            }else if (wallet.coin_id.equalsIgnoreCase("8f5205c873694a6cb31d759986c02bac"))
                                            {
                                                // The quantity is narrowed with an int cast, which
                                                // drops any fractional part.
                                                BlockNewApplication.getInstance().mMe.cash = (int)wallet.quantity;
                                            }
                                        }
                                        // Persisted after both balances are applied, then
                                        // announced as customer_update for listeners such as
                                        // initView's subscription.
                                        SpDao.putCustomer(BlockNewApplication.getInstance().mMe);
                                        RxBus.getInstance().post(new RxBusEvent<>("customer_update", BlockNewApi.getInstance().getmMe()));
                                        e.onNext(true);
                                    }else
                                        e.onNext(false);
                                }, throwable -> {});
                    } else
                        e.onNext(false);
                }
            });
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine;
    }
}
