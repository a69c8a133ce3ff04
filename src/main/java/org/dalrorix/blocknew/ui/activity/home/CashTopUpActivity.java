/*
 * Tops up a wallet in CNY by Alipay or WeChat Pay. initIntent reads the Wallet and shows its
 * quantity divided by 100. The amount box enables the send button only for a positive amount and
 * switches layouts above 20000. type, set by the two payment rows, chooses which recharge call
 * pay() makes and how RechargeOrderSubscriber uses the order reply. Alipay runs its SDK on a
 * worker thread and posts to mHandler, which reloads the wallet and closes with RESULT_OK. WeChat
 * completion comes back as an RxBus event tagged "wx_pay_success".
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.models.Wallet;
import org.dalrorix.blocknew.models.mall.PayResult;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.EditInputFilter;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class CashTopUpActivity extends BaseActivity {

    @BindView(R.id.tv_balance)
    TextView vBalance;
    @BindView(R.id.bar_title)
    TextView vTitle;
    @BindView(R.id.rl_pay_alipay)
    LinearLayout vAlipay;
    @BindView(R.id.rl_pay_weixin)
    LinearLayout vWeixinpay;
    @BindView(R.id.icon_alipay_choose)
    ImageView vAlipayChoose;
    @BindView(R.id.icon_weixin_choose)
    ImageView vWeixinChoose;
    @BindView(R.id.ed)
    EditText editText;
    @BindView(R.id.btn_send)
    Button btn;
    @BindView(R.id.layout2)
    LinearLayout layout2;
    @BindView(R.id.layout3)
    LinearLayout layout3;
    @BindView(R.id.tv_balance_0)
    TextView tvBalance;

    Wallet wallet;
    BigDecimal cashBigDecimal;
    /**
     * PAY_ALI (0) means Alipay, and the WeChat row sets it to 1. It is read both in pay() and
     * again when the order reply arrives, so switching rows in between changes how the reply is
     * handled.
     */
    int type = PAY_ALI;
    /**
     * Becomes true only after the wallet is reloaded following Alipay, and decides between
     * RESULT_OK and RESULT_CANCELED when the user leaves by the back icon.
     */
    private boolean isChange;
    private static final int PAY_ALI = 0;

    public static void openActivity(BaseActivity activity, Wallet wallet) {
        // Request code 100 lets the caller spot this screen's result in its onActivityResult.
        activity.startActivityForResult(new Intent(activity, CashTopUpActivity.class).putExtra("wallet", wallet), 100);
    }


    @Override
    public void initIntent() {
        wallet = getIntent().getParcelableExtra("wallet");
        // Dividing by 100 always gives a terminating decimal, so this divide without a scale
        // doesn't throw. For example, a quantity of 12345 shows as "共123.45元".
        cashBigDecimal = new BigDecimal(wallet.quantity)
                .divide(new BigDecimal(100));
    }

    @Override
    protected void initView() {
        // The WeChat result arrives here as a bus event rather than through
        // RechargeOrderSubscriber. Only the "wx_pay_success" tag sets RESULT_OK and closes the
        // screen; any other tag is only logged.
        activity.registerRxBus(RxBusEvent.class, o -> {
            Log.e("微信支付", "--------回调接口");
            if ("wx_pay_success".equals(o.getTag())) {
                setResult(RESULT_OK);
                finish();
            }
        });

        CommonUtils.setColor(activity, Color.parseColor("#ffffff"));
        vTitle.setText("充值CNY");
        vBalance.setText("共" + cashBigDecimal.toString() + "元");

        InputFilter[] filters = {new EditInputFilter()};
        editText.setFilters(filters);

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The amount is compared as a BigDecimal, so "0" and "0.00" disable the button and
                // "0.01" enables it.
                if (TextUtils.isEmpty(s.toString())
                        || (new BigDecimal(s.toString()).compareTo(new BigDecimal(0)) <= 0)) {
                    btn.setEnabled(false);
                } else {
                    btn.setEnabled(true);
                }

                // Amounts above 20000 show layout3 in place of layout2. For example, 20000 keeps
                // layout2 and 20000.01 shows layout3. Empty text leaves both layouts as they were.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (new BigDecimal(s.toString()).compareTo
                            (new BigDecimal(20000)) > 0) {
                        layout2.setVisibility(View.GONE);
                        layout3.setVisibility(View.VISIBLE);
                    } else {
                        layout2.setVisibility(View.VISIBLE);
                        layout3.setVisibility(View.GONE);
                    }
                }
                // Mirrors the raw text, so an empty box shows "共元".
                tvBalance.setText("共" + s.toString() + "元");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cash_top_up;
    }

    @OnClick({R.id.bar_left_iv, R.id.rl_pay_alipay,
            R.id.rl_pay_weixin, R.id.large_recharge, R.id.btn_send})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_iv:
                // Reports RESULT_OK only if a wallet reload has already happened.
                setResult(isChange ? RESULT_OK : RESULT_CANCELED);
                finish();
                break;
            case R.id.rl_pay_alipay:
                type = PAY_ALI;
                vAlipayChoose.setImageResource(R.drawable.icon_select_yes);
                vWeixinChoose.setImageResource(R.drawable.icon_select_no);
                break;
            case R.id.rl_pay_weixin:
                // Any non-zero type sends pay() and RechargeOrderSubscriber down the WeChat path.
                type = 1;
                vAlipayChoose.setImageResource(R.drawable.icon_select_no);
                vWeixinChoose.setImageResource(R.drawable.icon_select_yes);
                break;
            case R.id.btn_send:
                pay();
                break;
        }
    }

    /**
     * Sends the amount as the typed string. Alipay uses the two-argument recharge and any other
     * type uses the three-argument form with type, and the reply reaches RechargeOrderSubscriber
     * on the main thread, bound to the activity's lifecycle.
     */
    private void pay() {

        (type == PAY_ALI
                ? MallDao.getInstance().recharge(BlockNewApi.getMeId(), editText.getText().toString())
                : MallDao.getInstance().recharge(BlockNewApi.getMeId(), editText.getText().toString(), type))
                .compose(activity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RechargeOrderSubscriber());
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there. Message 0 from
     * the Alipay thread reloads the wallet by id, then sets isChange, clears the amount box and
     * finishes with RESULT_OK.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    BlockNewApi.getInstance().query_new(Wallet.class, Conditions.build("id", wallet.id))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RxSubscriber<ArrayList<Wallet>>() {
                                @Override
                                public void _onNext(ArrayList<Wallet> wallets) {
                                    isChange = true;
                                    wallet = wallets.get(0);
                                    vBalance.setText("共" + cashBigDecimal.toString() + "元");
                                    editText.setText("");
                                    setResult(isChange ? RESULT_OK : RESULT_CANCELED);
                                    finish();

                                }
                            });
            }
        }
    };

    /**
     * Handles the server's order reply for pay(). Alipay pays on a new thread; WeChat sends a request
     * through its SDK.
     */
    class RechargeOrderSubscriber extends RxSubscriber<PayResult> {
        @Override
        public void _onNext(PayResult s) {
            if (type == PAY_ALI) {
                // payV2 blocks while the Alipay flow runs, so it is called on a new thread, and
                // control returns to the main thread through a what = 0 message to mHandler.
                Runnable payRunnable = () -> {
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(s.orderInfo, true);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else {
                // Nothing is sent to WeChat when the reply or its appid is missing.
                if (s != null && !StringUtil.isEmpty(s.appid)) {
                    IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, s.appid);
                    // The app is registered with the reply's appid before sendReq. The PayReq
                    // fields are copied from the server reply one for one.
                    msgApi.registerApp(s.appid);
                    PayReq request = new PayReq();
                    request.appId = s.appid;
                    request.partnerId = s.partnerid;
                    request.prepayId = s.prepayid;
                    request.packageValue = s._package;
                    request.nonceStr = s.noncestr;
                    request.timeStamp = s.timestamp;
                    request.sign = s.sign;
                    Logger.e("微信支付", "-------- payResult received");
                    // sendReq hands control to WeChat, and the outcome returns through the RxBus
                    // handler set up in initView.
                    msgApi.sendReq(request);
                }
            }
        }
    }
}
