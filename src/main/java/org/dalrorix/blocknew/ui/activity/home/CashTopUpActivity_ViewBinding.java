/*
 * Binds CashTopUpActivity's annotated fields to its layout views and sends clicks on five views
 * (the Alipay row, the WeChat row, the send button, the back icon and large_recharge) to the
 * activity's single onClick(View), which switches on the view id. The first three are also stored
 * in activity fields. The back icon and large_recharge are kept only here so their listeners can
 * be removed later. unbind nulls every activity field, detaches all five listeners and throws if
 * it is called a second time.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class CashTopUpActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, so a second call finds null and throws "Bindings already cleared."
     */
    private CashTopUpActivity target;
    /**
     * This view and the four that follow are kept only so that unbind can remove their click
     * listeners.
     */
    private View alipayView;
    private View weixinPayView;
    private View sendView;
    private View barLeftView;
    private View largeRechargeView;

    @UiThread
    public CashTopUpActivity_ViewBinding(CashTopUpActivity target) {
        // Uses the decor view so the lookups cover the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CashTopUpActivity_ViewBinding(CashTopUpActivity target, View source) {
        this.target = target;

        target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
        target.vBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'vBalance'", TextView.class);
        // One lookup serves both the field and the click handler. castView raises an error naming
        // vAlipay if the view is not a LinearLayout.
        View alipayViewRID = Utils.findRequiredView(source, R.id.rl_pay_alipay, "field 'vAlipay' and method 'onClick'");
        target.vAlipay = Utils.castView(alipayViewRID, R.id.rl_pay_alipay, "field 'vAlipay'", LinearLayout.class);
        this.alipayView = alipayViewRID;
        // The debouncing listener ignores further clicks until the first has been handled, so a
        // quick double tap calls onClick once.
        alipayViewRID.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The WeChat row follows the same pattern as the Alipay row: it is a field and also a
        // click source, and onClick sets type to 1 for it.
        View weixinPayViewRID = Utils.findRequiredView(source, R.id.rl_pay_weixin, "field 'vWeixinpay' and method 'onClick'");
        target.vWeixinpay = Utils.castView(weixinPayViewRID, R.id.rl_pay_weixin, "field 'vWeixinpay'", LinearLayout.class);
        this.weixinPayView = weixinPayViewRID;
        weixinPayViewRID.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.vAlipayChoose = Utils.findRequiredViewAsType(source, R.id.icon_alipay_choose, "field 'vAlipayChoose'", ImageView.class);
        target.vWeixinChoose = Utils.findRequiredViewAsType(source, R.id.icon_weixin_choose, "field 'vWeixinChoose'", ImageView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.ed, "field 'editText'", EditText.class);
        View sendViewRID = Utils.findRequiredView(source, R.id.btn_send, "field 'btn' and method 'onClick'");
        // btn is the same view as sendView. While the text watcher keeps it disabled, Android
        // delivers no clicks to it, so pay() is not called.
        target.btn = Utils.castView(sendViewRID, R.id.btn_send, "field 'btn'", Button.class);
        this.sendView = sendViewRID;
        sendViewRID.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", LinearLayout.class);
        target.layout3 = Utils.findRequiredViewAsType(source, R.id.layout3, "field 'layout3'", LinearLayout.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance_0, "field 'tvBalance'", TextView.class);
        // The back icon has no field. Its click runs the bar_left_iv case, which finishes with
        // RESULT_OK or RESULT_CANCELED depending on isChange.
        View barLeftViewRID = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
        this.barLeftView = barLeftViewRID;
        barLeftViewRID.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // large_recharge has no field either, only a listener that sends its id to onClick.
        View largeRechargeViewRID = Utils.findRequiredView(source, R.id.large_recharge, "method 'onClick'");
        this.largeRechargeView = largeRechargeViewRID;
        largeRechargeViewRID.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CashTopUpActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity fields are nulled so the activity no longer holds views after unbinding.
        target.vTitle = null;
        target.vBalance = null;
        target.vAlipay = null;
        target.vWeixinpay = null;
        target.vAlipayChoose = null;
        target.vWeixinChoose = null;
        target.editText = null;
        target.btn = null;
        target.layout2 = null;
        target.layout3 = null;
        target.tvBalance = null;

        // Removing the listeners drops the views' references to target, which the anonymous
        // listener classes hold.
        this.alipayView.setOnClickListener(null);
        this.alipayView = null;
        this.weixinPayView.setOnClickListener(null);
        this.weixinPayView = null;
        this.sendView.setOnClickListener(null);
        this.sendView = null;
        this.barLeftView.setOnClickListener(null);
        this.barLeftView = null;
        this.largeRechargeView.setOnClickListener(null);
        this.largeRechargeView = null;
    }
}
