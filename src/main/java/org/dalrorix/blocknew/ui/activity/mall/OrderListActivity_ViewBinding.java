/*
 * Connects OrderListActivity's title, tab indicator and pager fields to its layout views, and
 * forwards clicks on the back icon to the activity's onClick. unbind clears those fields and the
 * listener, and throws if it is called a second time.
 */
package org.dalrorix.blocknew.ui.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.TabPageIndicator;

public class OrderListActivity_ViewBinding implements Unbinder {
  private OrderListActivity target;

  /**
   * Back icon view, kept so unbind can remove its listener.
   */
  private View view7f090047;

  @UiThread
  public OrderListActivity_ViewBinding(OrderListActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderListActivity_ViewBinding(final OrderListActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'tvTitle'", TextView.class);
    target.tpiOrderList = Utils.findRequiredViewAsType(source, R.id.tpiOrderList, "field 'tpiOrderList'", TabPageIndicator.class);
    target.vpOrderList = Utils.findRequiredViewAsType(source, R.id.vpOrderList, "field 'vpOrderList'", ViewPager.class);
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
    OrderListActivity target = this.target;
    // A null target means unbind already ran on this instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tpiOrderList = null;
    target.vpOrderList = null;

    view7f090047.setOnClickListener(null);
    view7f090047 = null;
  }
}
