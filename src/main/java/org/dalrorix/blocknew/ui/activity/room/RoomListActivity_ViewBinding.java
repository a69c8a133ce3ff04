/*
 * Binds a RoomListActivity to its layout: the title text view goes into vTitle, and debounced
 * clicks on the left bar icon call the activity's onClick. unbind() reverses both and throws if it
 * is called a second time.
 */
package org.dalrorix.blocknew.ui.activity.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class RoomListActivity_ViewBinding implements Unbinder {
  private RoomListActivity target;

  private View viewLeft;

  @UiThread
  public RoomListActivity_ViewBinding(RoomListActivity target) {
    // The decor view is the lookup root, so ids are searched across the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomListActivity_ViewBinding(final RoomListActivity target, View source) {
    this.target = target;

    View view;
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    viewLeft = view;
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
    RoomListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    viewLeft.setOnClickListener(null);
    viewLeft = null;
  }
}
