/*
 * Connects ApplyPosterActivity's annotated fields and onClick to views in the layout and removes
 * those links again. The constructor looks up each view by id, casting to the field's type, and
 * installs debouncing listeners on the image, back icon and submit button that all call
 * target.onClick with the tapped view. unbind nulls the fields and detaches the listeners, and can
 * succeed only once.
 */
package org.dalrorix.blocknew.ui.activity.poster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class ApplyPosterActivity_ViewBinding implements Unbinder {
  private ApplyPosterActivity target;

  private View ivImageView;

  private View barLeftIvView;

  private View btnView;

  @UiThread
  public ApplyPosterActivity_ViewBinding(ApplyPosterActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyPosterActivity_ViewBinding(final ApplyPosterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or of the wrong type; the description string names
    // the field in that error.
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
    target.edCoins = Utils.findRequiredViewAsType(source, R.id.ed_coins, "field 'edCoins'", EditText.class);
    target.edTitle = Utils.findRequiredViewAsType(source, R.id.ed_title, "field 'edTitle'", EditText.class);
    target.edUrl = Utils.findRequiredViewAsType(source, R.id.ed_url, "field 'edUrl'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'vImage' and method 'onClick'");
    target.vImage = Utils.castView(view, R.id.iv_image, "field 'vImage'", ImageView.class);
    // Kept so unbind can clear the listener.
    ivImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vBottom = Utils.findRequiredViewAsType(source, R.id.tv_image, "field 'vBottom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    barLeftIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn, "method 'onClick'");
    btnView = view;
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
    ApplyPosterActivity target = this.target;
    // A second unbind throws, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.edCoins = null;
    target.edTitle = null;
    target.edUrl = null;
    target.vImage = null;
    target.vBottom = null;

    ivImageView.setOnClickListener(null);
    ivImageView = null;
    barLeftIvView.setOnClickListener(null);
    barLeftIvView = null;
    btnView.setOnClickListener(null);
    btnView = null;
  }
}
