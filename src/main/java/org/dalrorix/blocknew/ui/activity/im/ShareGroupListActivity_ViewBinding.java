/*
 * Binds ShareGroupListActivity's title and recycler view fields and routes taps on bar_left_iv to
 * its no-argument onClick through a debouncing listener. unbind clears the fields and the listener
 * once, and it throws if called again.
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

/**
 * Butterknife插件生成
 */
public class ShareGroupListActivity_ViewBinding implements Unbinder {
  private ShareGroupListActivity target;

  private View view2131296327;

  @UiThread
  public ShareGroupListActivity_ViewBinding(ShareGroupListActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareGroupListActivity_ViewBinding(final ShareGroupListActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'tvTitle'", TextView.class);
    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'linearRecyclerView'", LinearRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    view2131296327 = view;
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
    ShareGroupListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.linearRecyclerView = null;

    // Detaching the listener drops its hold on the activity.
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
  }
}
