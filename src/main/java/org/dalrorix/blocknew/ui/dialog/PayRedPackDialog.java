/*
 * Shows an envelope offer: the sender's avatar and name, a line with the remaining amount, its
 * matching amount in the take coin and the rate, plus an amount field and open, close and
 * look-others buttons. The constructor binds the views, then initView parses the Envelope's string
 * amounts and picks which views show, and initListener wires the buttons. amount, allAmount and
 * takeAmount are set once in initView and reused by a text watcher that shows the take-coin price
 * of whatever amount is typed. Values in the coin with the fixed id are held multiplied by 100 and
 * divided by 100 for display. Open reports an amount string to DialogCallBack, and look-others
 * reports null.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.models.Envelope;
import org.dalrorix.blocknew.ui.view.CircleImageView;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.EditInputFilter;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;

public class PayRedPackDialog extends Dialog {

    public interface DialogCallBack {
        /**
         * value is the amount string from open, or null from look-others.
         */
        public void executeEvent(String value, PayRedPackDialog dialog);
    }

    private View btnClose;
    private CircleImageView vHeader;
    private Context context;
    private TextView vName;
    private TextView vSend;
    private TextView vTip;
    private View vOpen;
    private View vLookOther;
    private LinearLayout vLLPayRed;
    private final View vGo;
    private Envelope envelope;
    private DialogCallBack callBack;
    private EditText vEdPayRed;
    private TextView vPayRedUnit;
    /**
     * Remaining amount, golds minus taken, in the envelope coin's stored units; input is clamped
     * to this.
     */
    BigDecimal amount;
    BigDecimal allAmount;
    /**
     * Take-coin total that corresponds to all of golds; prices scale linearly from it.
     */
    BigDecimal takeAmount;
    /**
     * Factor between stored and displayed values for coins with the fixed id.
     */
    BigDecimal hundred = new BigDecimal(100);
    /**
     * The filter is applied only for the fixed-id coin; the empty array clears any filter for
     * other coins.
     */
    private InputFilter filters[] = {new EditInputFilter()};
    private InputFilter filters_null[] = {};

    public PayRedPackDialog(@NonNull Context context, Envelope envelope, DialogCallBack callBack) {
        super(context, R.style.InvitationDialog);
        this.context = context;
        this.envelope = envelope;
        this.callBack = callBack;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_redpack, null);
        this.setContentView(view);
        this.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(false);

        btnClose = view.findViewById(R.id.iv_close);
        vHeader = (CircleImageView) view.findViewById(R.id.iv_header);
        vName = (TextView) view.findViewById(R.id.tv_name);
        vSend = (TextView) view.findViewById(R.id.tv_send_rp);
        vTip = (TextView) view.findViewById(R.id.tv_tip);
        vOpen = view.findViewById(R.id.iv_open_rp);
        vLookOther = view.findViewById(R.id.tv_look_others);
        vLLPayRed = (LinearLayout) view.findViewById(R.id.ll_pay_red);
        vGo = view.findViewById(R.id.tv_go);
        vEdPayRed = (EditText) view.findViewById(R.id.ed_pay);
        vPayRedUnit = (TextView) view.findViewById(R.id.pay_unit);
        initView();
        initListener();
    }

    private void initView() {
        ImageLoadUtil.GlideImage(this.context, vHeader, envelope.customer.avatar, R.drawable.actionbar_avatar_default);
        vName.setText(envelope.customer.name);
        // The fixed-id coin accepts decimal input shown in unit; any other coin accepts whole
        // numbers in min_unit.
        if ("8f5205c873694a6cb31d759986c02bac".equals(envelope.coin_id)) {
            vPayRedUnit.setText(envelope.coin.unit);
            vEdPayRed.setFilters(filters);
            vEdPayRed.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            vPayRedUnit.setText(envelope.coin.min_unit);
            vEdPayRed.setFilters(filters_null);
            vEdPayRed.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // golds, taken and take_golds must parse as numbers; a non-numeric string throws
        // NumberFormatException here.
        amount = new BigDecimal(envelope.golds).subtract(new BigDecimal(envelope.taken));
        allAmount = new BigDecimal(envelope.golds);
        takeAmount = new BigDecimal(envelope.take_golds);
        BigDecimal rate = new BigDecimal(0);
        BigDecimal money;
        // A zero total makes the price zero and avoids dividing by zero. Example: golds 1000,
        // taken 400 and take_golds 50 give amount 600 and money 50×600/1000 = 30; UP keeps the
        // dividend's scale, so any remainder rounds up.
        if (allAmount.compareTo(rate) == 0) {
            money = rate;
        } else {
            money = (takeAmount.multiply(amount)).divide(allAmount, RoundingMode.UP);
        }
        // The rate direction depends on the coin. For the fixed-id coin it is envelope units per
        // take unit, e.g. 1000/50 = 20.000000. Otherwise it is take units per envelope unit, e.g.
        // 50/1000 = 0.050000. rate stays 0 when the divisor is not positive.
        if ("8f5205c873694a6cb31d759986c02bac".equals(envelope.coin_id)) {
            if (takeAmount.compareTo(rate) > 0) {
                rate = allAmount.divide(takeAmount, 6, RoundingMode.UP);
            }
            // A take coin with the fixed id is shown in unit with values divided by 100; any other
            // take coin is shown raw in min_unit.
            if ("8f5205c873694a6cb31d759986c02bac".equals(envelope.take_coin_id)) {
                vSend.setText(String.format(CommonUtils.getString(R.string.rp_send_type_pay_cash)
                        , amount.divide(hundred).stripTrailingZeros().toPlainString() + envelope.coin.unit,
                        money.divide(hundred).stripTrailingZeros().toPlainString() + envelope.takenCoin.unit,
                        "≈" + rate.toString() + envelope.coin.unit + "/" + envelope.takenCoin.unit));
            } else {
                vSend.setText(String.format(CommonUtils.getString(R.string.rp_send_type_pay_cash)
                        , amount.divide(hundred).stripTrailingZeros().toPlainString() + envelope.coin.unit,
                        money.toString() + envelope.takenCoin.min_unit,
                        "≈" + rate.divide(hundred).stripTrailingZeros().toPlainString() + envelope.coin.unit + "/" + envelope.takenCoin.min_unit));
            }
        } else {
            if (allAmount.compareTo(rate) > 0) {
                rate = takeAmount.divide(allAmount, 6, RoundingMode.UP);
            }
            if ("8f5205c873694a6cb31d759986c02bac".equals(envelope.take_coin_id)) {
                vSend.setText(String.format(CommonUtils.getString(R.string.rp_send_type_pay)
                        , money.divide(hundred).stripTrailingZeros().toPlainString() + envelope.takenCoin.unit, amount.toString() + envelope.coin.min_unit,
                        "≈" + rate.divide(hundred).stripTrailingZeros().toPlainString() + envelope.takenCoin.unit + "/" + envelope.coin.min_unit));
            } else {
                vSend.setText(String.format(CommonUtils.getString(R.string.rp_send_type_pay)
                        , money.toString() + envelope.takenCoin.min_unit, amount.toString() + envelope.coin.min_unit, "≈" + rate.toPlainString() + envelope.coin.min_unit + "/" + envelope.takenCoin.min_unit));
            }
        }
        // golds and taken are compared as strings. Equal means the envelope is fully taken and a
        // fixed message shows. A state below 2 shows the input with a zero tip, and any other
        // state shows the closed-state text. vGo is hidden in both closed branches and left as
        // laid out in the open one.
        if (envelope.golds.equals(envelope.taken)) {
            vSend.setVisibility(View.INVISIBLE);
            vLLPayRed.setVisibility(View.INVISIBLE);
            vGo.setVisibility(View.INVISIBLE);
            vTip.setVisibility(View.VISIBLE);
            vOpen.setVisibility(View.INVISIBLE);
            vLookOther.setVisibility(View.VISIBLE);
            vTip.setText("手慢了，红包派完了");
        } else if (envelope.state < 2) {
            vSend.setVisibility(View.VISIBLE);
            vTip.setVisibility(View.VISIBLE);
            vLLPayRed.setVisibility(View.VISIBLE);
            vOpen.setVisibility(View.VISIBLE);
            vLookOther.setVisibility(View.VISIBLE);
            if ("8f5205c873694a6cb31d759986c02bac".equals(envelope.take_coin_id)) {
                vTip.setText("0" + envelope.takenCoin.unit);
            } else {
                vTip.setText("0" + envelope.takenCoin.min_unit);
            }
        } else {
            vSend.setVisibility(View.INVISIBLE);
            vLLPayRed.setVisibility(View.INVISIBLE);
            vGo.setVisibility(View.INVISIBLE);
            vTip.setVisibility(View.VISIBLE);
            vOpen.setVisibility(View.INVISIBLE);
            vLookOther.setVisibility(View.VISIBLE);
            vTip.setText(R.string.rp_group_taken_state_back);
        }

        // Live preview: after every edit, vTip shows what the typed amount costs in the take coin.
        vEdPayRed.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                BigDecimal val;
                BigDecimal val2;
                // An empty field resets the tip to zero in the take coin's display unit.
                if (TextUtils.isEmpty(value)) {
                    if ("8f5205c873694a6cb31d759986c02bac".equals(envelope.take_coin_id)) {
                        vTip.setText("0" + envelope.takenCoin.unit);
                    } else {
                        vTip.setText("0" + envelope.takenCoin.min_unit);
                    }
                } else {
                    BigDecimal temp;
                    if ("8f5205c873694a6cb31d759986c02bac".equals(envelope.coin_id)) {
                        // Typed values are in display units, so they are scaled by 100 before
                        // being compared with amount. Example: "2.5" gives 250, which is at most
                        // 600, and val = 50×250/1000 = 12.5. With the second fixed take_coin_id,
                        // scale 0 rounding up gives 13; otherwise scale 2 keeps 12.5.
                        temp = new BigDecimal(value).multiply(hundred);
                        if (temp.compareTo(amount) <= 0) {
                            if ("e783617071814d9e856023b7e9aca8c4".equals(envelope.take_coin_id)) {
                                val =takeAmount.multiply(temp).divide(allAmount, 0, RoundingMode.UP);
                            } else {
                                val = takeAmount.multiply(temp).divide(allAmount, 2, RoundingMode.UP).stripTrailingZeros();
                            }
                        } else {
                            // Input over the remainder is replaced by the remainder, and the
                            // cursor moves to the end. setText fires this watcher again with text
                            // that now passes the check, and this call then prices the same
                            // clamped text.
                            vEdPayRed.setText( amount.divide(hundred).stripTrailingZeros().toPlainString());
                            vEdPayRed.setSelection(amount.divide(hundred).toString().length());
                            if ("e783617071814d9e856023b7e9aca8c4".equals(envelope.take_coin_id)) {
                                val =takeAmount.multiply(new BigDecimal(vEdPayRed.getText().toString()).multiply(hundred)).divide(allAmount, 0, RoundingMode.UP);
                            } else {
                                val = takeAmount.multiply(new BigDecimal(vEdPayRed.getText().toString()).multiply(hundred)).divide(allAmount, 2, RoundingMode.UP).stripTrailingZeros();
                            }
                        }
                        // A take coin with the fixed id converts back to display units. For
                        // example, 12.5/100 = 0.125 becomes 0.13 at scale 2 rounding up.
                        if ("8f5205c873694a6cb31d759986c02bac".equals(envelope.take_coin_id)) {
                            val2 = val.divide(hundred,2,RoundingMode.UP).stripTrailingZeros();
                            vTip.setText(val2.toPlainString() + envelope.takenCoin.unit);
                        } else {
                            val2 = val.stripTrailingZeros();
                            vTip.setText(val2.toPlainString() + envelope.takenCoin.min_unit);
                        }
                    } else {
                        // Other envelope coins are typed in stored units, so no scaling by 100
                        // happens.
                        temp = new BigDecimal(value);
                        if (temp.compareTo(amount) <= 0) {
                            if ("e783617071814d9e856023b7e9aca8c4".equals(envelope.take_coin_id)) {
                                val = takeAmount.multiply(new BigDecimal(value)).divide(allAmount, 0, RoundingMode.UP);
                            } else {
                                val = takeAmount.multiply(new BigDecimal(value)).divide(allAmount, 2, RoundingMode.UP).stripTrailingZeros();
                            }
                        } else {
                            vEdPayRed.setText(amount.stripTrailingZeros().toPlainString());
                            vEdPayRed.setSelection(amount.toString().length());
                            if ("e783617071814d9e856023b7e9aca8c4".equals(envelope.take_coin_id)) {
                                val = (takeAmount.multiply(amount)).divide(allAmount, 0, RoundingMode.UP);
                            } else {
                                val = (takeAmount.multiply(amount)).divide(allAmount, 2, RoundingMode.UP).stripTrailingZeros();
                            }
                        }
                        if ("8f5205c873694a6cb31d759986c02bac".equals(envelope.take_coin_id)) {
                            val2 = val.divide(hundred,2,RoundingMode.UP).stripTrailingZeros();
                            vTip.setText(val2.toPlainString() + envelope.takenCoin.unit);
                        } else {
                            val2 = val.stripTrailingZeros();
                            vTip.setText(val2.toPlainString() + envelope.takenCoin.min_unit);
                        }
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // With no room id and visibility 1, input is hidden and the tip cleared; open then sends
        // the whole remainder.
        if(TextUtils.isEmpty(envelope.room_id) && envelope.visibility == 1){
            vLLPayRed.setVisibility(View.INVISIBLE);
            vTip.setText("");
        }
    }

    /**
     * Only close dismisses here; open and look-others leave closing to the callback.
     */
    private void initListener() {
        btnClose.setOnClickListener(v -> {
            this.dismiss();
        });
        vOpen.setOnClickListener(v -> {
            // Same condition as the end of initView: the full golds minus taken is sent without
            // reading the field.
            if(TextUtils.isEmpty(envelope.room_id) && envelope.visibility == 1){
                String openpay = new BigDecimal(envelope.golds).subtract(new BigDecimal(envelope.taken)).toString();
                callBack.executeEvent(openpay, PayRedPackDialog.this);
            } else{
                String value = vEdPayRed.getText().toString();
                // Empty, zero or negative entries get a toast and no callback; non-numeric text
                // throws from the BigDecimal parse.
                if(TextUtils.isEmpty(value) || new BigDecimal(value).compareTo(new BigDecimal(0))<=0){
                    ToastUtil.show("请输入正确的拆红包数值");
                } else{
                    // The fixed-id coin is converted back to stored units, e.g. "2.5" becomes
                    // "250.0"; other coins send the typed text unchanged.
                    if ("8f5205c873694a6cb31d759986c02bac".equals(envelope.coin_id)) {
                        callBack.executeEvent(new BigDecimal(value).multiply(hundred).toString(), PayRedPackDialog.this);
                    } else {
                        callBack.executeEvent(value, PayRedPackDialog.this);
                    }
                }
            }

        });
        vLookOther.setOnClickListener(v -> {
            // A null value lets the callback tell look-others apart from open.
            callBack.executeEvent(null, PayRedPackDialog.this);
        });
    }
}
