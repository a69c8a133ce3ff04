/*
 * Connects the views of RedCreateActivity's layout to that activity's fields and sends their
 * clicks to its onClick, normalRedClick and payRedClick methods. The constructor looks up each
 * view by id and assigns it to the target's field. Views that get a click listener are also kept
 * in fields of this class, so that unbind can detach those listeners later. Build it after the
 * activity's content view is set, and call unbind at most once; a second call throws.
 */
package org.dalrorix.blocknew.ui.activity.im.redpake;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class RedCreateActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a null value means this binding has already been cleared.
     */
    private RedCreateActivity target;

    /**
     * These views are kept only so that unbind can remove their click listeners; the activity has
     * no field for some of them.
     */
    private View barRightTvView;
    private View btnSendView;
    private View barLeftIvView;
    private View llChooseRedTypeView;
    private View llChooseCoinView;
    private View llChooseCoinPaySendView;
    private View llChooseCoinPayView;

    @UiThread
    public RedCreateActivity_ViewBinding(RedCreateActivity target) {
        // Uses the window's decor view as the root for the lookups, so the layout must already be
        // inflated into the window or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RedCreateActivity_ViewBinding(final RedCreateActivity target, View source) {
        this.target = target;

        // One local variable is reused for each view that needs a listener, because each one is
        // stored in its own field right after the lookup.
        View view;
        // A required lookup throws if the id is missing from the layout or the view has another
        // type; the quoted description names the field in that error.
        target.vTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'vTvTip'", TextView.class);
        target.vAmountUnit = Utils.findRequiredViewAsType(source, R.id.tv_amount_unit, "field 'vAmountUnit'", TextView.class);
        target.vGoldsUnit = Utils.findRequiredViewAsType(source, R.id.tv_golds_unit, "field 'vGoldsUnit'", TextView.class);
        target.vChooseCoinType = Utils.findRequiredViewAsType(source, R.id.tv_choose_coin_type, "field 'vChooseCoinType'", TextView.class);
        target.vNormalRed = Utils.findRequiredViewAsType(source, R.id.ll_normal_red, "field 'vNormalRed'", LinearLayout.class);
        target.vBarBg = Utils.findRequiredView(source, R.id.bar_bg, "field 'vBarBg'");
        target.vBarTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vBarTitle'", TextView.class);
        // The description names both the field and the method, because this one view backs a field
        // and also a click handler.
        view = Utils.findRequiredView(source, R.id.bar_right_tv, "field 'vBarRight' and method 'onClick'");
        // castView checks the type of the view that was already found, so the id is looked up only
        // once for both uses.
        target.vBarRight = Utils.castView(view, R.id.bar_right_tv, "field 'vBarRight'", TextView.class);
        barRightTvView = view;
        // The debouncing listener suppresses rapid repeat clicks before they reach the activity,
        // so a double tap on send does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.vChooseRedType = Utils.findRequiredViewAsType(source, R.id.tv_choose_red_type, "field 'vChooseRedType'", TextView.class);
        target.vPing = Utils.findRequiredView(source, R.id.iv_ping, "field 'vPing'");
        target.vAmountTitle = Utils.findRequiredViewAsType(source, R.id.tv_amount_title, "field 'vAmountTitle'", TextView.class);
        target.vRandTip = Utils.findRequiredViewAsType(source, R.id.rand_tip, "field 'vRandTip'", TextView.class);
        target.vNormalCheckVisibility = Utils.findRequiredViewAsType(source, R.id.check_visibility_normal, "field 'vNormalCheckVisibility'", TextView.class);
        target.vNormalCheckVisibilityTip = Utils.findRequiredViewAsType(source, R.id.check_visibility_normal_tip, "field 'vNormalCheckVisibilityTip'", TextView.class);
        target.vQuCheckVisibility = Utils.findRequiredViewAsType(source, R.id.check_visibility_qu, "field 'vQuCheckVisibility'", TextView.class);
        target.vCountTitle = Utils.findRequiredViewAsType(source, R.id.tv_count_title, "field 'vCountTitle'", TextView.class);
        target.edAmount = Utils.findRequiredViewAsType(source, R.id.ed_amount, "field 'edAmount'", EditText.class);
        target.vRedNum = Utils.findRequiredView(source, R.id.red_num, "field 'vRedNum'");
        target.edRedNum = Utils.findRequiredViewAsType(source, R.id.ed_red_num, "field 'edRedNum'", EditText.class);
        target.vAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'vAll'", TextView.class);
        target.edMsg = Utils.findRequiredViewAsType(source, R.id.ed_msg, "field 'edMsg'", EditText.class);
        target.vGolds = Utils.findRequiredViewAsType(source, R.id.tv_golds, "field 'vGolds'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
        target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
        btnSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.vTip = Utils.findRequiredView(source, R.id.tip, "field 'vTip'");
        target.iconChooseRedType = Utils.findRequiredView(source, R.id.icon_choose_red_type, "field 'iconChooseRedType'");
        target.vPayRed = Utils.findRequiredViewAsType(source, R.id.ll_pay_red, "field 'vPayRed'", LinearLayout.class);
        target.vSendCoinName = Utils.findRequiredViewAsType(source, R.id.tv_choose_coin_type_pay_send, "field 'vSendCoinName'", TextView.class);
        target.vSendCoinUnit = Utils.findRequiredViewAsType(source, R.id.tv_amount_unit_pay_send, "field 'vSendCoinUnit'", TextView.class);
        target.vEdSendCoinCount = Utils.findRequiredViewAsType(source, R.id.ed_amount_pay_send, "field 'vEdSendCoinCount'", EditText.class);
        target.vPayCoinName = Utils.findRequiredViewAsType(source, R.id.tv_choose_coin_type_pay, "field 'vPayCoinName'", TextView.class);
        target.vPayCoinUnit = Utils.findRequiredViewAsType(source, R.id.tv_amount_unit_pay, "field 'vPayCoinUnit'", TextView.class);
        target.vQuUnit = Utils.findRequiredViewAsType(source, R.id.tv_qu_unit, "field 'vQuUnit'", TextView.class);
        target.vEdPayCoinCount = Utils.findRequiredViewAsType(source, R.id.ed_amount_pay, "field 'vEdPayCoinCount'", EditText.class);
        // This view has no field on the activity; it is found only so that its click can be routed
        // to onClick.
        view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
        barLeftIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_choose_red_type, "method 'onClick'");
        llChooseRedTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The plain coin chooser goes to normalRedClick, not to the shared onClick.
        view = Utils.findRequiredView(source, R.id.ll_choose_coin, "method 'normalRedClick'");
        llChooseCoinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.normalRedClick(p0);
            }
        });
        // Both pay-red coin choosers call payRedClick, so that method must tell them apart by the
        // id of the view it receives.
        view = Utils.findRequiredView(source, R.id.ll_choose_coin_pay_send, "method 'payRedClick'");
        llChooseCoinPaySendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.payRedClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_choose_coin_pay, "method 'payRedClick'");
        llChooseCoinPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.payRedClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied into a local and the field is cleared before any other work, so a
        // repeated call fails fast on the null check.
        RedCreateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every bound field releases the activity's references to the view tree.
        target.vTvTip = null;
        target.vAmountUnit = null;
        target.vGoldsUnit = null;
        target.vChooseCoinType = null;
        target.vNormalRed = null;
        target.vBarBg = null;
        target.vBarTitle = null;
        target.vBarRight = null;
        target.vChooseRedType = null;
        target.vPing = null;
        target.vAmountTitle = null;
        target.vRandTip = null;
        target.vNormalCheckVisibility = null;
        target.vNormalCheckVisibilityTip = null;
        target.vQuCheckVisibility = null;
        target.vCountTitle = null;
        target.edAmount = null;
        target.vRedNum = null;
        target.edRedNum = null;
        target.vAll = null;
        target.edMsg = null;
        target.vGolds = null;
        target.btnSend = null;
        target.vTip = null;
        target.iconChooseRedType = null;
        target.vPayRed = null;
        target.vSendCoinName = null;
        target.vSendCoinUnit = null;
        target.vEdSendCoinCount = null;
        target.vPayCoinName = null;
        target.vPayCoinUnit = null;
        target.vQuUnit = null;
        target.vEdPayCoinCount = null;

        // Listeners are removed before the view references are dropped; otherwise each view would
        // keep holding an anonymous listener that refers to the activity.
        barRightTvView.setOnClickListener(null);
        barRightTvView = null;
        btnSendView.setOnClickListener(null);
        btnSendView = null;
        barLeftIvView.setOnClickListener(null);
        barLeftIvView = null;
        llChooseRedTypeView.setOnClickListener(null);
        llChooseRedTypeView = null;
        llChooseCoinView.setOnClickListener(null);
        llChooseCoinView = null;
        llChooseCoinPaySendView.setOnClickListener(null);
        llChooseCoinPaySendView = null;
        llChooseCoinPayView.setOnClickListener(null);
        llChooseCoinPayView = null;
    }
}
