/*
 * Shows the user's wallet balance in yuan and takes a cash withdrawal amount, clamping it to the
 * balance and showing a 1% fee as it is typed. A send click first counts the user's
 * WithdrawPassword records. With one or more, a password dialog checks the MD5 of the entry, then
 * withdrawalAli posts the withdrawal, re-reads the wallet, returns RESULT_OK and finishes. With
 * none, the user is sent to bind a mobile number or to create a withdraw password. The
 * cashBigDecimal and wallet fields are shared by the click handler, the text watchers and the
 * withdrawal callback.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Wallet;
import org.dalrorix.blocknew.models.WithdrawPassword;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.dialog.ETHPassWordDialog;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.EditInputFilter;
import org.dalrorix.blocknew.utils.common.MyException;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;
import org.dalrorix.blocknew.wallet.ui.WithdrawPasswordCreateActivity;
import org.json.JSONObject;

/**
 * 提现
 */

public class CashWithdrawalActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.bar_title)
    TextView vTitle;
    @BindView(R.id.tv_balance)
    TextView vBalance;
    @BindView(R.id.tv_balance_0)
    TextView vBalance_0;
    @BindView(R.id.poundage)
    TextView poundage;
    @BindView(R.id.ed)
    EditText editText;
    @BindView(R.id.btn_send)
    Button btn;
    @BindView(R.id.tv_pay_type)
    TextView tvpayType;
    @BindView(R.id.layout1)
    LinearLayout mLayout1;
    @BindView(R.id.layout2)
    LinearLayout mLayout2;
    @BindView(R.id.layout3)
    LinearLayout mLayout3;
    @BindView(R.id.tv_all_withdrawals)
    TextView tvAllWithdrawals;
    @BindView(R.id.go_authentication)
    Button  goAuthentication;
    /**
     * Wallet passed in by openActivity, replaced by the re-queried row after a successful
     * withdrawal.
     */
    Wallet wallet;
    /**
     * Balance in yuan: wallet.quantity divided by 100 at scale 2, e.g. 12345 gives 123.45. It is
     * the upper bound for the typed amount and the text used by the withdraw-all link.
     */
    BigDecimal cashBigDecimal;
    /**
     * Becomes true only after a successful withdrawal, so the caller gets RESULT_OK and can
     * refresh.
     */
    boolean isChange = false;
    /**
     * Cleared before withdrawalAli starts and set again on success or error, so repeated password
     * confirmations don't post a second withdrawal while one is running.
     */
    boolean canSend =true;//控制点击事件


    /**
     * Started for result with request code 100; the wallet travels as the "wallet" extra that
     * initIntent reads.
     */
    public static void openActivity(BaseActivity activity, Wallet wallet) {
        activity.startActivityForResult((new Intent(activity, CashWithdrawalActivity.class)).putExtra("wallet", wallet), 100);
    }

    @OnClick({R.id.bar_left_iv, R.id.btn_send,R.id.tv_all_withdrawals,R.id.go_authentication})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                setResult(isChange ? RESULT_OK : RESULT_CANCELED);
                finish();
                break;
            // The check has to finish before anything is sent: a count above zero means a withdraw
            // password exists and must be confirmed first.
            case R.id.btn_send:
                //提现校验
                BlockNewApi.getInstance().count(WithdrawPassword.class, Conditions.build("customer_id",BlockNewApi.getMeId())).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()) .subscribe(new RxSubscriber<Integer>() {
                    @Override
                    public void _onNext(Integer p) {



                        if (p>0){
                            // The dialog hands back the raw entry, which is MD5-hashed before it
                            // goes to comparePassword.
                            new ETHPassWordDialog(activity, (d, pwd) -> {
                                d.dismiss();
                                BlockNewApi.getInstance().comparePassword(BlockNewApi.getMeId(), BlockNewApi.md5(pwd))
                                        .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<String>() {
                                            @Override
                                            public void _onNext(String s) {
                                                // Only a successful comparison reaches _onNext, so a
                                                // wrong password never starts a withdrawal.
                                                if (canSend){
                                                    canSend=false;
                                                    withdrawalAli();
                                                }

                                            }
                                        });
                            }).show();
                        }else {

                            // No password yet: a user without a mobile number must bind one first;
                            // otherwise the password-creation screen opens with request code 404.
                            if (TextUtils.isEmpty(BlockNewApi.getInstance().getmMe().mobile)){
                                AccountBindActivity.openActivity(activity);
                            }else {
                                WithdrawPasswordCreateActivity.openActivityForResult(activity,404);
                            }


                        }
                    }
                });






                break;
            case R.id.tv_all_withdrawals:
                // Fills in the whole balance, which the text watchers then handle like typed
                // input.
                editText.setText(cashBigDecimal.toPlainString());
                break;
            case R.id.go_authentication:
                // The button acts only while it shows the verify label set in initView; after
                // verification initView runs again to redraw the binding state.
                if(goAuthentication.getText().equals("去认证")){//阿里实名认证
                    CommonUtils.authorize(activity,null,()-> initView());
                }
        }
    }

    /**
     * Posts the typed amount as a string, then on success swaps in a fresh wallet query so the
     * balance shown matches the server.
     */
    final void withdrawalAli() {
        showLoading();
        // 提现
        String money = editText.getText().toString();

        MallDao.getInstance().withdraw(BlockNewApi.getMeId(), money).flatMap(res -> {
            JSONObject result = new JSONObject(res);
            // The response is JSON; success == 1 chains the wallet re-query and toasts the server
            // message once it emits.
            if (result.getInt("success") == 1) {
                return BlockNewApi.getInstance().query_new(Wallet.class, Conditions.build("id", wallet.id))
                        .doOnNext(l -> {
                            ToastUtil.show(result.getString("message"));
                        });
            } else {
                // Any other success value becomes an error carrying the server message, which
                // reaches _onError below.
                return Observable.error(new MyException(result.getString("message")));
            }

        }).compose(activity.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<ArrayList<Wallet>>() {
            @Override
            public void _onNext(ArrayList<Wallet> l) {
                hintLoading();
                canSend=true;
                isChange = true;
                // The query is by id, so the first row is taken as the updated wallet.
                wallet = l.get(0);
                cashBigDecimal = new BigDecimal(wallet.quantity).divide(new BigDecimal(100)).setScale(2);//金币除以100 保留两位小数点
                vBalance.setText(cashBigDecimal.toString());
                // isChange was just set, so this always returns RESULT_OK.
                setResult(isChange?RESULT_OK:RESULT_CANCELED);
                finish();
            }

            @Override
            public void _onError(Throwable e) {
                super._onError(e);
                hintLoading();
                // Re-enables sending after a failed withdrawal or wallet query.
                canSend=true;
            }
        });

    }

    @Override
    public void initIntent() {
        // Must run before initView, which reads cashBigDecimal to fill the balance texts.
        wallet = getIntent().getParcelableExtra("wallet");
        cashBigDecimal = new BigDecimal(wallet.quantity).divide(new BigDecimal(100)).setScale(2);//金币除以100 保留两位小数点
    }

    @Override
    protected void initView() {
        CommonUtils.setColor(activity, Color.parseColor("#ffffff"));
        vTitle.setText("提现CNY");
        vBalance.setText(cashBigDecimal.toString());
        // The HTML text shows the balance plus a blue "withdraw all" prompt, rendered through
        // Html.fromHtml.
        String balanceStr = "余额共计" + cashBigDecimal.toPlainString() + "元，<font color='#0000ff'>全部提现</font>>";
        tvAllWithdrawals.setText(Html.fromHtml(balanceStr));
        initEdit();
        //处理支付宝绑定显示的问题
        Customer mMe = BlockNewApplication.getInstance().mMe;
        // With no cached customer the layouts keep their XML visibility.
        if (mMe!=null){
            // An empty alipayid hides the amount rows and shows only layout3 with the verify
            // button; otherwise the amount rows show and layout3 is hidden.
            if (TextUtils.isEmpty(mMe.alipayid)){
                mLayout1.setVisibility(View.GONE);
                mLayout2.setVisibility(View.GONE);
                mLayout3.setVisibility(View.VISIBLE);
                tvpayType.setText("通过支付宝实名认证才能提现");//未绑定支付宝的一律显示去认证
                goAuthentication.setText("去认证");
            }else {
                mLayout1.setVisibility(View.VISIBLE);
                mLayout2.setVisibility(View.VISIBLE);
                mLayout3.setVisibility(View.GONE);
                // Shows the name through CommonUtils.getSecureName when one exists, else a plain
                // bound label.
                if (mMe.secure!=null&&!TextUtils.isEmpty(mMe.secure.name)){
                    tvpayType.setText("已绑定支付宝用户："+CommonUtils.getSecureName(mMe.secure.name));
                }else{
                    tvpayType.setText("已绑定支付宝");
                }

            }
        }


    }

    private void initEdit() {

        // EditInputFilter limits what can be typed before the watchers below ever see the text.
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
                // Runs on every edit: shows the fee line, clamps to the balance, recomputes fee
                // and total, and toggles the large-amount notice.
                String etGoldNum = s.toString();
                //限制最大值
                if (!TextUtils.isEmpty(etGoldNum)){
                    poundage.setVisibility(View.VISIBLE);
                    tvAllWithdrawals.setVisibility(View.GONE);
                    // Typing 200 against a balance of 123.45 resets the text to 123.45. That
                    // setText runs both watchers again, and the second pass does not exceed the
                    // balance, so it stops there.
                    if (new BigDecimal(etGoldNum).compareTo(cashBigDecimal) > 0) {
                        String sNumber = cashBigDecimal.toString();
                        editText.setText(sNumber);
                        editText.setSelection(editText.getText().length());
                    }
                    // Re-read because the clamp may have replaced the text.
                    String str = editText.getText().toString();
                    if (!TextUtils.isEmpty(str)){
                        // Fee is 1% of the amount: 50 gives a fee of 0.5 and a total of 49.5 (the
                        // amount minus the fee).
                        BigDecimal pb = new BigDecimal(str).divide(new BigDecimal(100));//获取手续费
                        String vamount = String.valueOf(new BigDecimal(str).subtract(pb));
                        vBalance_0.setText("共计：" + vamount + "元");
                        poundage.setText("额外扣除¥"+pb.toString()+"手续费（费率1%）");
                    }
                    //大额提现的处理  >20000 提示联系客服
                    if (new BigDecimal(etGoldNum).compareTo(new BigDecimal("20000"))>0){
                        // Amounts above 20000 hide the send row and put a contact notice on the
                        // goAuthentication button. Since that text isn't the verify label,
                        // clicking it does nothing.
                        mLayout2.setVisibility(View.GONE);
                        mLayout3.setVisibility(View.VISIBLE);
                        goAuthentication.setText("大额提现，客服微信：example_service");
                    }else{
                        mLayout2.setVisibility(View.VISIBLE);
                        mLayout3.setVisibility(View.GONE);
                    }
                }else {
                    // An empty field hides the fee line and brings back the withdraw-all link.
                    poundage.setVisibility(View.GONE);
                    tvAllWithdrawals.setVisibility(View.VISIBLE);
                }

            }
        });
        // Added after the clamping watcher, so checkEdit sees the clamped text.
        editText.addTextChangedListener(this);
    }



    private void checkEdit() {
        // Send stays disabled for empty input or amounts of zero or less.
        if (TextUtils.isEmpty(editText.getText().toString()) || new BigDecimal(editText.getText().toString()).compareTo(new BigDecimal(0)) <= 0) {
            btn.setEnabled(false);
        } else {
            btn.setEnabled(true);
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        checkEdit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cash_withdrawal;
    }
}
