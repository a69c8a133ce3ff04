/*
 * Binds the title, the RecyclerView and the back button of the folded-group list onto a
 * MineFoldGroupListActivity, and releases them in unbind. The constructor must complete before
 * unbind runs.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class MineFoldGroupListActivity_ViewBinding implements Unbinder {
  private MineFoldGroupListActivity target;

  private View btnLeftView;

  @UiThread
  public MineFoldGroupListActivity_ViewBinding(MineFoldGroupListActivity target) {
    // Uses the window's decor view as root, so the ids are searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineFoldGroupListActivity_ViewBinding(final MineFoldGroupListActivity target,
      View source) {
    this.target = target;

    View view;
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'vTitle'", TextView.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    // btn_left only gets a click handler, with no activity field; the local reference lets unbind
    // detach it.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFoldGroupListActivity target = this.target;
    // A second unbind throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.recycle = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
