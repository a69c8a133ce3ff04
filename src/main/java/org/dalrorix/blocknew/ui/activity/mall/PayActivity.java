/*
 * Shows the payment screen for the mall orders passed in the intent, totals their money and points
 * for display, and lets the user choose Alipay or WeChat Pay before asking the server, through
 * MallDao.createPay, for payment parameters. For Alipay, the SDK call runs on a background thread.
 * Its result goes to mHandler, which posts a "query_order_status" RxBus event, and the
 * subscription made in initView turns that event into queryPayStatus. For WeChat, the request is
 * handed to the WeChat app, and the status is queried in onResume when the user comes back while
 * WeChat is selected. queryPayStatus opens either the wait-pay order list or the finished screen,
 * and on a final status it posts "finish_after_success" and closes this activity. initView reads
 * orderResults, so it relies on initIntent having filled it first.
 */
package org.dalrorix.blocknew.ui.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.models.mall.OrderResult;
import org.dalrorix.blocknew.models.mall.PayResult;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * - class 支付确认界面 -
 */
public class PayActivity extends BaseActivity {

    /**
     * Message code that the Alipay thread sets as msg.what and that mHandler checks; it is the
     * only message code used.
     */
    private static final int PAY_ALI = 0;

    /**
     * Filled in initView from the logged-in user and sent with every createPay and queryPayStatus
     * request.
     */
    private String customer_id;

    /**
     * - 微信支付、支付宝支付 界面控件 -
     */
    @BindView(R.id.ivSelectWeixin)
    ImageView ivSelectWeixin;
    @BindView(R.id.ivSelectAli)
    ImageView ivSelectAli;
    @BindView(R.id.tvPrice)
    TextView tvPrice;

    /**
     * Orders being paid, read from the "results" extra; it stays null if that extra is absent, and
     * the totals, the unit and the order numbers all iterate it.
     */
    private ArrayList<OrderResult> orderResults;

    /**
     * Chosen payment method, true for Alipay; it alone decides which pay call the pay button makes
     * and whether onResume queries the status.
     */
    private boolean isSelectedAli = true;

