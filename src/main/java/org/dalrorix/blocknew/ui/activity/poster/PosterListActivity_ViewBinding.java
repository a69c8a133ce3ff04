/*
 * Connects a PosterListActivity to its layout. The constructor looks up the recycler view, the
 * title and the right-hand text view into the activity's fields, and gives each of four views a
 * debounced click listener that forwards to the activity's single onClick(View). unbind() undoes
 * this by nulling those fields and detaching the listeners, and it may run only once per binding.
 */
package org.dalrorix.blocknew.ui.activity.poster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class PosterListActivity_ViewBinding implements Unbinder {
  private PosterListActivity target;

  private View viewRight;

  /**
   * The left, poster and invitation views are kept here only so unbind() can detach their
   * listeners; the activity has no fields for them.
   */
  private View viewLeft;

  private View viewPoster;

  private View viewInvitation;

  @UiThread
  public PosterListActivity_ViewBinding(PosterListActivity target) {
    // Uses the window's decor view as the lookup root, so every id must exist somewhere in the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PosterListActivity_ViewBinding(final PosterListActivity target, View source) {
    this.target = target;

    View view;
    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'linearRecyclerView'", LinearRecyclerView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bar_right_tv, "field 'vRight' and method 'onClick'");
    // The view found once above serves as both the field and the click target; castView fails if
    // that view is not a TextView.
    target.vRight = Utils.castView(view, R.id.bar_right_tv, "field 'vRight'", TextView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through, so the one onClick method receives whichever of the
        // four views fired.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    viewLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_poster, "method 'onClick'");
    viewPoster = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_invitation, "method 'onClick'");
    viewInvitation = view;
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
    PosterListActivity target = this.target;
    // A second unbind() throws here instead of running again against fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearRecyclerView = null;
    target.vTitle = null;
    target.vRight = null;

    viewRight.setOnClickListener(null);
    viewRight = null;
    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewPoster.setOnClickListener(null);
    viewPoster = null;
    viewInvitation.setOnClickListener(null);
    viewInvitation = null;
  }
}
