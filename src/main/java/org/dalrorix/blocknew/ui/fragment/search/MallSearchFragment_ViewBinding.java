/*
 * Connects the indicator and viewPager fields of a MallSearchFragment to their views by id, and
 * releases them later. Each lookup fails if its view is missing or has another type. unbind nulls
 * both fields after clearing its own target, so a second call throws IllegalStateException.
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

public class MallSearchFragment_ViewBinding implements Unbinder {
  private MallSearchFragment target;

  @UiThread
  public MallSearchFragment_ViewBinding(MallSearchFragment target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.tpi_mall_search, "field 'indicator'", TabPageIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager_mall_search, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.viewPager = null;
  }
}
