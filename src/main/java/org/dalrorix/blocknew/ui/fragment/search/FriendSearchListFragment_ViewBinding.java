/*
 * Connects the recyclerView and customEmptyView fields of a FriendSearchListFragment to their
 * views by id, and releases them later. Each lookup fails if its view is missing or has another
 * type. unbind nulls both fields after clearing its own target, so a second call throws
 * IllegalStateException.
 */
package org.dalrorix.blocknew.ui.fragment.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.CustomEmptyView;

public class FriendSearchListFragment_ViewBinding implements Unbinder {
  private FriendSearchListFragment target;

  @UiThread
  public FriendSearchListFragment_ViewBinding(FriendSearchListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
    target.customEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'customEmptyView'", CustomEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendSearchListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.customEmptyView = null;
  }
}
