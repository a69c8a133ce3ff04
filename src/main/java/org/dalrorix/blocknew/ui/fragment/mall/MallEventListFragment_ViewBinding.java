/*
 * Binds the single LinearRecyclerView of MallEventListFragment from the inflated layout and clears
 * it on unbind. A second unbind throws, because the target reference is nulled on the first call.
 */
package org.dalrorix.blocknew.ui.fragment.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class MallEventListFragment_ViewBinding implements Unbinder {
  private MallEventListFragment target;

  @UiThread
  public MallEventListFragment_ViewBinding(MallEventListFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a LinearRecyclerView.
    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv_mall_event_list, "field 'linearRecyclerView'", LinearRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallEventListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearRecyclerView = null;
  }
}
