/*
 * Binds FoldListActivity's title field and sends back-button clicks, with the clicked view, to its
 * onClick; unbind clears both and throws if called twice.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class FoldListActivity_ViewBinding implements Unbinder {
  private FoldListActivity target;

  private View viewBtnLeft;

  @UiThread
  public FoldListActivity_ViewBinding(FoldListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FoldListActivity_ViewBinding(final FoldListActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks a TextView with this id.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    viewBtnLeft = view;
    // Debounced, so a quick second tap is dropped rather than calling finish again.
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
    FoldListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
  }
}
