/*
 * Connects ListFragment's linearRecyclerView field to the view with id lrv in the inflated layout,
 * and clears that field on unbind.
 */
package org.dalrorix.blocknew.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class ListFragment_ViewBinding implements Unbinder {
  private ListFragment target;

  @UiThread
  public ListFragment_ViewBinding(ListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no lrv view or if that view is not a
    // LinearRecyclerView.
    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'linearRecyclerView'", LinearRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListFragment target = this.target;
    // Unbinding is allowed once: the first call drops target, so a second call throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearRecyclerView = null;
  }
}
