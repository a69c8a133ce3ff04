/*
 * Connects FinishPayActivity's six @BindView fields and its onClick handler to views in the
 * layout, and undoes both in unbind. The constructor looks up each required view, which throws if
 * the id is absent, and assigns the fields. It gives the back arrow, the back-home view and the
 * view-order view a debouncing listener that forwards to target.onClick. The three view fields
 * keep those clickable views so unbind can detach their listeners.
 */
package org.dalrorix.blocknew.ui.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class FinishPayActivity_ViewBinding implements Unbinder {
  private FinishPayActivity target;

  private View view2131296327;

  private View view2131297653;

  private View view2131297746;

  @UiThread
  public FinishPayActivity_ViewBinding(FinishPayActivity target) {
    // With no source view, lookups start from the window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinishPayActivity_ViewBinding(final FinishPayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "field 'vLeft' and method 'onClick'");
    target.vLeft = Utils.castView(view, R.id.bar_left_iv, "field 'vLeft'", ImageView.class);
    view2131296327 = view;
    // The debouncing listener ignores clicks that follow too quickly, until its posted reset runs,
    // so a double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
    target.vBar = Utils.findRequiredView(source, R.id.bar_bg, "field 'vBar'");
    target.vBarLine = Utils.findRequiredView(source, R.id.bar_line, "field 'vBarLine'");
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tvPay, "field 'tvPay'", TextView.class);
    target.wvContent = Utils.findRequiredViewAsType(source, R.id.wvContent, "field 'wvContent'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tvBackHome, "method 'onClick'");
    view2131297653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvViewOrder, "method 'onClick'");
    view2131297746 = view;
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
    FinishPayActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vLeft = null;
    target.vTitle = null;
    target.vBar = null;
    target.vBarLine = null;
    target.tvPay = null;
    target.wvContent = null;

    // Removing each listener drops its reference to the activity, which it held through the
    // captured target.
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
    view2131297653.setOnClickListener(null);
    view2131297653 = null;
    view2131297746.setOnClickListener(null);
    view2131297746 = null;
  }
}
