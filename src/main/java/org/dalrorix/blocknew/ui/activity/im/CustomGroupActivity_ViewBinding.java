/*
 * Connects CustomGroupActivity's annotated fields to views in its layout and routes the back and
 * create buttons to onBlack and onCreateNewGroup, while unbind undoes both. The one-argument
 * constructor searches the window's decor view, so the activity's content view must already be
 * set.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class CustomGroupActivity_ViewBinding implements Unbinder {
  private CustomGroupActivity target;

  /**
   * Held only so unbind can remove the listener it installed.
   */
  private View viewBtnLeft;

  private View viewBtnCreate;

  @UiThread
  public CustomGroupActivity_ViewBinding(CustomGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomGroupActivity_ViewBinding(final CustomGroupActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, so the layout must
    // contain all seven views.
    target.vMine = Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'vMine'", ImageView.class);
    target.vJoin = Utils.findRequiredViewAsType(source, R.id.iv_join, "field 'vJoin'", ImageView.class);
    target.vFold = Utils.findRequiredViewAsType(source, R.id.iv_fold, "field 'vFold'", ImageView.class);
    target.noneTip = Utils.findRequiredViewAsType(source, R.id.none_tip, "field 'noneTip'", TextView.class);
    target.topCustom = Utils.findRequiredViewAsType(source, R.id.top_custom, "field 'topCustom'", RelativeLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_custom, "field 'linearLayout'", LinearLayout.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'vTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onBlack'");
    viewBtnLeft = view;
    // The debouncing listener drops a click that arrives right after another, so a double tap does
    // not finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create, "method 'onCreateNewGroup'");
    viewBtnCreate = view;
    // Also debounced, so a double tap opens only one name dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateNewGroup();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomGroupActivity target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vMine = null;
    target.vJoin = null;
    target.vFold = null;
    target.noneTip = null;
    target.topCustom = null;
    target.linearLayout = null;
    target.vTitle = null;

    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewBtnCreate.setOnClickListener(null);
    viewBtnCreate = null;
  }
}
