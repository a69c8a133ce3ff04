/*
 * Binds CoinFragment's ViewPager and tab strip from the given view, and clears both in unbind.
 */
package org.dalrorix.blocknew.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.TabPageIndicator;

public class CoinFragment_ViewBinding implements Unbinder {

  private CoinFragment target;

  @UiThread
  public CoinFragment_ViewBinding(CoinFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager_coin, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.tpi_coin, "field 'indicator'", TabPageIndicator.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CoinFragment target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.indicator = null;
  }
}
