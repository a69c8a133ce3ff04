/*
 * Wires CertifyActivity's four view fields and its back-button click, and undoes that wiring on
 * unbind.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class CertifyActivity_ViewBinding implements Unbinder {
  private CertifyActivity target;

  private View btnLeftView;

  /**
   * Uses the activity window's decor view as the search root for every bound view.
   */
  @UiThread
  public CertifyActivity_ViewBinding(CertifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertifyActivity_ViewBinding(CertifyActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is of another type, so the
    // layout must contain all four views.
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'vTitle'", TextView.class);
    target.vTop = Utils.findRequiredViewAsType(source, R.id.top, "field 'vTop'", ImageView.class);
    target.vBtn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'vBtn'", TextView.class);
    target.vLinear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'vLinear'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    // Clicks on btn_left go through a debouncing listener into target.onClick, which finishes the
    // activity.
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
    CertifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.vTitle = null;
    target.vTop = null;
    target.vBtn = null;
    target.vLinear = null;

    // Detaching the listener and dropping the reference stop the view from holding the activity.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
