/*
 * Connects PosterDetailsActivity to its layout. The constructor finds each required view by id,
 * stores it in the activity's fields and routes the back button's click to onClick. unbind()
 * reverses all of this, and may be called only once.
 */
package org.dalrorix.blocknew.ui.activity.poster;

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

public class PosterDetailsActivity_ViewBinding implements Unbinder {
  private PosterDetailsActivity target;

  /**
   * Back-button view, kept so that unbind() can detach its listener.
   */
  private View view2131296327;

  @UiThread
  public PosterDetailsActivity_ViewBinding(PosterDetailsActivity target) {
    // Without an explicit root, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PosterDetailsActivity_ViewBinding(final PosterDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.bar_right_iv, "field 'ivRight'", ImageView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
    target.vTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'vTime'", TextView.class);
    target.wvContent = Utils.findRequiredViewAsType(source, R.id.wvContent, "field 'wvContent'", WebView.class);
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    view2131296327 = view;
    // DebouncingOnClickListener drops repeat clicks that come too quickly, then calls the
    // activity's onClick, which finishes it.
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
    PosterDetailsActivity target = this.target;
    // A second unbind() throws, since the first one cleared target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRight = null;
    target.vTitle = null;
    target.vTime = null;
    target.wvContent = null;

    view2131296327.setOnClickListener(null);
    view2131296327 = null;
  }
}
