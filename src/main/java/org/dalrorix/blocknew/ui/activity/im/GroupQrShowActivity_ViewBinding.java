/*
 * Binds GroupQrShowActivity's annotated fields to views under a root view and routes the back,
 * save and share buttons to its onClick; unbind reverses all of it. Each lookup throws, naming the
 * field or method, when the id is missing or the view has the wrong type. The three button
 * references are kept only so unbind can detach their listeners. Clicks pass through
 * DebouncingOnClickListener, which drops rapid repeat clicks.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

import pl.droidsonroids.gif.GifImageView;

public class GroupQrShowActivity_ViewBinding implements Unbinder {
  private GroupQrShowActivity target;

  /**
   * Held so unbind can clear this button's listener after the target's fields are nulled.
   */
  private View view2131296400;

  private View view2131296422;

  private View view2131296429;

  @UiThread
  public GroupQrShowActivity_ViewBinding(GroupQrShowActivity target) {
    // Uses the window's decor view as the root, so the whole window is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupQrShowActivity_ViewBinding(final GroupQrShowActivity target, View source) {
    this.target = target;

    View view;
    target.mQrView = Utils.findRequiredView(source, R.id.qr_view, "field 'mQrView'");
    target.vQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'vQr'", ImageView.class);
    target.vHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'vHead'", ImageView.class);
    target.vIcon = Utils.findRequiredViewAsType(source, R.id.icon_v, "field 'vIcon'", GifImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'vName'", TextView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'vTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view2131296400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    view2131296422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onClick'");
    view2131296429 = view;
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
    GroupQrShowActivity target = this.target;
    // A second unbind throws; target is cleared first so the check trips on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQrView = null;
    target.vQr = null;
    target.vHead = null;
    target.vIcon = null;
    target.vName = null;
    target.vTitle = null;

    // Listeners are detached so the buttons no longer hold a reference to the activity.
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
    view2131296422.setOnClickListener(null);
    view2131296422 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
  }
}
