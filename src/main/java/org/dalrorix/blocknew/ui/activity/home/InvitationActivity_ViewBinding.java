/*
 * Connects InvitationActivity's annotated fields and handlers to views looked up by id under a
 * root view. The constructor fills the five view fields, sends back-button clicks to onClick, and
 * sends long presses on llInvitationMine to onLongClick. unbind reverses all of this. The
 * one-argument constructor searches the window's decor view, so the layout must already be set.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class InvitationActivity_ViewBinding implements Unbinder {
  private InvitationActivity target;

  /**
   * The two listener views are kept so unbind can detach their listeners.
   */
  private View view2131296327;

  private View view2131296925;

  @UiThread
  public InvitationActivity_ViewBinding(InvitationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationActivity_ViewBinding(final InvitationActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing from the layout or has the wrong view type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'tvTitle'", TextView.class);
    target.topTip = Utils.findRequiredViewAsType(source, R.id.top_tip, "field 'topTip'", TextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.bar_right_iv, "field 'ivShare'", ImageView.class);
    target.tvInvitationMine = Utils.findRequiredViewAsType(source, R.id.tvInvitationMine, "field 'tvInvitationMine'", TextView.class);
    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'linearRecyclerView'", LinearRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    view2131296327 = view;
    // The debouncing listener filters out rapid repeated taps, so the back action does not run
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llInvitationMine, "method 'onLongClick'");
    view2131296925 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationActivity target = this.target;
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.topTip = null;
    target.ivShare = null;
    target.tvInvitationMine = null;
    target.linearRecyclerView = null;

    // Removing the listeners stops the views from holding references to the activity after
    // unbinding.
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
    view2131296925.setOnLongClickListener(null);
    view2131296925 = null;
  }
}