    @OnClick({R.id.ivClose, R.id.rlPayWeixin, R.id.rlPayAli, R.id.rlPay})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:// 关闭
                // Closing without paying sends the user to the wait-pay order list and posts the
                // same "finish_after_success" event that queryPayStatus posts on a final status,
                // then finishes this screen.
                OrderListActivity.openActivity(activity, activity.getString(R.string.tab_order_wait_pay));
                RxBus.getInstance().post(new RxBusEvent("finish_after_success", null));
                SwitchActivityUtil.finishActivity(this);
                break;
            case R.id.rlPayWeixin://微信支付
                // The image views only show the selection; the flag is what payment and onResume
                // read, so the two must be changed together.
                ivSelectWeixin.setSelected(true);
                ivSelectAli.setSelected(false);
                isSelectedAli = false;
                break;
            case R.id.rlPayAli:// 支付宝支付
                ivSelectWeixin.setSelected(false);
                ivSelectAli.setSelected(true);
                isSelectedAli = true;
                break;
            case R.id.rlPay:// 确定支付
                // Each tap issues a new createPay request for the current order numbers.
                if (isSelectedAli) {
                    payAli();
                } else {
                    payWechat();
                }
                break;
        }
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
/***************************************************************************************  STATIC **/
////////////////////////////////////////////////////////////////////////////////////////////////////

    public static void openActivity(Activity activity, ArrayList<OrderResult> orderResults) {
        // Stored under the key "results", which initIntent reads back.
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("results", orderResults);
        SwitchActivityUtil.startActivity(activity, intent);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
/**************************************************************************************  Super **/
////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("results")) {
            orderResults = intent.getParcelableArrayListExtra("results");
            Logger.i("--------", "--------orderResults.size(): " + orderResults.size());
        }
    }

    @Override
    protected void initView() {

        // The price text is built from the money total, the points total (empty when zero) and the
        // first order's unit.
        tvPrice.setText(StringUtil.formatePriceCNY(getPriceTotal(), getIntegralTotal(), getUnit()));

        // Alipay is the default each time the view is built, matching the field's initial value.
        ivSelectAli.setSelected(true);
        ivSelectWeixin.setSelected(false);
        isSelectedAli = true;

        customer_id = BlockNewApi.getInstance().getmMe().id;

        // Alipay results reach this screen only as the "query_order_status" event that mHandler
        // posts; this subscription turns the event into a server status query.
        activity.registerRxBus(RxBusEvent.class, rxBusEvent -> {
            if ("query_order_status".equals(rxBusEvent.getTag())) {
                queryPayStatus();
            }
        });
    }

    /**
     * Sums order_amount over all orders, starting from 0.00 at scale 2 and skipping empty amounts;
     * add keeps the larger scale, so "12.5" and "3" give "15.50".
     */
    private String getPriceTotal() {
        BigDecimal priceTotal = new BigDecimal("0.00").setScale(2);
        for (OrderResult orderResult : orderResults) {
            if (!StringUtil.isEmpty(orderResult.order_amount)) {
                priceTotal = priceTotal.add(new BigDecimal(orderResult.order_amount));
            }
        }
        return "" + priceTotal;
    }

    /**
     * Returns the first order's unit, or "" when the list is empty; the units of later orders are
     * never read.
     */
    private String getUnit() {
        for (OrderResult orderResult : orderResults) {
            return orderResult.getUnit();
        }
        return "";
    }

    /**
     * Sums order_integral and returns the sum only when it is above zero, otherwise ""; for
     * example "10" and "5" give "15", and all-empty values give "". The sum's text is parsed as an
     * Integer, so the values must be whole numbers.
     */
    private String getIntegralTotal() {
        BigDecimal priceTotal = new BigDecimal(0);
        for (OrderResult orderResult : orderResults) {
            if (!StringUtil.isEmpty(orderResult.order_integral)) {
                priceTotal = priceTotal.add(new BigDecimal(orderResult.order_integral));
            }
        }
        if (new Integer(priceTotal.toString()) > 0) {
            return priceTotal + "";
        } else {
            return "";
        }
    }

    /**
     * Collects the non-empty order_sn values in list order; createPay and queryPayStatus both
     * identify the orders by this list.
     */
    private ArrayList<String> getOrderSN() {
        ArrayList<String> orderSNs = new ArrayList<>();
        for (OrderResult orderResult : orderResults) {
            if (!StringUtil.isEmpty(orderResult.order_sn)) {
                orderSNs.add(orderResult.order_sn);
            }
        }
        return orderSNs;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen while WeChat is selected, whether or not a WeChat
        // payment was started; with the Alipay default, the first resume makes no query.
        if (!isSelectedAli) {// 是微信支付时，回来查询是否已付款.
            queryPayStatus();
        }
    }

    /**
     * Uses pay type "2". When the server returns orderInfo, PayTask.payV2 runs on a new thread
     * because it blocks until the Alipay flow ends, and the result map is handed to mHandler. The
     * map itself is never inspected, so the outcome always comes from the server query. Loading is
     * shown right after the thread starts.
     */
    private void payAli() {
        MallDao.getInstance().createPay(customer_id, getOrderSN(), "2")
                .compose(activity.bindToLifecycle())
                .subscribe(new RxSubscriber<PayResult>() {
                    @Override
                    public void _onNext(PayResult payResult) {
                        if (payResult != null && !StringUtil.isEmpty(payResult.orderInfo)) {
                            Runnable payRunnable = () -> {
                                PayTask alipay = new PayTask(activity);
                                Map<String, String> result = alipay.payV2(payResult.orderInfo, true);

                                Message msg = new Message();
                                msg.what = PAY_ALI;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();

                            showLoading();
                        }
                    }
                });
    }

    /**
     * Uses pay type "1". It copies the server's fields into a PayReq and sends it to WeChat.
     * Nothing happens when appid is empty, and the outcome is read later by the status query in
     * onResume.
     */
    private void payWechat() {
        MallDao.getInstance().createPay(customer_id, getOrderSN(), "1")
                .compose(activity.bindToLifecycle())
                .subscribe(new RxSubscriber<PayResult>() {
                    @Override
                    public void _onNext(PayResult payResult) {
                        if (payResult != null && !StringUtil.isEmpty(payResult.appid)) {
                            IWXAPI api = WXAPIFactory.createWXAPI(activity, payResult.appid);
                            api.registerApp(payResult.appid);

                            PayReq payReq = new PayReq();
                            payReq.appId = payResult.appid;
                            payReq.partnerId = payResult.partnerid;
                            payReq.prepayId = payResult.prepayid;
                            payReq.packageValue = payResult._package;
                            payReq.nonceStr = payResult.noncestr;
                            payReq.timeStamp = payResult.timestamp;
                            payReq.sign = payResult.sign;
                            Logger.e("微信支付", "-------- payResult: " + payResult.toString());

                            api.sendReq(payReq);
                        }
                    }
                });
    }

    /**
     * Set by queryPayStatus; when true after a response, the screen posts "finish_after_success"
     * and closes.
     */
    boolean isRealFinish = false;// 删除当前界面.

    /**
     * A status of 0 opens the wait-pay list and closes this screen, and 2 opens the finished
     * screen and closes it. A status of 1, or any other number, starts another query and keeps the
     * screen open. With no status, it opens the wait-pay list and leaves isRealFinish at its
     * previous value, so this screen closes only if an earlier response set it.
     */
    private void queryPayStatus() {
        MallDao.getInstance().queryPayStatus(customer_id, getOrderSN())
                .compose(activity.bindToLifecycle())
                .subscribe(new RxSubscriber<PayResult>() {
                    @Override
                    public void _onNext(PayResult payResult) {
                        if (payResult != null && !StringUtil.isEmpty(payResult.pay_status)) {
                            switch (Integer.parseInt(payResult.pay_status)) {
                                case 0:
                                    Logger.e("微信支付", "-------- queryPayStatus() ---- 待付款");
                                    // 跳转至 待付款列表
                                    OrderListActivity.openActivity(activity, activity.getString(R.string.tab_order_wait_pay));
                                    isRealFinish = true;
                                    break;
                                case 1:
                                default:
                                    Logger.e("微信支付", "-------- queryPayStatus() ---- 待通知");
                                    // The new query is sent at once with no delay, so querying
                                    // repeats for as long as the server answers with 1 or an
                                    // unlisted number.
                                    queryPayStatus();
                                    isRealFinish = false;
                                    break;
                                case 2:
                                    Logger.e("微信支付", "-------- queryPayStatus() ---- 已付款");
                                    // 跳转至 支付完成界面
                                    FinishPayActivity.openActivity(PayActivity.this, orderResults);
                                    isRealFinish = true;
                                    break;
                            }
                        } else {
                            // 待通知？否？未知？
                            Logger.e("微信支付", "-------- queryPayStatus() ---- 未知");
                            OrderListActivity.openActivity(activity, activity.getString(R.string.tab_order_wait_pay));
                        }
                        if (isRealFinish) {
                            Logger.e("微信支付", "-------- queryPayStatus() ---- 关闭自己");
                            RxBus.getInstance().post(new RxBusEvent("finish_after_success", null));
                            SwitchActivityUtil.finishActivity(PayActivity.this);
                        }
                    }
                });
    }

    /**
     * Made with no Looper argument while the activity is constructed, so its messages from the
     * Alipay thread are handled on that constructing thread's looper.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PAY_ALI) {
                RxBus.getInstance().post(new RxBusEvent("query_order_status", null));
            }
        }
    };


}
