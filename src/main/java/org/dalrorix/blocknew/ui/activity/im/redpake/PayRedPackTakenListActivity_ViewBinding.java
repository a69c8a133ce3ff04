/*
 * Connects PayRedPackTakenListActivity to its layout. The constructor stores the recycler view,
 * title and tip views in the activity's fields and attaches click listeners on the back, history
 * and share buttons, all forwarding to the single onclick method. unbind reverses this and clears
 * the fields. The views must already exist under the source view when the constructor runs,
 * because each required lookup throws if its id is missing.
 */
package org.dalrorix.blocknew.ui.activity.im.redpake;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class PayRedPackTakenListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind be detected.
   */
  private PayRedPackTakenListActivity target;

  /**
   * Button views kept only so unbind can detach their listeners.
   */
  private View barLeftIvView;
  private View btnHistoryView;
  private View shareBtnView;

  @UiThread
  public PayRedPackTakenListActivity_ViewBinding(PayRedPackTakenListActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayRedPackTakenListActivity_ViewBinding(final PayRedPackTakenListActivity target,
      View source) {
    this.target = target;

    View view;
    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv_taken_list, "field 'linearRecyclerView'", LinearRecyclerView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
    target.vTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'vTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onclick'");
    barLeftIvView = view;
    // A debouncing listener suppresses rapid repeat clicks before forwarding to onclick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_history, "method 'onclick'");
    btnHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn, "method 'onclick'");
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayRedPackTakenListActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearRecyclerView = null;
    target.vTitle = null;
    target.vTip = null;

    // Detaching the listeners drops the anonymous listeners' references to the activity.
    barLeftIvView.setOnClickListener(null);
    barLeftIvView = null;
    btnHistoryView.setOnClickListener(null);
    btnHistoryView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
  }
}
