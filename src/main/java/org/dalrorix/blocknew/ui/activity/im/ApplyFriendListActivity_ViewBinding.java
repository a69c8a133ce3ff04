/*
 * Connects ApplyFriendListActivity's title, menu button and recycler fields to the layout, and
 * sends clicks on the menu and back buttons to the activity's onClick. The constructor looks up
 * each required view, sets the fields and attaches a debouncing listener to each clickable view.
 * unbind may run only once: it nulls the fields and removes those listeners.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class ApplyFriendListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it, and that is how a repeated unbind is detected.
   */
  private ApplyFriendListActivity target;

  /**
   * These two views carry click listeners and are kept so unbind can detach the listeners.
   */
  private View view2131296420;

  private View view2131296400;

  @UiThread
  public ApplyFriendListActivity_ViewBinding(ApplyFriendListActivity target) {
    // With only the activity given, views are looked up in its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyFriendListActivity_ViewBinding(final ApplyFriendListActivity target, View source) {
    this.target = target;

    View view;
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'vTitle'", TextView.class);
    // btn_right is both a field and a click source, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'onClick'");
    target.btn_right = Utils.castView(view, R.id.btn_right, "field 'btn_right'", Button.class);
    view2131296420 = view;
    // Suppresses rapid repeated clicks, so a double tap does not open the menu dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv_apply, "field 'linearRecyclerView'", LinearRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view2131296400 = view;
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
    ApplyFriendListActivity target = this.target;
    // Throws on a second call, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.btn_right = null;
    target.linearRecyclerView = null;

    // Removing the listeners drops their references to the activity.
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
  }
}
