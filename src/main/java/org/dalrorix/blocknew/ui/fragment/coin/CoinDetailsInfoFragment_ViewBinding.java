/*
 * Links CoinDetailsInfoFragment's four text fields to the description, total, published and
 * publish views in the inflated layout, and releases all four on unbind.
 */
package org.dalrorix.blocknew.ui.fragment.coin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class CoinDetailsInfoFragment_ViewBinding implements Unbinder {
  private CoinDetailsInfoFragment target;

  @UiThread
  public CoinDetailsInfoFragment_ViewBinding(CoinDetailsInfoFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or does not belong to a TextView, so
    // a layout mismatch fails when binding rather than on first use.
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'tvDescription'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'tvTotal'", TextView.class);
    target.tvPublished = Utils.findRequiredViewAsType(source, R.id.published, "field 'tvPublished'", TextView.class);
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.publish, "field 'tvPublish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinDetailsInfoFragment target = this.target;
    // The target is cleared before the fields, so any later call to unbind throws instead of
    // touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescription = null;
    target.tvTotal = null;
    target.tvPublished = null;
    target.tvPublish = null;
  }
}
