/*
 * Connects SubmitVirtualOrderActivity's annotated fields and click handler to its layout, then
 * releases them on unbind. The constructor looks up the four required views and stores them in the
 * target's fields. It also sends clicks on the back arrow and the submit button to target.onClick.
 * unbind reverses this, and calling it twice is an error.
 */
package org.dalrorix.blocknew.ui.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class SubmitVirtualOrderActivity_ViewBinding implements Unbinder {
  private SubmitVirtualOrderActivity target;

  private View barLeftIvView;

  private View tvSubmitOrderView;

  @UiThread
  public SubmitVirtualOrderActivity_ViewBinding(SubmitVirtualOrderActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitVirtualOrderActivity_ViewBinding(final SubmitVirtualOrderActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is missing or has another view type, and the
    // quoted name appears in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'tvTitle'", TextView.class);
    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'linearRecyclerView'", LinearRecyclerView.class);
    target.tvPriceTotal = Utils.findRequiredViewAsType(source, R.id.tvPriceTotal, "field 'tvPriceTotal'", TextView.class);
    target.tvShippingFeeTotal = Utils.findRequiredViewAsType(source, R.id.tvShippingFeeTotal, "field 'tvShippingFeeTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    barLeftIvView = view;
    // The debouncing listener drops repeated clicks that come in quick succession, so one submit
    // tap cannot start two orders at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSubmitOrder, "method 'onClick'");
    tvSubmitOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitVirtualOrderActivity target = this.target;
    // The target is cleared first, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.linearRecyclerView = null;
    target.tvPriceTotal = null;
    target.tvShippingFeeTotal = null;

    // Removing the listeners stops the views from keeping the destroyed activity reachable.
    barLeftIvView.setOnClickListener(null);
    barLeftIvView = null;
    tvSubmitOrderView.setOnClickListener(null);
    tvSubmitOrderView = null;
  }
}
