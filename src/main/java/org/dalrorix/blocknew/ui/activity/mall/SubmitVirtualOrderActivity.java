/*
 * Shows a checkout list of goods, places a virtual order for them, and lets the user attach a
 * photo to any line. initIntent fills goodsList from GoodsCartManager, trying a single temporary
 * item first, then a temporary list, then the selected cart. The submit button leads from
 * createOrder to either a wallet check with a confirmation dialog (integralOrder) or straight to
 * toPay. toPay saves the order and then either opens PayActivity or sets each order's status
 * itself and finishes. Photo upload needs curImageView and curGoodsCart to be set by the row
 * callback before permissions are requested, because onActivityResult later reads both.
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
import org.dalrorix.blocknew.models.mall.Goods;
import org.dalrorix.blocknew.models.mall.GoodsCart;
import org.dalrorix.blocknew.models.mall.GoodsCartManager;
import org.dalrorix.blocknew.models.mall.Order;
import org.dalrorix.blocknew.models.mall.OrderRequest;
import org.dalrorix.blocknew.models.mall.OrderResult;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.home.InvitationActivity;
import org.dalrorix.blocknew.ui.dialog.ProgressDialog;
import org.dalrorix.blocknew.ui.dialog.YesNoDialog;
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
public class SubmitVirtualOrderActivity extends BaseActivity
        implements LinearRecyclerView.LinearRecyclerListener<Goods>, PermissionInterface {

    @BindView(R.id.lrv)
    LinearRecyclerView linearRecyclerView;

    @BindView(R.id.tvPriceTotal)
    TextView tvPriceTotal;

    @BindView(R.id.tvShippingFeeTotal)
    TextView tvShippingFeeTotal;

    @BindView(R.id.bar_title)
    TextView tvTitle;

    private String goods_id;
    /**
     * True only when goodsList came from the selected cart; toPay then removes those cart entries
     * once orders come back.
     */
    private boolean fromSelectedCart;
    private PermissionHelper mPermissionHelper;
    /**
     * Replaced by a new dialog on each photo upload and dismissed when the upload succeeds or
     * fails.
     */
    ProgressDialog progressDialog;
    /**
     * The order lines; initIntent fills this and hands it to the list view, and createOrder
     * converts each entry with tran() before sending.
     */
    public ArrayList<GoodsCart> goodsList = new ArrayList();

    /**
     * Passes no extras; the goods must already be staged in GoodsCartManager (a temporary item, a
     * temporary list or selected cart entries) before this is called.
     */
    public static void openActivity(Activity activity) {
        SwitchActivityUtil.startActivity(activity, new Intent(activity, SubmitVirtualOrderActivity.class));
    }

    @Override
    protected void initView() {
        // The activity is both the context and the PermissionInterface, so the helper reads its
        // request code and permission list and calls back requestPermissionsSuccess or
        // requestPermissionsFail.
        mPermissionHelper = new PermissionHelper(this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_submit_order;
    }

    @Override
    public void initIntent() {
        tvTitle.setText(getString(R.string.goods_submit_order_title));
        tvShippingFeeTotal.setText("  ");
        linearRecyclerView.setLinearRecyclerListener(this);
        // The temporary sources are cleared after copying, so a later checkout does not pick them
        // up again; the selected cart is left as is until toPay removes it after a successful
        // order.
        if(GoodsCartManager.getGoodsTemp() != null) {
            goodsList.add(GoodsCartManager.getGoodsTemp());
            GoodsCartManager.setGoodsTemp(null);
        } else if(GoodsCartManager.getGoodsTempList().size() > 0) {
            goodsList.addAll(GoodsCartManager.getGoodsTempList());
            GoodsCartManager.getGoodsTempList().clear();
        } else {
            goodsList.addAll(GoodsCartManager.getSelectedCartList());
            fromSelectedCart = true;
        }
        // The price label combines the money total, the points total and the unit that
        // GoodsCartManager derives from the same list.
        tvPriceTotal.setText(StringUtil.formatePriceCNY(GoodsCartManager.getPriceTotal(goodsList)
                , GoodsCartManager.getIntegralTotal(goodsList)
                ,GoodsCartManager.getGoodsCartUnit(goodsList)));
        linearRecyclerView.setModelList(goodsList);
        linearRecyclerView.setSwipeRefreshEnable(false);

        final SubmitVirtualOrderActivity activity = this;
        // Closes this screen when any screen posts "finish_after_success"; toPay posts it after an
        // order that needs no payment.
        registerRxBus(RxBusEvent.class,event -> {
            if("finish_after_success".equals(event.getTag())) {
                SwitchActivityUtil.finishActivity(activity);
            }
        });
    }

    /**
     * Left empty because the list is filled once in initIntent and swipe refresh is turned off.
     */
    @Override
    public void loadData(boolean isLoadMore) {
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the list again each time the screen resumes, for example after returning from the
        // photo picker.
        linearRecyclerView.showList();
    }
    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        return SubmitOrderListViewHolder.getInstance(parent, activity);
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, Goods model) {
        if (holder instanceof SubmitOrderListViewHolder) {
            final SubmitVirtualOrderActivity activity = SubmitVirtualOrderActivity.this;
            // When the holder reports a tap on a line's image, the target view and cart line are
            // stored first and only then are permissions requested, since the upload flow after
            // the picker reads both fields.
            SubmitOrderListViewHolder.bind(holder, model, this.activity,
                    new SubmitOrderActivity.uploadImageView() {
                        @Override
                        public void intoImage(ImageView imageView, GoodsCart goodsCart) {
                            activity.curImageView = imageView;
                            activity.curGoodsCart = goodsCart;
                            mPermissionHelper.requestPermissions();
                        }
                    });
        }
    }
    /**
     * Callback shape used by list rows: the image view to fill and the cart line it belongs to.
     */
    public interface uploadImageView{
        void intoImage(ImageView imageView,GoodsCart goodsCart);
    }

    @OnClick({R.id.bar_left_iv, R.id.tvSubmitOrder})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSubmitOrder:
                // Ordering requires a logged-in user; otherwise the login screen is opened and
                // nothing is sent.
                if (CommonUtils.isLogin()) {
                    createOrder();
                } else {
                    CommonUtils.goLogin(this);
                }
                break;
            case R.id.bar_left_iv:
                SwitchActivityUtil.finishActivity(this);
                break;
        }
    }

    private void createOrder() {
        String id = BlockNewApi.getInstance().getmMe().id;
        // An empty list does nothing, and no dialog or toast is shown.
        if(goodsList.size() == 0) {
            return;
        }
        ArrayList<GoodsCart> goodsCartsList = new ArrayList();
        for (int i = 0; i < goodsList.size(); i++) {
            goodsCartsList.add(goodsList.get(i).tran());
        }
        // Points are summed as text parsed to long, times each line's number, as the screen's total
        // (GoodsCartManager.getIntegralTotal) counts them. Null, non-numeric or out-of-range values
        // count as 0. For example "100" in two pieces, "abc" and "50" give 250.
        long allIntegral = 0;
        for(GoodsCart cart : goodsCartsList) {
            long integral = 0;
            try{
                integral = Long.parseLong(cart.integral);
            }catch (NumberFormatException e){
            }
            allIntegral += integral * cart.number;
        }
        // For example, lines worth 250 points go through the wallet check; a total of 0
        // (money-only goods) goes straight to toPay.
        if(allIntegral > 0) {
            integralOrder(allIntegral,id,goodsCartsList);
        }else {
            toPay(id, goodsCartsList);
        }
    }

    private void integralOrder(long allIntegral,String id,ArrayList<GoodsCart> goodsCartsList) {
        // Asks for at most one wallet belonging to the current customer; results are handled on
        // the main thread and dropped once the lifecycle ends.
        BlockNewApi.getInstance().query_new(Wallet.class, Conditions.build("customer_id", BlockNewApi.getMeId()),
                Filters.buildFirst(1)).compose(this.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Wallet>>() {

                    @Override
                    public void _onNext(ArrayList<Wallet> wallets) {
                        // Nothing is shown unless exactly one wallet comes back and the user is
                        // still logged in.
                        if(wallets.size() == 1 && CommonUtils.isLogin()) {
                            long quantity = wallets.get(0).quantity;
                            RxBus.getInstance().post(new RxBusEvent<>("customer_update",
                                    BlockNewApi.getInstance().getmMe()));
                            // The comparison is inclusive: a balance of 250 covers an order of 250
                            // points, while 249 opens the "not enough points" dialog, whose action
                            // opens InvitationActivity.
                            if(quantity >= allIntegral) {
                                new YesNoDialog(activity, "确定使用" + allIntegral + "牛刀购买商品？", "确定支付", "暂不下单", dialog -> {
                                    toPay(id,goodsCartsList);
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

    final void toPay(final String customer_id, ArrayList<GoodsCart> goodsCartsList) {
        // The loading indicator stays up until one of the hintLoading calls in the callbacks
        // below.
        showLoading();
        MallDao.getInstance().saveOrderInfo(OrderRequest.getVirtualRequest(customer_id, goodsCartsList))
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<ArrayList<OrderResult>>() {
                    @Override
                    public void _onNext(ArrayList<OrderResult> result) {
                        // A first result with no order number but with a message means the order
                        // was refused, and that message is shown; a result with neither still goes
                        // on as if orders were created.
                        if (result != null && result.size() > 0) {
                            if (TextUtils.isEmpty(result.get(0).order_sn) && !TextUtils.isEmpty(result.get(0).message)) {
                                hintLoading();
                                ToastUtil.show(result.get(0).message);
                                return;
                            } else {
                                // When the list came from the selected cart items, they are
                                // removed once orders exist, before any payment happens.
                                if (fromSelectedCart) {
                                    GoodsCartManager.removeSelected();
                                }
                                // The amounts of all returned orders are added as doubles, for
                                // example "10.5" and "0" give 10.5, which leads to PayActivity.
                                double order_amount = 0;
                                for (OrderResult s : result) {
                                    order_amount = order_amount + Double.valueOf(s.order_amount);
                                }
                                if (order_amount > 0) {
                                    hintLoading();
                                    PayActivity.openActivity(SubmitVirtualOrderActivity.this, result);
                                } else {
                                    // When nothing is owed, the payment screen is skipped and every
                                    // returned order's status is set to "3".
                                    Observable.fromIterable(result)
                                            .concatMap(r -> MallDao.getInstance().updateOrderInfo(customer_id, r.order_sn, "3"))
                                            .takeLast(1)
                                            .compose(bindToLifecycle())
                                            .subscribe(new RxSubscriber<ArrayList<Order>>() {
                                                @Override
                                                public void _onNext(ArrayList<Order> orders) {
                                                    hintLoading();
                                                    // Opens the finish screen with the original results,
                                                    // tells listening screens to close, and closes this
                                                    // one.
                                                    FinishPayActivity.openActivity(SubmitVirtualOrderActivity.this, result);
                                                    RxBus.getInstance().post(new RxBusEvent("finish_after_success", null));
                                                    SwitchActivityUtil.finishActivity(SubmitVirtualOrderActivity.this);
                                                }

                                                @Override
                                                public void _onError(Throwable e) {
                                                    super._onError(e);
                                                    hintLoading();
                                                }
                                            });
                                }
                            }
                        }
                        // Reached on a null or empty result and after both branches above; the
                        // refusal branch has already hidden the loading indicator before
                        // returning.
                        hintLoading();
                    }

                    @Override
                    public void _onError(Throwable e) {
                        super._onError(e);
                        hintLoading();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper returns true when the request code is its own (1000) and it has handled the
        // result.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            //该请求已由 PermissionHelper 处理
        } else {
            //执行父类接口
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public int getPermissionsRequestCode() {
        //设置权限请求requestCode，只有不跟onRequestPermissionsResult方法中的其他请求码冲突即可。
        return 1000;
    }

    @Override
    public String[] getPermissions() {
        // Camera and storage access are needed before the photo picker opens.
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
        // The request code RC_CHOOSE_PHOTO is the one onActivityResult checks; it differs from the
        // permission code 1000.
        PhotoUtil.photoPickerWrapper(SubmitVirtualOrderActivity.this, 1, RC_CHOOSE_PHOTO);
    }
    public static final int RC_CHOOSE_PHOTO = 1001;
    /**
     * curImageView and curGoodsCart are set by the row callback in BindViewHolder and read in
     * onActivityResult, and only one pair is kept at a time.
     */
    public ImageView curImageView;
    public GoodsCart curGoodsCart;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored here.
        if (requestCode == RC_CHOOSE_PHOTO && resultCode == RESULT_OK) {
            List<String> result = Matisse.obtainPathResult(data);
            Logger.d("Matisse", "mSelected: " + result);
            // Only the first selected path is uploaded.
            File file = new File(result.get(0));
            progressDialog = new ProgressDialog(this);
            progressDialog.show();
            Observable<String> mResult = BlockNewApplication.uploadQN(file, (String key, double percent) -> {
                // Progress reports are moved to the main thread before the dialog text changes,
                // and are skipped if the dialog is gone.
                Observable.just(percent).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<Double>() {
                    @Override
                    public void _onNext(Double val) {
                        if (progressDialog != null) {
                            // The fraction is scaled and truncated, so 0.456 becomes 45 and shows
                            // as "45%".
                            int percent = (int) (val * 100);
                            String msg = String.format(getString(R.string.upload_progress), percent + "%");
                            progressDialog.setTipTest(msg);
                        }
                    }
                });
            });
            // The upload runs on the IO scheduler, its result arrives on the main thread, and the
            // subscription is dropped when the activity is destroyed.
            mResult
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new RxSubscriber<String>() {
                        @Override
                        public void _onNext(String avatarUrl) {
                            progressDialog.dismiss();
                            // The uploaded URL is added to the stored line's image list, and the
                            // list is redrawn so the row shows it.
                            curGoodsCart.mList.add(avatarUrl);
                            linearRecyclerView.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            progressDialog.dismiss();
                        }
                    });
            // The local file is shown right away in the tapped view, with join_3x as the
            // placeholder, without waiting for the upload.
            ImageLoadUtil.GlideImage(this, curImageView, file, R.drawable.join_3x);
        }
    }
}
