/*
 * Puts the view with id lrv into TraFragment's linearRecyclerView field and clears that field
 * again on unbind. If the view is missing, findRequiredViewAsType fails at bind time. A second
 * unbind throws because target has already been set to null.
 */
package org.dalrorix.blocknew.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class TraFragment_ViewBinding implements Unbinder {
  private TraFragment target;

  @UiThread
  public TraFragment_ViewBinding(TraFragment target, View source) {
    this.target = target;

    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'linearRecyclerView'", LinearRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TraFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first is what makes a repeated unbind reach the exception above.
    this.target = null;

    target.linearRecyclerView = null;
  }
}
