/*
 * Connects RecentContactListActivity's annotated fields and its onClick handler to views in a
 * given root. The constructor looks up the title, recycler and empty placeholder, stores them on
 * the activity, and routes clicks on the placeholder and the back icon to onClick through
 * debouncing listeners. unbind undoes this and may be called only once.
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

public class RecentContactListActivity_ViewBinding implements Unbinder {
  private RecentContactListActivity target;

  private View barLeftView;

  private View vEmptyView;

  @UiThread
  public RecentContactListActivity_ViewBinding(RecentContactListActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecentContactListActivity_ViewBinding(final RecentContactListActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type fails here, and the quoted text names the field
    // in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'tvTitle'", TextView.class);
    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'linearRecyclerView'", LinearRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.vEmpty, "field 'vEmpty' and method 'onClick'");
    target.vEmpty = view;
    // Kept so unbind can detach the listener; bar_left_iv is likewise held only here, never on the
    // activity.
    vEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    barLeftView = view;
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
    RecentContactListActivity target = this.target;
    // Clearing target first makes a second call throw here instead of detaching listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.linearRecyclerView = null;
    target.vEmpty = null;

    vEmptyView.setOnClickListener(null);
    vEmptyView = null;
    barLeftView.setOnClickListener(null);
    barLeftView = null;
  }
}
