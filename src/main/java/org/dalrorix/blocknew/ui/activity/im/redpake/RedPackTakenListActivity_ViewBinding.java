/*
 * Binds RedPackTakenListActivity's view fields and its click handler to views found under a root
 * view, and releases them in unbind. Six views are looked up, and the lookup throws if any is
 * missing. The recycler, title, tip and share button are stored on the activity. The share button,
 * the back icon and the history button all send clicks to the activity's onclick, which switches
 * on the view id. Only those three clickable views are kept here, for detaching in unbind.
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

public class RedPackTakenListActivity_ViewBinding implements Unbinder {
  private RedPackTakenListActivity target;

  private View shareBtnView;

  private View barLeftIvView;

  private View btnHistoryView;

  @UiThread
  public RedPackTakenListActivity_ViewBinding(RedPackTakenListActivity target) {
    // With no root given, the window's decor view is used, so ids are searched across the whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedPackTakenListActivity_ViewBinding(final RedPackTakenListActivity target, View source) {
    this.target = target;

    View view;
    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv_taken_list, "field 'linearRecyclerView'", LinearRecyclerView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
    target.vTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'vTip'", TextView.class);
    // share_btn is both a bound field and a click source, so it is looked up once, cast to Button,
    // and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.share_btn, "field 'shareBtn' and method 'onclick'");
    target.shareBtn = Utils.castView(view, R.id.share_btn, "field 'shareBtn'", Button.class);
    shareBtnView = view;
    // Debouncing drops rapid repeat taps before onclick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The back icon and history button have no field on the activity; they are kept here only so
    // their listeners can be removed.
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onclick'");
    barLeftIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_history, "method 'onclick'");
    btnHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPackTakenListActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearRecyclerView = null;
    target.vTitle = null;
    target.vTip = null;
    target.shareBtn = null;

    // Removing the listeners stops the views from referring back to the activity after unbind.
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
    barLeftIvView.setOnClickListener(null);
    barLeftIvView = null;
    btnHistoryView.setOnClickListener(null);
    btnHistoryView = null;
  }
}
