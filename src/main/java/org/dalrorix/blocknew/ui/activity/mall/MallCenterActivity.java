/*
 * Shows the user's shopping hub: wallet cash, a cart counter in the title bar, shortcuts into
 * order lists by status, and the default delivery address. initView fills the fixed parts once and
 * subscribes to cart-change events on the bus. onResume reloads the address on every return to the
 * screen, first from DeliveryAddressManager and, if that holds no named address, from MallDao. All
 * taps go through onClick, which sends a logged-out user to login before opening carts, orders or
 * address management, and logs an analytics event for most targets in release builds.
 */
package org.dalrorix.blocknew.ui.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mob.analysdk.AnalySDK;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.mall.DeliveryAddress;
import org.dalrorix.blocknew.models.mall.DeliveryAddressManager;
import org.dalrorix.blocknew.models.mall.GoodsCartManager;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class MallCenterActivity extends BaseActivity {

    @BindView(R.id.bar_right_tv)
    TextView bar_right_tv;
    @BindView(R.id.bar_title)
    TextView bar_title;
    @BindView(R.id.tv_cash)
    TextView userCash;

    @BindView(R.id.tvAddHint)
    TextView tvAddHint;
    @BindView(R.id.llParent)
    LinearLayout llParent;
    @BindView(R.id.rlDefault)
    RelativeLayout rlDefault;
    @BindView(R.id.tvNameAndMobile)
    TextView tvNameAndMobile;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.vGap)
    View vGap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_center;
    }

    /**
     * No extras are read, and openActivity starts this screen with a bare intent.
     */
    @Override
    public void initIntent() {

    }

    /**
     * One handler serves every listed id. Each case except the back arrow checks the current
     * customer first, so a logged-out tap opens login instead of the target screen.
     */
    @OnClick({R.id.bar_left_iv, R.id.bar_right_tv, R.id.tvOrderMore, R.id.llAll,
            R.id.llWaitSend, R.id.llWaitReceive, R.id.llWaitPay, R.id.llFinished, R.id.llParent, R.id.tvAddressMore})
    void onClick(View v) {
        // Read once per tap, so a login completed elsewhere is seen on the next tap without
        // reopening the screen.
        Customer customer = BlockNewApi.getInstance().getmMe();
        switch (v.getId()) {
            case R.id.bar_left_iv:
                SwitchActivityUtil.finishActivity(this);
                break;
            case R.id.bar_right_tv:
                if (customer == null) {
                    CommonUtils.goLogin(activity);
                } else {
                    // Analytics are sent only when LocalConfig.isVersionRelease is set. The event
                    // name is shared, and the map's single entry names the feature tapped, so the
                    // cases differ only in that value.
                    if (LocalConfig.isVersionRelease) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("功能点", "购物车");
                        AnalySDK.trackEvent("购物", map);
                    }
                    GoodsCartActivity.openActivity(activity);
                }
                break;
            // The more-orders link opens the same all-orders tab as llAll, but it logs no
            // analytics event.
            case R.id.tvOrderMore:
                if (customer == null) {
                    CommonUtils.goLogin(activity);
                } else {
                    OrderListActivity.openActivity(activity, activity.getString(R.string.tab_order_all));
                }
                break;
            case R.id.llAll:
                if (customer == null) {
                    CommonUtils.goLogin(activity);
                } else {
                    if (LocalConfig.isVersionRelease) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("功能点", "全部");
                        AnalySDK.trackEvent("购物", map);
                    }
                    OrderListActivity.openActivity(activity, activity.getString(R.string.tab_order_all));
                }
                break;
            case R.id.llWaitSend:
                if (customer == null) {
                    CommonUtils.goLogin(activity);
                } else {
                    if (LocalConfig.isVersionRelease) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("功能点", "待发货");
                        AnalySDK.trackEvent("购物", map);
                    }
                    OrderListActivity.openActivity(activity, activity.getString(R.string.tab_order_wait_send));
                }
                break;
            case R.id.llWaitReceive:
                if (customer == null) {
                    CommonUtils.goLogin(activity);
                } else {
                    if (LocalConfig.isVersionRelease) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("功能点", "待收货");
                        AnalySDK.trackEvent("购物", map);
                    }
                    OrderListActivity.openActivity(activity, activity.getString(R.string.tab_order_wait_receive));
                }
                break;
            case R.id.llWaitPay:
                if (customer == null) {
                    CommonUtils.goLogin(activity);
                } else {
                    if (LocalConfig.isVersionRelease) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("功能点", "待付款");
                        AnalySDK.trackEvent("购物", map);
                    }
                    OrderListActivity.openActivity(activity, activity.getString(R.string.tab_order_wait_pay));
                }
                break;
            case R.id.llFinished:
                if (customer == null) {
                    CommonUtils.goLogin(activity);
                } else {
                    if (LocalConfig.isVersionRelease) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("功能点", "已完成");
                        AnalySDK.trackEvent("购物", map);
                    }
                    OrderListActivity.openActivity(activity, activity.getString(R.string.tab_order_finished));
                }
                break;
            // The address card and its more link share one path to address management in MANAGER
            // mode. Any change made there is shown when onResume runs on return.
            case R.id.llParent:
            case R.id.tvAddressMore:
                if (customer == null) {
                    CommonUtils.goLogin(activity);
                } else {
                    if (LocalConfig.isVersionRelease) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("功能点", "管理地址");
                        AnalySDK.trackEvent("购物", map);
                    }
                    DeliveryAddressActivity.openActivity(this, DeliveryAddressActivity.TYPE.MANAGER);
                }

                break;
        }
    }


    /**
     * The intent carries no extras, which matches the empty initIntent.
     */
    public static void openActivity(Activity activity) {
        SwitchActivityUtil.startActivity(activity, new Intent(activity, MallCenterActivity.class));
    }

    /**
     * Sets up the parts that do not change while the screen is visible: title, cart button, hidden
     * default row and gap, wallet cash and cart count.
     */
    @Override
    protected void initView() {
        bar_title.setText("我的购物");
        bar_right_tv.setVisibility(View.VISIBLE);
        vGap.setVisibility(View.GONE);
        rlDefault.setVisibility(View.GONE);

        // cash is divided by 100 with BigDecimal, so a stored 12345 shows as 123.45 and 500 shows
        // as 5. Dividing by 100 always has an exact decimal result, so divide without a scale
        // cannot throw here. getmMe() is dereferenced directly, so the screen expects a signed-in
        // customer when it starts.
        userCash.setText(getString(R.string.wallet_cash) + new BigDecimal(BlockNewApi.getInstance().getmMe().cash).divide(new BigDecimal(100)).toString() + "元");
        // The first count is the local cart size; later changes arrive through the bus.
        updateCar(GoodsCartManager.getGoodsCarts().size());
        // Only events tagged update_goods_car matter. A non-null payload is taken as the new count
        // and must be an Integer, or the cast throws. A null payload means the count is taken
        // again from GoodsCartManager.
        registerRxBus(RxBusEvent.class, event -> {
            if ("update_goods_car".equals(event.getTag())) {
                if (event.getData() != null) {
                    updateCar((Integer) event.getData());
                } else {
                    updateCar(GoodsCartManager.getGoodsCarts().size());
                }
            }
        });
    }

    /**
     * With size 3, the button shows the cart label followed by (3).
     */
    private void updateCar(int size) {
        bar_right_tv.setText("购物车(" + size + ")");
    }

    /**
     * Runs on first show and on each return, for example after editing addresses, so the card
     * reflects the manager's current default.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initAddressView();
    }

    /**
     * Shows the cached default at once. Only when it has no name does it query the server, and
     * only for a logged-in customer. getDefault must not return null here, because name is read
     * directly.
     */
    private void initAddressView() {
        DeliveryAddress defaultAddress = DeliveryAddressManager.getDefault();
        setAddress(defaultAddress);
        if (StringUtil.isEmpty(defaultAddress.name)) {
            Customer customer = BlockNewApi.getInstance().getmMe();
            if (customer != null) {
                // Limits the address query to the current customer's id.
                Conditions conditions = Conditions.build().add("customer_id", customer.id);
                // Requests page 0 of the list. bindToLifecycle ends the subscription with the
                // activity, so the callbacks do not touch views after it is gone.
                MallDao.getInstance().getDeliveryAddressList(conditions, Filters.buildLastestPage(0))
                        .compose(bindToLifecycle())
                        .subscribe(new RxSubscriber<ArrayList<DeliveryAddress>>() {
                            @Override
                            public void _onNext(ArrayList<DeliveryAddress> list) {
                                // A null or empty result leaves the hint that setAddress showed.
                                // Otherwise the manager's list is replaced with the server copy,
                                // and its first entry is shown rather than a flagged default.
                                if (list != null && list.size() > 0) {
                                    DeliveryAddressManager.getList().clear();
                                    DeliveryAddressManager.getList().addAll(list);
                                    setAddress(list.get(0));
                                }
                            }

                            // Failures are ignored, so the add hint stays visible.
                            @Override
                            public void _onError(Throwable e) {

                            }
                        });
            } else {
                // When logged out, the hint text changes to ask for login, replacing the hint that
                // setAddress left.
                tvAddHint.setVisibility(View.VISIBLE);
                llParent.setVisibility(View.GONE);
                tvAddHint.setText(R.string.address_show_need_login);
            }
        }

    }

    /**
     * Shows either the address card or the add hint, never both. A null address and one with an
     * empty name are treated alike. Name and mobile are joined by a full-width comma.
     */
    private void setAddress(DeliveryAddress deliveryAddress) {

        if (deliveryAddress == null || StringUtil.isEmpty(deliveryAddress.name)) {
            tvAddHint.setVisibility(View.VISIBLE);
            llParent.setVisibility(View.GONE);
        } else {
            tvNameAndMobile.setText(deliveryAddress.name + "，" + deliveryAddress.mobile);
            tvAddress.setText(deliveryAddress.address_details);
            tvAddHint.setVisibility(View.GONE);
            llParent.setVisibility(View.VISIBLE);
        }
    }


}
