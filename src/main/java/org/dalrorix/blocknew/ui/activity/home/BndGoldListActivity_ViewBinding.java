/*
 * Binds BndGoldListActivity's recycler view, title and balance fields, and routes the title-bar
 * back icon to onClick through a debouncing listener. unbind nulls those fields, detaches the
 * listener and throws if repeated.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class BndGoldListActivity_ViewBinding implements Unbinder {
  private BndGoldListActivity target;

  /**
   * Held only for detaching its listener, since the activity has no field for the back icon.
   */
  private View barLeftIvView;

  @UiThread
  public BndGoldListActivity_ViewBinding(BndGoldListActivity target) {
    // Searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BndGoldListActivity_ViewBinding(final BndGoldListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has another type.
    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'linearRecyclerView'", LinearRecyclerView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
    target.vBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'vBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    barLeftIvView = view;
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
    BndGoldListActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearRecyclerView = null;
    target.vTitle = null;
    target.vBalance = null;

    barLeftIvView.setOnClickListener(null);
    barLeftIvView = null;
  }
}
