/*
 * Binds MallEventListActivity's title text and recycler view by id and sends clicks on the back
 * button, bar_left_iv, to breakClick through a debounced listener. unbind clears those fields and
 * the listener, and a second call throws because target is already null.
 */
package org.dalrorix.blocknew.ui.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class MallEventListActivity_ViewBinding implements Unbinder {
  private MallEventListActivity target;

  private View barLeftIvClickView;

  @UiThread
  public MallEventListActivity_ViewBinding(MallEventListActivity target) {
    // Searches the whole window decor view, so the layout must contain all three ids or binding
    // throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MallEventListActivity_ViewBinding(final MallEventListActivity target, View source) {
    this.target = target;

    View view;
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv_mall_event_list, "field 'linearRecyclerView'", LinearRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'breakClick'");
    barLeftIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.breakClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallEventListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.linearRecyclerView = null;

    // Detaching the listener matters because the anonymous listener captures the activity.
    barLeftIvClickView.setOnClickListener(null);
    barLeftIvClickView = null;
  }
}
