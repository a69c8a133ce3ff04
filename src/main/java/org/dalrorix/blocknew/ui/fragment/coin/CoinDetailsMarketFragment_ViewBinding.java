/*
 * Extends ListFragment's binding, adding this fragment's header layout and its three header text
 * views, and clears them before handing the rest of the teardown back to the parent binding.
 */
package org.dalrorix.blocknew.ui.fragment.coin;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.fragment.ListFragment_ViewBinding;

public class CoinDetailsMarketFragment_ViewBinding extends ListFragment_ViewBinding {
  private CoinDetailsMarketFragment target;

  @UiThread
  public CoinDetailsMarketFragment_ViewBinding(CoinDetailsMarketFragment target, View source) {
    // The parent binding runs first and binds linearRecyclerView, so all inherited and own fields
    // are set by the end of this constructor.
    super(target, source);

    this.target = target;

    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rlHead, "field 'rlHead'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvTrend = Utils.findRequiredViewAsType(source, R.id.tvTrend, "field 'tvTrend'", TextView.class);
  }

  @Override
  public void unbind() {
    CoinDetailsMarketFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlHead = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvTrend = null;

    // Its own fields are cleared first; the parent then clears linearRecyclerView and its separate
    // target reference.
    super.unbind();
  }
}
