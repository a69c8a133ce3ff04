/*
 * Connects ProofCategoryListActivity's recycler view and title to its fields, wires the back
 * button, and undoes both on unbind. The one-argument constructor looks views up in the activity
 * window's decor view. The two-argument constructor fails if either view is missing, and routes
 * back button clicks to the activity's onClick through a debouncing listener.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class ProofCategoryListActivity_ViewBinding implements Unbinder {
  private ProofCategoryListActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View view2131296327;

  @UiThread
  public ProofCategoryListActivity_ViewBinding(ProofCategoryListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProofCategoryListActivity_ViewBinding(final ProofCategoryListActivity target, View source) {
    this.target = target;

    View view;
    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'linearRecyclerView'", LinearRecyclerView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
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
    ProofCategoryListActivity target = this.target;
    // unbind may be called only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearRecyclerView = null;
    target.vTitle = null;

    view2131296327.setOnClickListener(null);
    view2131296327 = null;
  }
}
