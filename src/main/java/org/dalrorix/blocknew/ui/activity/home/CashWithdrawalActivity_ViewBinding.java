/*
 * Binds CashWithdrawalActivity's annotated fields to views looked up by id in the layout, and
 * routes clicks on send, withdraw-all, verify and the bar's left icon to the activity's onClick.
 * Views that get a listener are kept in fields so unbind can detach them. unbind also nulls every
 * bound field and may be called only once.
 */
package org.dalrorix.blocknew.ui.activity.home;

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

public class CashWithdrawalActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which then treats null as already unbound.
   */
  private CashWithdrawalActivity target;

  /**
   * Held only so unbind can remove the click listeners it set.
   */
  private View btnSendView;
  private View tvAllWithdrawalsView;
  private View goAuthenticationView;
  private View barLeftView;

  @UiThread
  public CashWithdrawalActivity_ViewBinding(CashWithdrawalActivity target) {
    // With no explicit source, views are looked up under the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashWithdrawalActivity_ViewBinding(final CashWithdrawalActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted description if the id is missing or the view is not a TextView.
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
    target.vBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'vBalance'", TextView.class);
    target.vBalance_0 = Utils.findRequiredViewAsType(source, R.id.tv_balance_0, "field 'vBalance_0'", TextView.class);
    target.poundage = Utils.findRequiredViewAsType(source, R.id.poundage, "field 'poundage'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.ed, "field 'editText'", EditText.class);
    // Found and cast in two steps because this one view feeds both the btn field and a click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn' and method 'onClick'");
    target.btn = Utils.castView(view, R.id.btn_send, "field 'btn'", Button.class);
    btnSendView = view;
    // The debouncing listener ignores a second click posted within the same frame, so a double tap
    // does not start two password checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvpayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvpayType'", TextView.class);
    target.mLayout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'mLayout1'", LinearLayout.class);
    target.mLayout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'mLayout2'", LinearLayout.class);
    target.mLayout3 = Utils.findRequiredViewAsType(source, R.id.layout3, "field 'mLayout3'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_all_withdrawals, "field 'tvAllWithdrawals' and method 'onClick'");
    target.tvAllWithdrawals = Utils.castView(view, R.id.tv_all_withdrawals, "field 'tvAllWithdrawals'", TextView.class);
    tvAllWithdrawalsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_authentication, "field 'goAuthentication' and method 'onClick'");
    target.goAuthentication = Utils.castView(view, R.id.go_authentication, "field 'goAuthentication'", Button.class);
    goAuthenticationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view has no field; it is looked up only to attach the back-click listener.
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    barLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CashWithdrawalActivity target = this.target;
    // A second unbind fails instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbinding.
    target.vTitle = null;
    target.vBalance = null;
    target.vBalance_0 = null;
    target.poundage = null;
    target.editText = null;
    target.btn = null;
    target.tvpayType = null;
    target.mLayout1 = null;
    target.mLayout2 = null;
    target.mLayout3 = null;
    target.tvAllWithdrawals = null;
    target.goAuthentication = null;

    // Removing the listeners stops the views from calling back into the unbound activity.
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    tvAllWithdrawalsView.setOnClickListener(null);
    tvAllWithdrawalsView = null;
    goAuthenticationView.setOnClickListener(null);
    goAuthenticationView = null;
    barLeftView.setOnClickListener(null);
    barLeftView = null;
  }
}
