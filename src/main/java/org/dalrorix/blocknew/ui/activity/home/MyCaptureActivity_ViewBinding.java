/*
 * Binds MyCaptureActivity's title text and its back and local-scan buttons. Both buttons are
 * routed to onClick through debouncing listeners, and unbind undoes all of it.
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

public class MyCaptureActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind. Null means the binding is already undone.
   */
  private MyCaptureActivity target;

  private View btnLeftClick;

  private View btnScanLocalClick;

  @UiThread
  public MyCaptureActivity_ViewBinding(MyCaptureActivity target) {
    // Searches the activity's whole decor view when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCaptureActivity_ViewBinding(final MyCaptureActivity target, View source) {
    this.target = target;

    View view;
    // Throws if tv_title is missing or is not a TextView. The description string names the field
    // in that message.
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'vTitle'", TextView.class);
    // The buttons have no fields. Their views are kept only so unbind can remove the listeners.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan_local, "method 'onClick'");
    btnScanLocalClick = view;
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
    MyCaptureActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;

    // Removing the listeners drops the views' references to the anonymous classes, which hold the
    // activity.
    btnLeftClick.setOnClickListener(null);
    btnLeftClick = null;
    btnScanLocalClick.setOnClickListener(null);
    btnScanLocalClick = null;
  }
}
