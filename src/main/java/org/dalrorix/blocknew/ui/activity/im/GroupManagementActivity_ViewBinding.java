/*
 * Binds GroupManagementActivity's views and click handling with ButterKnife. The constructor looks
 * up each view by id under the source view, assigns the target's fields, and puts a debouncing
 * click listener on btn_merge, btn_left and btn_group; each listener forwards to target.onClick.
 * unbind nulls those fields, detaches the listeners, and may run once only, because it clears
 * target.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class GroupManagementActivity_ViewBinding implements Unbinder {
  private GroupManagementActivity target;

  /**
   * The clicked views are kept so that unbind can detach their listeners.
   */
  private View viewBtnMerge;

  private View viewBtnLeft;

  private View viewBtnGroup;

  @UiThread
  public GroupManagementActivity_ViewBinding(GroupManagementActivity target) {
    // Without an explicit source, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupManagementActivity_ViewBinding(final GroupManagementActivity target, View source) {
    this.target = target;

    View view;
    target.vGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'vGroup'", TextView.class);
    target.vMerge = Utils.findRequiredViewAsType(source, R.id.tv_merge, "field 'vMerge'", TextView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'vTitle'", TextView.class);
    // btn_merge is both a bound field and a click target, so the same view is stored in the target
    // and in viewBtnMerge.
    view = Utils.findRequiredView(source, R.id.btn_merge, "field 'vBtnMerge' and method 'onClick'");
    target.vBtnMerge = view;
    viewBtnMerge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    viewBtnLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_group, "method 'onClick'");
    viewBtnGroup = view;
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
    GroupManagementActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vGroup = null;
    target.vMerge = null;
    target.vTitle = null;
    target.vBtnMerge = null;

    viewBtnMerge.setOnClickListener(null);
    viewBtnMerge = null;
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewBtnGroup.setOnClickListener(null);
    viewBtnGroup = null;
  }
}
