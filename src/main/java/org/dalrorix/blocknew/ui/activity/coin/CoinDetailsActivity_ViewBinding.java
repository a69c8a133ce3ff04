/*
 * Connects CoinDetailsActivity to its layout with Butter Knife. The constructor looks up the
 * title, pager and tab-indicator views by ID and stores them in the activity's fields. It also
 * registers a click listener on the back button that calls the activity's onClick. unbind reverses
 * this: the activity's view fields end up null, and a second unbind throws.
 */
package org.dalrorix.blocknew.ui.activity.coin;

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

public class CoinDetailsActivity_ViewBinding implements Unbinder {
  private CoinDetailsActivity target;

  /**
   * Kept so that unbind can remove the listener, because this view has no field in the activity.
   */
  private View barLeftView;

  @UiThread
  public CoinDetailsActivity_ViewBinding(CoinDetailsActivity target) {
    // Uses the window's decor view as the root, so every ID is searched for within the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoinDetailsActivity_ViewBinding(final CoinDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'tvName'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager_coin_details, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.tpi_coin_details, "field 'indicator'", TabPageIndicator.class);
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    barLeftView = view;
    // DebouncingOnClickListener drops clicks that follow too quickly after one it already handled,
    // so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above instead of nulling the
    // fields twice.
    this.target = null;

    target.tvName = null;
    target.viewPager = null;
    target.indicator = null;

    // The anonymous listener captures the activity, so removing it stops the button from
    // referencing the activity after unbinding.
    barLeftView.setOnClickListener(null);
    barLeftView = null;
  }
}
