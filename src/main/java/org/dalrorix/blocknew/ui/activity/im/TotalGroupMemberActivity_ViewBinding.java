/*
 * Wires the group member screen's views to its activity. The constructor looks up the title text,
 * the recycler list and the swipe-refresh layout by id and stores them in the activity's fields.
 * It then routes clicks on three views to the activity's single onClick. unbind reverses this and
 * may be called only once.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class TotalGroupMemberActivity_ViewBinding implements Unbinder {
  private TotalGroupMemberActivity target;

  private View view2131296400;

  private View view2131296397;

  private View view2131297385;

  @UiThread
  public TotalGroupMemberActivity_ViewBinding(TotalGroupMemberActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout; the layout must already be set, because each required lookup fails when a view is
    // missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TotalGroupMemberActivity_ViewBinding(final TotalGroupMemberActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // Each clickable view is kept in a field so unbind can detach its listener later; all three
    // forward to the same onClick, which receives the clicked view.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view2131296400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_invitation, "method 'onClick'");
    view2131296397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlActionbarSearch, "method 'onClick'");
    view2131297385 = view;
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
    TotalGroupMemberActivity target = this.target;
    // A second call fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, which they capture
    // as target.
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
    view2131296397.setOnClickListener(null);
    view2131296397 = null;
    view2131297385.setOnClickListener(null);
    view2131297385 = null;
  }
}
