/*
 * Looks up GroupFragment's views in an inflated layout, assigns them to its fields and routes
 * clicks from the add button and search bar to its onClick. unbind reverses this by clearing the
 * fields and listeners.
 */
package org.dalrorix.blocknew.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.TabPageIndicator;

public class GroupFragment_ViewBinding implements Unbinder {
  private GroupFragment target;

  /**
   * Clickable views are kept so unbind can detach their listeners.
   */
  private View view2131296792;

  private View view2131297385;

  @UiThread
  public GroupFragment_ViewBinding(final GroupFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method if the layout lacks
    // this id.
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'vAdd' and method 'onClick'");
    target.vAdd = view;
    view2131296792 = view;
    // The debouncing listener suppresses rapid repeated clicks, so a quick double tap calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager_group, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.tpi_group, "field 'indicator'", TabPageIndicator.class);
    target.ivActionbarLogo = Utils.findRequiredViewAsType(source, R.id.ivActionbarLogo, "field 'ivActionbarLogo'", ImageView.class);
    // The search bar is looked up only for its click; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.rlActionbarSearch, "method 'onClick'");
    view2131297385 = view;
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
    GroupFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vAdd = null;
    target.viewPager = null;
    target.indicator = null;
    target.ivActionbarLogo = null;

    // Detaching the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    view2131296792.setOnClickListener(null);
    view2131296792 = null;
    view2131297385.setOnClickListener(null);
    view2131297385 = null;
  }
}
