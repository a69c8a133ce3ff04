/*
 * Links WalletListActivity's list, title and back-button click to views in its layout, and undoes
 * those links on unbind. The one-argument constructor uses the window's decor view as the root to
 * search. Clicks are routed through a debouncing listener to the activity's onClick. The click
 * view is kept so unbind can remove its listener.
 */
package org.dalrorix.blocknew.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class WalletListActivity_ViewBinding implements Unbinder {
  private WalletListActivity target;

  /**
   * The back-button view is kept only so unbind can detach its listener.
   */
  private View barLeftView;

  @UiThread
  public WalletListActivity_ViewBinding(WalletListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletListActivity_ViewBinding(final WalletListActivity target, View source) {
    this.target = target;

    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'linearRecyclerView'", LinearRecyclerView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
    View view;
    // The required view with id bar_left_iv must exist, otherwise binding fails here.
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    barLeftView = view;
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
    WalletListActivity target = this.target;
    // Unbind works once only. target is cleared next, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearRecyclerView = null;
    target.vTitle = null;

    // Removing the listener stops the view from calling target.onClick after the bindings are
    // cleared.
    barLeftView.setOnClickListener(null);
    barLeftView = null;
  }
}
