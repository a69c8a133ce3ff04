/*
 * Binds RedPackHistoryActivity's view fields and its click handler to views found under a root
 * view, and releases them in unbind. The constructor looks up the right button, the title, the
 * recycler and the tip views and stores them on the activity. The right and left buttons both
 * forward clicks to the activity's onClick, which must tell them apart by view id. Only the two
 * clickable views are kept here, so that unbind can detach their listeners.
 */
package org.dalrorix.blocknew.ui.activity.im.redpake;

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

public class RedPackHistoryActivity_ViewBinding implements Unbinder {
  private RedPackHistoryActivity target;

  private View btnRightView;

  private View btnLeftView;

  @UiThread
  public RedPackHistoryActivity_ViewBinding(RedPackHistoryActivity target) {
    // With no root given, the window's decor view is used, so every id is looked up across the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedPackHistoryActivity_ViewBinding(final RedPackHistoryActivity target, View source) {
    this.target = target;

    View view;
    // Throws if btn_right is absent, using the quoted description in the error.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onClick'");
    target.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", Button.class);
    btnRightView = view;
    // The debouncing listener ignores rapid repeat taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'linearRecyclerView'", LinearRecyclerView.class);
    target.vTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'vTip'", TextView.class);
    // btn_left gets a click listener but no field on the activity.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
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
    RedPackHistoryActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnRight = null;
    target.mTitle = null;
    target.linearRecyclerView = null;
    target.vTip = null;

    // Listeners are removed so the views stop referring back to the activity.
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
