/*
 * Connects OrderDetailsActivity's annotated fields and its onClick handler to the views of its
 * layout. The constructor looks up each view by id and stores it in the activity's field. For the
 * six bottom buttons and the back icon it also installs a click listener that forwards to
 * target.onClick, and keeps those seven views in private fields. unbind reverses this by clearing
 * the activity's fields and removing the listeners, and it may run only once per instance.
 */
package org.dalrorix.blocknew.ui.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private OrderDetailsActivity target;

  /**
   * Holds the buy-again button so unbind can remove its listener.
   */
  private View view7f090578;

  /**
   * Holds the confirm button so unbind can remove its listener.
   */
  private View view7f09057a;

  /**
   * Holds the shipping button so unbind can remove its listener.
   */
  private View view7f09057d;

  /**
   * Holds the refund button so unbind can remove its listener.
   */
  private View view7f09057c;

  /**
   * Holds the cancel button so unbind can remove its listener.
   */
  private View view7f090579;

  /**
   * Holds the go-pay button so unbind can remove its listener.
   */
  private View view7f09057b;

  /**
   * Holds the back icon, which has no activity field and is kept only for its listener.
   */
  private View view7f090047;

  /**
   * Uses the window's decor view as the root to search, so the layout must already be set on the
   * activity.
   */
  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailsActivity_ViewBinding(final OrderDetailsActivity target, View source) {
    this.target = target;

    View view;
    // A lookup fails with an error naming the quoted field when the id is missing from the layout
    // or the view has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvBtnBuyAgain, "field 'tvBtnBuyAgain' and method 'onClick'");
    target.tvBtnBuyAgain = Utils.castView(view, R.id.tvBtnBuyAgain, "field 'tvBtnBuyAgain'", TextView.class);
    view7f090578 = view;
    // The debouncing listener drops clicks that come too soon after another, then hands the view
    // to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBtnConfirm, "field 'tvBtnConfirm' and method 'onClick'");
    target.tvBtnConfirm = Utils.castView(view, R.id.tvBtnConfirm, "field 'tvBtnConfirm'", TextView.class);
    view7f09057a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBtnShipping, "field 'tvBtnShipping' and method 'onClick'");
    target.tvBtnShipping = Utils.castView(view, R.id.tvBtnShipping, "field 'tvBtnShipping'", TextView.class);
    view7f09057d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBtnRefund, "field 'tvBtnRefund' and method 'onClick'");
    target.tvBtnRefund = Utils.castView(view, R.id.tvBtnRefund, "field 'tvBtnRefund'", TextView.class);
    view7f09057c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBtnCancel, "field 'tvBtnCancel' and method 'onClick'");
    target.tvBtnCancel = Utils.castView(view, R.id.tvBtnCancel, "field 'tvBtnCancel'", TextView.class);
    view7f090579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBtnGoPay, "field 'tvBtnGoPay' and method 'onClick'");
    target.tvBtnGoPay = Utils.castView(view, R.id.tvBtnGoPay, "field 'tvBtnGoPay'", TextView.class);
    view7f09057b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The bottom bar and the list are bound without listeners.
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'rlBottom'", RelativeLayout.class);
    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'linearRecyclerView'", LinearRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    view7f090047 = view;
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
    OrderDetailsActivity target = this.target;
    // A second call fails here rather than dereferencing listener fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvBtnBuyAgain = null;
    target.tvBtnConfirm = null;
    target.tvBtnShipping = null;
    target.tvBtnRefund = null;
    target.tvBtnCancel = null;
    target.tvBtnGoPay = null;
    target.rlBottom = null;
    target.linearRecyclerView = null;

    // Removing the listeners drops their references to the activity along with the views.
    view7f090578.setOnClickListener(null);
    view7f090578 = null;
    view7f09057a.setOnClickListener(null);
    view7f09057a = null;
    view7f09057d.setOnClickListener(null);
    view7f09057d = null;
    view7f09057c.setOnClickListener(null);
    view7f09057c = null;
    view7f090579.setOnClickListener(null);
    view7f090579 = null;
    view7f09057b.setOnClickListener(null);
    view7f09057b = null;
    view7f090047.setOnClickListener(null);
    view7f090047 = null;
  }
}
