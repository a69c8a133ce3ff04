/*
 * Builds the order confirmation screen. It fills goodsList from one of four sources: a single
 * buy-now item, a temporary list, a goods lookup by goods_id when joy_id is set, or the selected
 * cart items. Once filled, index 0 is an empty GoodsCart that the recycler draws as the header
 * row. Submitting creates an activity order for joy_id, or saves a normal order: that first checks
 * the wallet when any item costs integral, then opens payment for a positive total, or sets status
 * "3" on each order and opens the finish page for a zero total. RxBus events refresh the shipping
 * fee for an address or close the page, and item rows can pick a photo that is uploaded and
 * appended to that row's cart.
 */
package org.dalrorix.blocknew.ui.activity.mall;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhihu.matisse.Matisse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.models.Wallet;
import org.dalrorix.blocknew.models.mall.ActivityOrderRequest;
import org.dalrorix.blocknew.models.mall.ActivityOrderResult;
import org.dalrorix.blocknew.models.mall.DeliveryAddress;
import org.dalrorix.blocknew.models.mall.DeliveryAddressManager;
import org.dalrorix.blocknew.models.mall.Goods;
import org.dalrorix.blocknew.models.mall.GoodsCart;
import org.dalrorix.blocknew.models.mall.GoodsCartManager;
import org.dalrorix.blocknew.models.mall.Order;
import org.dalrorix.blocknew.models.mall.OrderRequest;
import org.dalrorix.blocknew.models.mall.OrderResult;
import org.dalrorix.blocknew.models.mall.ShippingFeeRequest;
import org.dalrorix.blocknew.models.mall.ShippingFeeResult;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.home.InvitationActivity;
import org.dalrorix.blocknew.ui.dialog.ProgressDialog;
import org.dalrorix.blocknew.ui.dialog.YesNoDialog;
import org.dalrorix.blocknew.ui.holder.SubmitOrderHeadViewHolder;
import org.dalrorix.blocknew.ui.holder.SubmitOrderListViewHolder;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.PhotoUtil;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.permission.PermissionHelper;
import org.dalrorix.blocknew.utils.permission.PermissionInterface;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * 提交订单
 */
public class SubmitOrderActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener<Goods>, PermissionInterface{
    @BindView(R.id.bar_title)
    TextView tvTitle;
    @BindView(R.id.lrv)
    LinearRecyclerView linearRecyclerView;
    @BindView(R.id.tvPriceTotal)
    TextView tvPriceTotal;
    @BindView(R.id.tvShippingFeeTotal)
    TextView tvShippingFeeTotal;
    private PermissionHelper mPermissionHelper;
    /**
     * Row view types: getItemViewType returns VIEW_HEAD (1) for position 0 and VIEW_LIST (2) for
     * every other position.
     */
    private final int VIEW_HEAD = 1;
    private final int VIEW_LIST = 1 + VIEW_HEAD;

    /**
     * Request code given to the photo picker in selectPic and matched again in onActivityResult.
     */
    public static final int RC_CHOOSE_PHOTO = 1001;
    /**
     * Backs the recycler through setModelList. Once filled, index 0 is a placeholder header entry
     * and real items start at index 1, which createOrder relies on when it skips the first entry.
     */
    public ArrayList<GoodsCart> goodsList = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * Set by a row's photo callback just before permissions are requested, and read when the
     * picked image comes back, so only one pending pick is tracked at a time.
     */
    public ImageView curImageView;
    public GoodsCart curGoodsCart;

    /**
     * A non-empty joy_id switches the page to activity mode: submit creates an activity order,
     * goods come from initGoodsList, and getShippingFee does nothing.
     */
    private String joy_id;
    private String goods_id;
    /**
     * Goes false while a shipping fee request is in flight, so update_shipping_fee events that
     * arrive meanwhile are dropped, not queued.
     */
    private boolean isResponse = true;
    /**
     * True when the page was opened for the selected cart items; a buy-now item or a bought-again
     * order leaves the cart selection out of the order.
     */
    private boolean fromSelectedCart = false;

