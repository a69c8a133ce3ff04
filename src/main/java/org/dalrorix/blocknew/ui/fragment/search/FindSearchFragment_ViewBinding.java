/*
 * Connects the indicator and viewPager fields of a FindSearchFragment to their views, and releases
 * them later. The constructor looks up each id in the given root view and casts it, failing if a
 * view is missing or has another type. unbind nulls both fields.
 */
package org.dalrorix.blocknew.ui.fragment.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.TabPageIndicator;

public class FindSearchFragment_ViewBinding implements Unbinder {
  private FindSearchFragment target;

  @UiThread
  public FindSearchFragment_ViewBinding(FindSearchFragment target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.tpi_mall_search, "field 'indicator'", TabPageIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager_mall_search, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call fail the null check above.
    this.target = null;

    target.indicator = null;
    target.viewPager = null;
  }
}
