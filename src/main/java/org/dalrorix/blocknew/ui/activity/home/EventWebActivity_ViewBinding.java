/*
 * Connects EventWebActivity's annotated fields and its onClick handler to views in a layout. The
 * constructor looks up every required view under source, failing if one is missing or has the
 * wrong type, and assigns each to the activity. It also routes clicks on both back buttons to
 * target.onClick through a debouncing listener. unbind reverses all of this: it nulls the fields,
 * removes the listeners, and throws if called a second time.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class EventWebActivity_ViewBinding implements Unbinder {
  private EventWebActivity target;

  private View barLeftIvView;
  private View barLeftIvShippingView;

  /**
   * Uses the window's decor view as the lookup root, so the content view must already be set.
   */
  @UiThread
  public EventWebActivity_ViewBinding(EventWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventWebActivity_ViewBinding(final EventWebActivity target, View source) {
    this.target = target;

    View view;
    target.rlBarNormal = Utils.findRequiredView(source, R.id.topNormal, "field 'rlBarNormal'");
    target.rlBarShipping = Utils.findRequiredView(source, R.id.topShipping, "field 'rlBarShipping'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'tvTitle'", TextView.class);
    target.tvTitleShipping = Utils.findRequiredViewAsType(source, R.id.bar_title_shipping, "field 'tvTitleShipping'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.bar_right_iv, "field 'ivRight'", ImageView.class);
    target.wvContent = Utils.findRequiredViewAsType(source, R.id.wvContent, "field 'wvContent'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    // Each button's view is kept so that unbind can clear its listener later.
    barLeftIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bar_left_iv_shipping, "method 'onClick'");
    barLeftIvShippingView = view;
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
    EventWebActivity target = this.target;
    // target is cleared first, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBarNormal = null;
    target.rlBarShipping = null;
    target.tvTitle = null;
    target.tvTitleShipping = null;
    target.ivRight = null;
    target.wvContent = null;
    target.progressBar = null;

    barLeftIvView.setOnClickListener(null);
    barLeftIvView = null;
    barLeftIvShippingView.setOnClickListener(null);
    barLeftIvShippingView = null;
  }
}
