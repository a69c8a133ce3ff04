/*
 * Binds the title and recycler fields of GroupTypeManagementActivity under a root view and routes
 * the back button to its onClick; unbind nulls the fields and detaches the listener. Each lookup
 * throws, naming the field or method, when the id is missing or the type is wrong. The button
 * reference is kept only for unbind, and a second unbind throws because target has already been
 * cleared.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class GroupTypeManagementActivity_ViewBinding implements Unbinder {
  private GroupTypeManagementActivity target;

  private View view2131296400;

  @UiThread
  public GroupTypeManagementActivity_ViewBinding(GroupTypeManagementActivity target) {
    // Searches the whole window by using its decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupTypeManagementActivity_ViewBinding(final GroupTypeManagementActivity target,
      View source) {
    this.target = target;

    View view;
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'vTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view2131296400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument onClick, which returns the group list and finishes the activity.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupTypeManagementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.recyclerView = null;

    view2131296400.setOnClickListener(null);
    view2131296400 = null;
  }
}
