/*
 * Binds CoinListFragment's three header TextViews and the search bar click after the inherited
 * list bindings are set up, and undoes all of them in unbind.
 */
package org.dalrorix.blocknew.ui.fragment.coin;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.fragment.ListFragment_ViewBinding;

public class CoinListFragment_ViewBinding extends ListFragment_ViewBinding {

  private CoinListFragment target;

  /**
   * Kept so that unbind can detach the click listener from the search view.
   */
  private View view2131297385;

  @UiThread
  public CoinListFragment_ViewBinding(final CoinListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvTrend = Utils.findRequiredViewAsType(source, R.id.tvTrend, "field 'tvTrend'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlActionbarSearch, "method 'onClick'");
    view2131297385 = view;
    // The debouncing listener passes each accepted click on to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CoinListFragment target = this.target;
    // Only one unbind is allowed; target is cleared by the first call, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvPrice = null;
    target.tvTrend = null;

    view2131297385.setOnClickListener(null);
    view2131297385 = null;

    // The parent's bindings are released last, after this class's own.
    super.unbind();
  }
}
