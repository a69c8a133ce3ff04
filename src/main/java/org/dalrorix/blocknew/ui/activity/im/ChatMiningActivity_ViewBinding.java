/*
 * Connects ChatMiningActivity's annotated view fields and its onClick handler to views in its
 * layout. The one-argument constructor searches the activity's decor view. The two-argument
 * constructor looks up each required id in source and fails if a view is missing or has the wrong
 * type. It gives six views debounced click listeners that all call target.onClick. unbind clears
 * every view field and removes those listeners, and a second call throws.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class ChatMiningActivity_ViewBinding implements Unbinder {
  private ChatMiningActivity target;

  /**
   * These fields keep the clickable views so unbind can detach their listeners. view7f0900a4 holds
   * btn_right, view7f090627 holds tv_date, view7f090665 holds tv_open, view7f090090 holds
   * btn_left, view7f090053 holds before, and view7f090314 holds next.
   */
  private View view7f0900a4;

  private View view7f090627;

  private View view7f090665;

  private View view7f090090;

  private View view7f090053;

  private View view7f090314;

  @UiThread
  public ChatMiningActivity_ViewBinding(ChatMiningActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatMiningActivity_ViewBinding(final ChatMiningActivity target, View source) {
    this.target = target;

    View view;
    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'linearRecyclerView'", LinearRecyclerView.class);
    // btn_right is both a field and a click target. It is found once as a View, cast to Button for
    // btnRight, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", Button.class);
    view7f0900a4 = view;
    // All six listeners forward to the same onClick, which switches on the view id. A new
    // clickable view therefore needs both a lookup here and a case there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tvDate is cast to TextView because the activity writes the formatted selected day into it.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onClick'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    view7f090627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // layoutOpen is only bound as a field, not clicked. The activity toggles its visibility to
    // show or hide the "not opened" panel.
    target.layoutOpen = Utils.findRequiredViewAsType(source, R.id.layout_open, "field 'layoutOpen'", RelativeLayout.class);
    // tv_open gets a listener even when the activity has disabled it for non-owners. A disabled
    // view does not deliver taps to it.
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'onClick'");
    target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
    view7f090665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCustomerSum = Utils.findRequiredViewAsType(source, R.id.customer_sum, "field 'tvCustomerSum'", TextView.class);
    target.tvMiningCount = Utils.findRequiredViewAsType(source, R.id.mining_count, "field 'tvMiningCount'", TextView.class);
    // btn_left, before and next exist here only as click targets with no field, so they are kept
    // solely in the view fields used by unbind.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view7f090090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.before, "method 'onClick'");
    view7f090053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'onClick'");
    view7f090314 = view;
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
    ChatMiningActivity target = this.target;
    // target is nulled on the first call, so a repeated unbind fails at once instead of clearing
    // views that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields prevents use of stale views after unbinding, and an access
    // would fail with a null reference instead.
    target.linearRecyclerView = null;
    target.btnRight = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.layoutOpen = null;
    target.tvOpen = null;
    target.tvCustomerSum = null;
    target.tvMiningCount = null;

    // Removing each listener stops the views from keeping the activity reachable through the
    // anonymous listener classes.
    view7f0900a4.setOnClickListener(null);
    view7f0900a4 = null;
    view7f090627.setOnClickListener(null);
    view7f090627 = null;
    view7f090665.setOnClickListener(null);
    view7f090665 = null;
    view7f090090.setOnClickListener(null);
    view7f090090 = null;
    view7f090053.setOnClickListener(null);
    view7f090053 = null;
    view7f090314.setOnClickListener(null);
    view7f090314 = null;
  }
}
