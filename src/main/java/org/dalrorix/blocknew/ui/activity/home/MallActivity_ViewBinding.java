/*
 * Connects MallActivity's ButterKnife fields and click methods to views in its layout, and undoes
 * that wiring in unbind. The constructor looks up each view by id, throws if a required one is
 * missing or has the wrong type, and sets a debouncing click listener that forwards to onClick or
 * finishClick. Each clicked view is kept in its own field so unbind can detach its listener.
 * unbind may run only once.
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

public class MallActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind. A null value marks the binding as already undone.
   */
  private MallActivity target;

  private View llRightClick;

  private View ivScanClick;

  private View barLeftIvClick;

  private View rlActionbarSearchClick;

  @UiThread
  public MallActivity_ViewBinding(MallActivity target) {
    // With no explicit root, the whole window's decor view is searched, so matching ids anywhere
    // in the window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MallActivity_ViewBinding(final MallActivity target, View source) {
    this.target = target;

    View view;
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rlHead, "field 'rlHead'", LinearLayout.class);
    // llRight is both a field and a click target, so it is found untyped first and then cast. The
    // description string goes into the exception message if the view is missing or of the wrong
    // type.
    view = Utils.findRequiredView(source, R.id.llRight, "field 'llRight' and method 'onClick'");
    target.llRight = Utils.castView(view, R.id.llRight, "field 'llRight'", LinearLayout.class);
    llRightClick = view;
    // DebouncingOnClickListener drops a click that follows another debounced click before the main
    // thread has moved on, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivScan, "field 'ivScan' and method 'onClick'");
    target.ivScan = Utils.castView(view, R.id.ivScan, "field 'ivScan'", ImageView.class);
    ivScanClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    // bar_left_iv has no field, only the finishClick method. Its view reference is kept solely so
    // unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'finishClick'");
    barLeftIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlActionbarSearch, "method 'onClick'");
    rlActionbarSearchClick = view;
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
    MallActivity target = this.target;
    // A second unbind fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlHead = null;
    target.llRight = null;
    target.ivScan = null;
    target.ivRight = null;
    target.tvRight = null;

    // Removes the listeners so the views no longer hold the anonymous classes, which capture the
    // activity.
    llRightClick.setOnClickListener(null);
    llRightClick = null;
    ivScanClick.setOnClickListener(null);
    ivScanClick = null;
    barLeftIvClick.setOnClickListener(null);
    barLeftIvClick = null;
    rlActionbarSearchClick.setOnClickListener(null);
    rlActionbarSearchClick = null;
  }
}
