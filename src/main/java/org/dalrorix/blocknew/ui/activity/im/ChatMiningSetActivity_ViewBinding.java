/*
 * Binds the activity's views: each view is looked up by id under a root view and assigned to the
 * matching activity field. Five of them get click listeners that forward to the activity's
 * onClick. unbind reverses this by clearing the fields and removing the listeners, and a second
 * unbind call throws.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class ChatMiningSetActivity_ViewBinding implements Unbinder {
  private ChatMiningSetActivity target;

  /**
   * Kept so unbind can remove the listeners; btn_left and btn_close have no activity field and are
   * reachable only through these references.
   */
  private View layoutChooseView;

  private View layoutTimeView;

  private View tvRightView;

  private View btnLeftView;

  private View btnCloseView;

  @UiThread
  public ChatMiningSetActivity_ViewBinding(ChatMiningSetActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up in the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatMiningSetActivity_ViewBinding(final ChatMiningSetActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when a required view is missing or has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.layout_choose, "field 'layoutChoose' and method 'onClick'");
    target.layoutChoose = Utils.castView(view, R.id.layout_choose, "field 'layoutChoose'", RelativeLayout.class);
    layoutChooseView = view;
    // A DebouncingOnClickListener ignores a click that comes right after another one, which keeps
    // double taps from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etCoefficient = Utils.findRequiredViewAsType(source, R.id.et_coefficient, "field 'etCoefficient'", EditText.class);
    view = Utils.findRequiredView(source, R.id.layout_time, "field 'layoutTime' and method 'onClick'");
    target.layoutTime = Utils.castView(view, R.id.layout_time, "field 'layoutTime'", RelativeLayout.class);
    layoutTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_coin_name = Utils.findRequiredViewAsType(source, R.id.coin_name, "field 'tv_coin_name'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.etCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'etCount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.text_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.text_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // btn_left needs only its click handler, so just the listener is attached and no field is set.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    btnCloseView = view;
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
    ChatMiningSetActivity target = this.target;
    // The target is cleared first so that a repeated unbind fails here instead of clearing things
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutChoose = null;
    target.etCoefficient = null;
    target.layoutTime = null;
    target.tv_coin_name = null;
    target.tvTime = null;
    target.etCount = null;
    target.tvRight = null;
    target.tvTitle = null;

    layoutChooseView.setOnClickListener(null);
    layoutChooseView = null;
    layoutTimeView.setOnClickListener(null);
    layoutTimeView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
