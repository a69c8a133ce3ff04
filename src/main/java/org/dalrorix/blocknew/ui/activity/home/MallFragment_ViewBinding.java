/*
 * Connects MallFragment's ButterKnife fields and click methods to views under the fragment's root,
 * and detaches them in unbind. Each required view is looked up by id and cast, throwing if it is
 * missing. llRight, ivScan and rlActionbarSearch get debouncing listeners that all forward to
 * onClick. There is no one-argument constructor, so the caller must supply the view to search.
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

public class MallFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private MallFragment target;

  private View llRightClick;

  private View ivScanClick;

  private View rlActionbarSearchClick;

  @UiThread
  public MallFragment_ViewBinding(final MallFragment target, View source) {
    this.target = target;

    View view;
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rlHead, "field 'rlHead'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llRight, "field 'llRight' and method 'onClick'");
    target.llRight = Utils.castView(view, R.id.llRight, "field 'llRight'", LinearLayout.class);
    llRightClick = view;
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
    // bar_left_iv is bound as a field only, with no listener, so MallFragment can hide it.
    target.barLeftiv = Utils.findRequiredViewAsType(source, R.id.bar_left_iv, "field 'barLeftiv'", ImageView.class);
    // rlActionbarSearch has no field. Its reference is held only so unbind can remove its
    // listener.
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
    MallFragment target = this.target;
    // Throws on a second call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlHead = null;
    target.llRight = null;
    target.ivScan = null;
    target.ivRight = null;
    target.tvRight = null;
    target.barLeftiv = null;

    // The constructor sets only three listeners, so only three are removed here. barLeftiv needs
    // just its field cleared.
    llRightClick.setOnClickListener(null);
    llRightClick = null;
    ivScanClick.setOnClickListener(null);
    ivScanClick = null;
    rlActionbarSearchClick.setOnClickListener(null);
    rlActionbarSearchClick = null;
  }
}