    @OnClick({R.id.bar_left_iv, R.id.tvSubmitOrder})
    void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.bar_left_iv:
                SwitchActivityUtil.finishActivity(this);
                break;
            //提交订单
            case R.id.tvSubmitOrder:
                // Submitting needs a logged-in user; otherwise the login page opens and nothing is
                // sent.
                if (CommonUtils.isLogin()) {
                    if (!StringUtil.isEmpty(joy_id)) {
                        createActivityOrder(joy_id);
                    } else {
                        createOrder();
                    }
                } else {
                    CommonUtils.goLogin(this);
                }

                break;
        }
    }

    /**
     * 创建活动订单
     */
    private void createActivityOrder(String joy_id) {
        DeliveryAddress defaultAddress = DeliveryAddressManager.getDefault();
        // Both order paths refuse to start without a default address that has a non-empty name,
        // showing a toast instead.
        if (defaultAddress == null || StringUtil.isEmpty(defaultAddress.name)) {
            ToastUtil.show(getString(R.string.order_submit_address_none));
            return;
        }

        // The request is built from joy_id alone; the loaded goods list is not passed in.
        ActivityOrderRequest request = ActivityOrderRequest.getRequest(joy_id);
        MallDao.getInstance().createActivityOrder(request).compose(this.<ActivityOrderResult>bindToLifecycle()).subscribe(new RxSubscriber<ActivityOrderResult>() {
            @Override
            public void _onNext(ActivityOrderResult orderResult) {
                // Only a success value of exactly "1" counts; any other result leaves the page
                // open with no message here. On success it opens the order list on the wait-send
                // tab and closes this page.
                if (orderResult != null && !StringUtil.isEmpty(orderResult.success) && "1".equals(orderResult.success)) {
                    OrderListActivity.openActivity(activity, activity.getString(R.string.tab_order_wait_send));
                    SwitchActivityUtil.finishActivity(SubmitOrderActivity.this);
                }
            }
        });
    }

    /**
     * 创建订单
     */
    private void createOrder() {
        DeliveryAddress defaultAddress = DeliveryAddressManager.getDefault();
        if (defaultAddress == null || StringUtil.isEmpty(defaultAddress.name)) {
            ToastUtil.show(getString(R.string.order_submit_address_none));
            return;
        }

        String customer_id = BlockNewApi.getInstance().getmMe().id;

        // An empty list sends nothing. A list holding only the header passes this check and gives
        // an empty cartList, whose integral total is 0, so it goes straight to toPay.
        if (goodsList.size() == 0) {
            return;
        }

        ArrayList<GoodsCart> cartList = new ArrayList<>();
        // Starts at 1 to skip the header placeholder; each item is converted with tran() before
        // being sent.
        for (int i=1;i<goodsList.size();i++) {

            cartList.add(goodsList.get(i).tran());

        }

        // Total integral is the sum of integral times number. Example: integral "50" with number 2
        // adds 100, while an unparseable value such as "abc" counts as 0.
        long allIntegral = 0;

        for (GoodsCart cart :cartList) {
            long integral = 0;
            try {
                integral = Long.parseLong(cart.integral);
            } catch (NumberFormatException e) {

            }
            allIntegral += integral * cart.number;
        }

        // Any positive integral total goes through the wallet check first; a total of 0 goes
        // straight to order creation.
        if (allIntegral > 0) {
            integralOrder(allIntegral, customer_id, cartList);
        }else {
            toPay(customer_id, cartList);
        }

    }

    /**
     * 牛刀结算 - 初始化钱包数据
     */
    private void integralOrder(final long allIntegral, final String customer_id, final ArrayList<GoodsCart> cartList) {
        // Fetches at most one wallet for the current user. The dialogs appear only when exactly
        // one wallet comes back and the user is still logged in; otherwise nothing happens.
        BlockNewApi.getInstance()
                .query_new(Wallet.class, Conditions.build("customer_id", BlockNewApi.getMeId()), Filters.buildFirst(1))
                .compose(this.<ArrayList<Wallet>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Wallet>>() {
                    @Override
                    public void _onNext(ArrayList<Wallet> wallets) {
                        if (wallets.size() == 1 && CommonUtils.isLogin()) {
                            long quantity = wallets.get(0).quantity;
                            // 更新“我的”用户信息
                            RxBus.getInstance().post(new RxBusEvent<>("customer_update", BlockNewApi.getInstance().getmMe()));

                            // Example: a quantity of 120 against a total of 100 shows the confirm
                            // dialog, and the order is created only when the user confirms. A
                            // quantity of 80 instead offers a link to InvitationActivity to earn
                            // more.
                            if (quantity >= allIntegral) {
                                new YesNoDialog(activity, "确定使用" + allIntegral + "牛刀购买商品？", "确定支付", "暂不下单", dialog -> {
                                    toPay(customer_id, cartList);
                                    dialog.dismiss();
                                }).show();
                            }else {
                                new YesNoDialog(activity, "抱歉，你的积分数不足" + allIntegral + "牛刀，无法购买此商品！", "赚取积分", "取消", dialog -> {
                                    InvitationActivity.openActivity(activity);
                                    dialog.dismiss();
                                }).show();
                            }

                        }

                    }


                });
    }

    /**
     * 去付钱
     */
    final void toPay(final String customer_id, final ArrayList<GoodsCart> cartList) {
        // The loading indicator is shown here and hidden on the empty, rejected, error and payment
        // paths below.
        showLoading();
        MallDao.getInstance().saveOrderInfo(OrderRequest.getRequest(customer_id, cartList)).compose(this.<ArrayList<OrderResult>>bindToLifecycle()).subscribe(new RxSubscriber<ArrayList<OrderResult>>() {
            @Override
            public void _onNext(final ArrayList<OrderResult> orderResultList) {
                if (orderResultList == null || orderResultList.size() <= 0) {
                    hintLoading();
                    return;
                }

                // An empty order_sn with a message in the first result is treated as a rejection,
                // and the message is shown as a toast.
                if (TextUtils.isEmpty(orderResultList.get(0).order_sn) && !TextUtils.isEmpty(orderResultList.get(0).message)) {
                    hintLoading();
                    ToastUtil.show(orderResultList.get(0).message);
                    return;
                }

                // Only a page opened from the selected cart removes those items from the cart, so
                // a buy-now or bought-again order leaves the cart untouched.
                if (fromSelectedCart) {
                    GoodsCartManager.removeSelected();
                }

                //总金额
                double price = 0;
                // Each order_amount is parsed as a double and summed. Example: "10.50" plus "0"
                // gives 10.5, which goes to payment.
                for (OrderResult orderResult : orderResultList) {
                    price += Double.valueOf(orderResult.order_amount);
                }
                // A positive total goes to payment. A zero total skips payment and updates every
                // returned order's order_sn with status "3".
                if (price > 0) {
                    hintLoading();
                    //跳转付款界面
                    PayActivity.openActivity(SubmitOrderActivity.this, orderResultList);
                } else {
                    //跳转完成界面
                    Observable.fromIterable(orderResultList)
                            .concatMap(r -> MallDao.getInstance().updateOrderInfo(customer_id, r.order_sn, "3"))
                            .takeLast(1)
                            .compose(SubmitOrderActivity.this.<ArrayList<Order>>bindToLifecycle())
                            .subscribe(new RxSubscriber<ArrayList<Order>>() {
                                @Override
                                public void _onNext(ArrayList<Order> data) {
                                    // Reached once, after every update has run: concatMap sends
                                    // the updates one after another in list order, and takeLast(1)
                                    // passes on only the last result. A failure in any update goes
                                    // to _onError instead.
                                    hintLoading();
                                    FinishPayActivity.openActivity(SubmitOrderActivity.this, orderResultList);
                                    //关闭该activity
                                    RxBus.getInstance().post(new RxBusEvent<>("finish_after_success", null));
                                    SwitchActivityUtil.finishActivity(SubmitOrderActivity.this);
                                }

                                @Override
                                public void _onError(Throwable e) {
                                    super._onError(e);
                                    hintLoading();
                                }
                            });
                }
                hintLoading();
            }

            @Override
            public void _onError(Throwable e) {
                super._onError(e);
                hintLoading();
            }
        });
    }

    /**
     * Opened with no extras, so initView takes the goods from GoodsCartManager.
     */
    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity, SubmitOrderActivity.class);
        SwitchActivityUtil.startActivity(activity, intent);
    }

    /**
     * 立即参与，生成一个活动订单
     *
     * @param activity
     * @param joy_id
     */
    public static void openActivity(Activity activity, String joy_id,String goods_id) {
        // The joy_id extra is what initIntent checks to enter activity mode; goods_id is then used
        // to look up the single item.
        Intent intent = new Intent(activity, SubmitOrderActivity.class);
        intent.putExtra("joy_id", joy_id);
        intent.putExtra("goods_id", goods_id);
        SwitchActivityUtil.startActivity(activity, intent);
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();

        // goods_id is read only when a joy_id extra is present.
        if (intent.hasExtra("joy_id")) {
            this.joy_id = intent.getStringExtra("joy_id");
            this.goods_id = intent.getStringExtra("goods_id");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_submit_order;
    }

    @Override
    protected void initView() {

        mPermissionHelper = new PermissionHelper(this, this);

        tvTitle.setText(getString(R.string.goods_submit_order_title));

        tvShippingFeeTotal.setText(getString(R.string.goods_shipping_fee, "0.00"));
        linearRecyclerView.setLinearRecyclerListener(this);

        // Sources are tried in this order: buy-now item, temporary list, activity goods, selected
        // cart. The temporary entries are cleared after copying so a later opening does not reuse
        // them.
        if (GoodsCartManager.getGoodsTemp() != null) {
            //用户选择立即购买的单一商品的情况 缓存在内存中
            goodsList.add(new GoodsCart());
            goodsList.add(GoodsCartManager.getGoodsTemp());
            GoodsCartManager.setGoodsTemp(null);
        } else if (GoodsCartManager.getGoodsTempList().size() > 0) {
            goodsList.add(new GoodsCart());
            goodsList.addAll(GoodsCartManager.getGoodsTempList());
            GoodsCartManager.getGoodsTempList().clear();
        } else if (!StringUtil.isEmpty(joy_id)) {
            // This path fills the list asynchronously; until the lookup returns, goodsList stays
            // empty and the total shows the empty-list value.
            initGoodsList(goods_id);
        } else {
            //购物车选择需要购买的商品的情况
            goodsList.add(new GoodsCart());
            goodsList.addAll(GoodsCartManager.getSelectedCartList());
            // Only the cart path sets this flag, which later decides whether toPay removes the
            // selected items.
            fromSelectedCart = true;
        }
        tvPriceTotal.setText(StringUtil.formatePriceCNY(GoodsCartManager.getPriceTotal(goodsList), GoodsCartManager.getIntegralTotal(goodsList), GoodsCartManager.getGoodsCartUnit(goodsList)));
        linearRecyclerView.setModelList(goodsList);
        linearRecyclerView.setSwipeRefreshEnable(false);
        final SubmitOrderActivity activity = this;
        // update_shipping_fee carries an address id String and is acted on only when no fee
        // request is pending; finish_after_success closes this page.
        registerRxBus(RxBusEvent.class, (event) -> {

            if ("finish_after_success".equals(event.getTag())) {
                SwitchActivityUtil.finishActivity(activity);
            } else if ("update_shipping_fee".equals(event.getTag()) && event.getData() != null) {
                String addressId = (String) event.getData();

                if (isResponse) {
                    getShippingFee(addressId, goodsList);
                }

            }
        });

    }

    /**
     * Replaces the list with a header plus one cart built from the first goods found, with
     * quantity forced to 1. An empty or null result only logs and leaves the list as it was.
     */
    private void initGoodsList(String goods_id) {
        if (StringUtil.isEmpty(goods_id)) {
            return;
        }

        Conditions conditions = Conditions.build().add("id", goods_id);
        MallDao.getInstance().getGoodsList(conditions, Filters.build()).subscribe(new RxSubscriber<ArrayList<Goods>>() {
            @Override
            public void _onNext(ArrayList<Goods> goodsList) {
                if (goodsList != null && goodsList.size() > 0) {
                    SubmitOrderActivity.this.goodsList.clear();
                    SubmitOrderActivity.this.goodsList.add(new GoodsCart());
                    GoodsCart cart  =  new GoodsCart(goodsList.get(0));
                    cart.number = 1;
                    SubmitOrderActivity.this.goodsList.add(cart);
                    ArrayList<GoodsCart> carts = SubmitOrderActivity.this.goodsList;
                    tvPriceTotal.setText(StringUtil.formatePriceCNY(GoodsCartManager.getPriceTotal(carts), GoodsCartManager.getIntegralTotal(carts), GoodsCartManager.getGoodsCartUnit(carts)));
                    linearRecyclerView.showList();
                } else {
                    Logger.e("--------", "----> 网络不给力，请下拉重新加载~");
                }
            }
        });
    }

    private void getShippingFee(String addressId, ArrayList<GoodsCart> goodsList) {

        // Activity orders never request a shipping fee.
        if (!StringUtil.isEmpty(joy_id)) {
            return;
        }

        ShippingFeeRequest request = ShippingFeeRequest.getRequest(addressId, goodsList);
        // A null request means there is nothing to ask for, and isResponse stays true.
        if (request == null) {
            return;
        }

        // Blocks further fee requests until this one returns or fails; both callbacks set it back
        // to true.
        isResponse = false;

        MallDao.getInstance().getShippingFee(request)
                .compose(this.<ArrayList<ShippingFeeResult>>bindToLifecycle())
                .subscribe(new RxSubscriber<ArrayList<ShippingFeeResult>>() {
                    @Override
                    public void _onNext(ArrayList<ShippingFeeResult> data) {
                        if (data != null && data.size() > 0) {

                            // Each fee is rounded down to two decimals before summing. Example:
                            // "3.456" becomes 3.45 and "2.1" becomes 2.10, for a total of 5.55.
                            BigDecimal shippintgFeeTotal = new BigDecimal("0.00");
                            for (ShippingFeeResult result : data) {
                                shippintgFeeTotal = shippintgFeeTotal.add(new BigDecimal(result.shipping_fee).setScale(2, BigDecimal.ROUND_FLOOR));
                            }

                            //总运费
                            tvShippingFeeTotal.setText(getString(R.string.goods_shipping_fee, shippintgFeeTotal + ""));


                            //总金额和运费
                            BigDecimal price = new BigDecimal(GoodsCartManager.getPriceTotal(goodsList));
                            // Goods price plus shipping. Example: a price of "20" plus 5.55 shows
                            // 25.55, while the integral part and unit come unchanged from the
                            // list.
                            BigDecimal total = price.add(shippintgFeeTotal);
                            tvPriceTotal.setText(StringUtil.formatePriceCNY(total + "",GoodsCartManager.getIntegralTotal(goodsList),GoodsCartManager.getGoodsCartUnit(goodsList)));

                            //更新每个商品的运费
                            for (ShippingFeeResult result : data) {
                                for (GoodsCart cart : goodsList) {
                                    // Copies the fee into every cart whose id matches the result's
                                    // goods_id, so duplicate entries for the same goods all get
                                    // it; the header placeholder is matched like any other entry.
                                    if (result.goods_id.equals(cart.id)) {
                                        cart.shipping_fee = result.shipping_fee;
                                    }
                                }

                            }

                        }

                        // Reset also when data is null or empty, so a blank response does not
                        // block later updates.
                        isResponse = true;
                    }

                    @Override
                    public void _onError(Throwable e) {
                        isResponse = true;
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows whenever the page returns to the foreground.
        if (linearRecyclerView != null) {
            linearRecyclerView.showList();
        }
    }

    @Override
    public void loadData(boolean isEmpty) {
        //活动结算的 调取商品列表
        if (!StringUtil.isEmpty(joy_id)) {
            initGoodsList(goods_id);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_HEAD;
        } else {
            return VIEW_LIST;
        }
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        if (VIEW_HEAD == viewType)
            return SubmitOrderHeadViewHolder.getInstance(parent, activity);
        return SubmitOrderListViewHolder.getInstance(parent, activity);
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, Goods model) {
        // The header is bound with the activity alone. Each item row gets its model plus a
        // callback that records the target image view and cart before asking for permissions.
        if (holder instanceof SubmitOrderHeadViewHolder)
            SubmitOrderHeadViewHolder.bind(holder, activity);
        else if (holder instanceof SubmitOrderListViewHolder)
            SubmitOrderListViewHolder.bind(holder, model, activity, new uploadImageView() {
                @Override
                public void intoImage(ImageView imageView, GoodsCart goodsCart) {
                    curImageView = imageView;
                    curGoodsCart = goodsCart;
                    // The permission result leads to requestPermissionsSuccess and then to
                    // selectPic, so the two fields above must be set before this call.
                    mPermissionHelper.requestPermissions();
                }
            });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        // The helper handles results for its own request code and stops here; any other code falls
        // through to the base class.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            //规定requestCode成功执行此回调，若要自定义返回需要自己实现接口
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public int getPermissionsRequestCode() {
        //设置权限请求requestCode，只有不跟onRequestPermissionsResult方法中的其他请求码冲突即可。
        return 1000;
    }

    @Override
    public String[] getPermissions() {
        // All three permissions are requested together; requestPermissionsFail shows a toast, and
        // no picker opens.
        return new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public void requestPermissionsSuccess() {
        selectPic();
    }

    @Override
    public void requestPermissionsFail() {
        ToastUtil.show(getString(R.string.tip_request_permissions_fail));
    }

    private void selectPic() {
        // Allows a single image, and its result comes back to onActivityResult under
        // RC_CHOOSE_PHOTO.
        PhotoUtil.photoPickerWrapper(this, 1, RC_CHOOSE_PHOTO);
    }


    /**
     * Row-to-activity callback that hands over which image view and cart a picked photo belongs
     * to.
     */
    public interface uploadImageView {
        void intoImage(ImageView imageView, GoodsCart goodsCart);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and cancelled picks. Only the first selected path is used.
        if (requestCode == RC_CHOOSE_PHOTO && resultCode == RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            Logger.d("Matisse", "mSelected: " + mSelected);
            File compressor = new File(mSelected.get(0));
            progressDialog = new ProgressDialog(this);
            progressDialog.show();
            // The progress callback gets a fraction; it is switched to the main thread and shown
            // as a percentage, for example 0.42 becomes "42%". The upload runs on the io scheduler
            // and is disposed when the activity is destroyed.
            BlockNewApplication.uploadQN(compressor, (key, percent) -> Observable.just(percent)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Double>() {
                        @Override
                        public void _onNext(final Double aDouble) {
                            if (progressDialog != null) {
                                int percent = (int) (aDouble * 100);
                                String tip = String.format(getString(R.string.upload_progress), percent + "%");
                                progressDialog.setTipTest(tip);
                            }
                        }
                    })).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new RxSubscriber<String>() {
                        @Override
                        public void _onNext(String s) {
                            progressDialog.dismiss();
                            // The string the upload emits is appended to the cart chosen when the
                            // row asked for a photo, and the list is redrawn to show it.
                            curGoodsCart.mList.add(s);
                            linearRecyclerView.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            progressDialog.dismiss();
                        }
                    });
            // The local file is previewed in the row right away, with join_3x as the placeholder,
            // before the upload finishes.
            ImageLoadUtil.GlideImage(this, this.curImageView, compressor, R.drawable.join_3x);
        }

    }
}
