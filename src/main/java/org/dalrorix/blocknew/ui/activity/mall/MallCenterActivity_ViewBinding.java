/*
 * Binds the mall centre screen's views into a MallCenterActivity and wires its click handlers,
 * then undoes both in unbind. The constructor looks up every view by id under a source view,
 * writes nine of them into the activity's fields and attaches a debounced listener to ten
 * clickable views, all forwarding to the activity's single onClick. Each clickable view is also
 * kept in a field of this class so unbind can detach its listener later. The target field is the
 * shared state: it is set once by the constructor and nulled by the first unbind, which guards
 * against a second call.
 */
package org.dalrorix.blocknew.ui.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class MallCenterActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value means the bindings are already cleared,
   * and unbind checks it to refuse a second call.
   */
  private MallCenterActivity target;

  /**
   * This and the following View fields keep each clicked view so unbind can remove its listener
   * without searching the layout again.
   */
  private View barRightTvClickView;

  private View llParentClickView;

  private View barLeftIvClickView;

  private View tvOrderMoreClickView;

  private View llWaitPayClickView;

  private View llWaitSendClickView;

  private View llWaitReceiveClickView;

  private View llAllClickView;

  private View llFinishedClickView;

  private View tvAddressMoreClickView;

  @UiThread
  public MallCenterActivity_ViewBinding(MallCenterActivity target) {
    // Uses the window's decor view as the search root, so every id below must be somewhere in the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MallCenterActivity_ViewBinding(final MallCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the quoted
    // description appears in that error message.
    target.userCash = Utils.findRequiredViewAsType(source, R.id.tv_cash, "field 'userCash'", TextView.class);
    target.bar_title = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'bar_title'", TextView.class);
    // This view is both stored in a field and given a click handler, so it is looked up once, then
    // cast and kept for unbind.
    view = Utils.findRequiredView(source, R.id.bar_right_tv, "field 'bar_right_tv' and method 'onClick'");
    target.bar_right_tv = Utils.castView(view, R.id.bar_right_tv, "field 'bar_right_tv'", TextView.class);
    barRightTvClickView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any debounced view until
    // the main thread re-enables them after the current click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor calls the same onClick with the clicked view, so
        // onClick must tell the ten sources apart by view id.
        target.onClick(p0);
      }
    });
    target.tvNameAndMobile = Utils.findRequiredViewAsType(source, R.id.tvNameAndMobile, "field 'tvNameAndMobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llParent, "field 'llParent' and method 'onClick'");
    target.llParent = Utils.castView(view, R.id.llParent, "field 'llParent'", LinearLayout.class);
    llParentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    // vGap is bound as a plain View, so no cast or type check happens here.
    target.vGap = Utils.findRequiredView(source, R.id.vGap, "field 'vGap'");
    target.rlDefault = Utils.findRequiredViewAsType(source, R.id.rlDefault, "field 'rlDefault'", RelativeLayout.class);
    target.tvAddHint = Utils.findRequiredViewAsType(source, R.id.tvAddHint, "field 'tvAddHint'", TextView.class);
    // bar_left_iv has no activity field; only its listener is bound, and the view is kept solely
    // for unbind.
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    barLeftIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOrderMore, "method 'onClick'");
    tvOrderMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llWaitPay, "method 'onClick'");
    llWaitPayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llWaitSend, "method 'onClick'");
    llWaitSendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llWaitReceive, "method 'onClick'");
    llWaitReceiveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAll, "method 'onClick'");
    llAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFinished, "method 'onClick'");
    llFinishedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddressMore, "method 'onClick'");
    tvAddressMoreClickView = view;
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
    MallCenterActivity target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on the click-view fields,
    // which the first call set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets means any later unbind hits the check above.
    this.target = null;

    // Nulling the activity's fields stops it from holding views after their layout is released.
    target.userCash = null;
    target.bar_title = null;
    target.bar_right_tv = null;
    target.tvNameAndMobile = null;
    target.llParent = null;
    target.tvAddress = null;
    target.vGap = null;
    target.rlDefault = null;
    target.tvAddHint = null;

    // Removing each listener drops the anonymous listener, which captures the activity, from the
    // view before the reference here is cleared.
    barRightTvClickView.setOnClickListener(null);
    barRightTvClickView = null;
    llParentClickView.setOnClickListener(null);
    llParentClickView = null;
    barLeftIvClickView.setOnClickListener(null);
    barLeftIvClickView = null;
    tvOrderMoreClickView.setOnClickListener(null);
    tvOrderMoreClickView = null;
    llWaitPayClickView.setOnClickListener(null);
    llWaitPayClickView = null;
    llWaitSendClickView.setOnClickListener(null);
    llWaitSendClickView = null;
    llWaitReceiveClickView.setOnClickListener(null);
    llWaitReceiveClickView = null;
    llAllClickView.setOnClickListener(null);
    llAllClickView = null;
    llFinishedClickView.setOnClickListener(null);
    llFinishedClickView = null;
    tvAddressMoreClickView.setOnClickListener(null);
    tvAddressMoreClickView = null;
  }
}
