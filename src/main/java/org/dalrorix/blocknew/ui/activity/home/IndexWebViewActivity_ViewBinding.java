/*
 * Connects IndexWebViewActivity's annotated fields and back-arrow clicks to the views in its
 * layout, and disconnects them again. The constructor looks up every required view by id, stores
 * it in the target's fields, and sets listeners that call target.onClick(). It also keeps its own
 * references to the two clickable views, because unbind needs them to remove those listeners.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class IndexWebViewActivity_ViewBinding implements Unbinder {
  private IndexWebViewActivity target;

  /**
   * Held only so unbind can remove the click listener after the target's fields are cleared.
   */
  private View barLeftIv;

  private View barLeftIvShipping;

  @UiThread
  public IndexWebViewActivity_ViewBinding(IndexWebViewActivity target) {
    // With only an activity, the whole window's decor view is the tree that ids are searched in.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexWebViewActivity_ViewBinding(final IndexWebViewActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing from the layout, so a renamed or removed
    // view fails here at bind time instead of later in use.
    target.rlBarNormal = Utils.findRequiredView(source, R.id.topNormal, "field 'rlBarNormal'");
    target.rlBarShipping = Utils.findRequiredView(source, R.id.topShipping, "field 'rlBarShipping'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'tvTitle'", TextView.class);
    target.tvTitleShipping = Utils.findRequiredViewAsType(source, R.id.bar_title_shipping, "field 'tvTitleShipping'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.bar_right_iv, "field 'ivRight'", ImageView.class);
    target.wvContent = Utils.findRequiredViewAsType(source, R.id.wvContent, "field 'wvContent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    barLeftIv = view;
    // The debouncing listener ignores repeated taps that arrive in quick succession, so a double
    // tap cannot finish the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bar_left_iv_shipping, "method 'onClick'");
    barLeftIvShipping = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexWebViewActivity target = this.target;
    // unbind works once. The target is cleared first, so a second call throws here instead of
    // touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBarNormal = null;
    target.rlBarShipping = null;
    target.tvTitle = null;
    target.tvTitleShipping = null;
    target.ivRight = null;
    target.wvContent = null;

    barLeftIv.setOnClickListener(null);
    barLeftIv = null;
    barLeftIvShipping.setOnClickListener(null);
    barLeftIvShipping = null;
  }
}
