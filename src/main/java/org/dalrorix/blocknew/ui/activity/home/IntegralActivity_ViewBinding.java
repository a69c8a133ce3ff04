/*
 * Connects IntegralActivity's list field and back-arrow click to the views in its layout, and
 * disconnects them again. The constructor finds the required views by id and assigns the list view
 * to the target. It keeps the back arrow so that unbind can remove its listener after clearing the
 * target's field.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class IntegralActivity_ViewBinding implements Unbinder {
  private IntegralActivity target;

  private View barLeftIv;

  @UiThread
  public IntegralActivity_ViewBinding(IntegralActivity target) {
    // Ids are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralActivity_ViewBinding(final IntegralActivity target, View source) {
    this.target = target;

    View view;
    // Throws at bind time when R.id.lrv is absent or is not a LinearRecyclerView.
    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'linearRecyclerView'", LinearRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    barLeftIv = view;
    // The debouncing listener drops rapid repeat taps before target.onClick() closes the screen.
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
    IntegralActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearRecyclerView = null;

    barLeftIv.setOnClickListener(null);
    barLeftIv = null;
  }
}
