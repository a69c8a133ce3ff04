/*
 * Connects SharePrivateListActivity's annotated fields and click handler to the views of its
 * layout, and disconnects them again. The one-argument constructor searches the window's decor
 * view. The two-argument constructor looks up each id, throws if a required view is missing,
 * assigns the fields, and installs debouncing listeners on vEmpty and bar_left_iv that both call
 * target.onClick. unbind nulls the fields, removes the listeners, and works only once.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class SharePrivateListActivity_ViewBinding implements Unbinder {
  private SharePrivateListActivity target;

  /**
   * Kept here because the target's fields are nulled in unbind, and these references are still
   * needed to remove the listeners.
   */
  private View vEmptyView;
  private View barLeftIvView;

  @UiThread
  public SharePrivateListActivity_ViewBinding(SharePrivateListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SharePrivateListActivity_ViewBinding(final SharePrivateListActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'tvTitle'", TextView.class);
    target.tv_Empty = Utils.findRequiredViewAsType(source, R.id.tv_Empty, "field 'tv_Empty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vEmpty, "field 'vEmpty' and method 'onClick'");
    target.vEmpty = view;
    vEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'linearRecyclerView'", LinearRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    barLeftIvView = view;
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
    SharePrivateListActivity target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tv_Empty = null;
    target.vEmpty = null;
    target.linearRecyclerView = null;

    vEmptyView.setOnClickListener(null);
    vEmptyView = null;
    barLeftIvView.setOnClickListener(null);
    barLeftIvView = null;
  }
}
