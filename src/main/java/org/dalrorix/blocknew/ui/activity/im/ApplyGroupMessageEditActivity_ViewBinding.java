/*
 * Connects ApplyGroupMessageEditActivity's annotated view fields and its onClick handler to views
 * in its layout. The one-argument constructor searches the activity's decor view. The two-argument
 * constructor looks up each id in source and fails if a view is missing or has the wrong type. It
 * gives text_right, btn_x and btn_left debounced click listeners that all call target.onClick.
 * unbind reverses this once: it clears the view fields and removes the listeners.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class ApplyGroupMessageEditActivity_ViewBinding implements Unbinder {
  private ApplyGroupMessageEditActivity target;

  /**
   * These fields keep the clickable views only so unbind can remove their listeners. view7f0900bc
   * holds btn_x, view7f090090 holds btn_left, and view7f090537 holds text_right.
   */
  private View view7f0900bc;

  private View view7f090090;

  private View view7f090537;

  @UiThread
  public ApplyGroupMessageEditActivity_ViewBinding(ApplyGroupMessageEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyGroupMessageEditActivity_ViewBinding(final ApplyGroupMessageEditActivity target,
      View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.v_edit, "field 'editText'", EditText.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'vTitle'", TextView.class);
    // text_right is both a field and a click target. It is looked up once as a plain View, then
    // cast for vRight, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.text_right, "field 'vRight' and method 'onClick'");
    target.vRight = Utils.castView(view, R.id.text_right, "field 'vRight'", TextView.class);
    view7f090537 = view;
    // The debouncing listener drops a second tap that arrives before the first one is handled, so
    // a double tap does not send two join requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'vBtnRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_x, "method 'onClick'");
    view7f0900bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view7f090090 = view;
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
    ApplyGroupMessageEditActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails at once instead of clearing
    // views that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.vTitle = null;
    target.vRight = null;
    target.vBtnRight = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous listener classes.
    view7f090537.setOnClickListener(null);
    view7f090537 = null;
    view7f0900bc.setOnClickListener(null);
    view7f0900bc = null;
    view7f090090.setOnClickListener(null);
    view7f090090 = null;
  }
}
