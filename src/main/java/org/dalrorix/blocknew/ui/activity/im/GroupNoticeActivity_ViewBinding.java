/*
 * Binds GroupNoticeActivity's six annotated view fields and routes clicks on the back and finish
 * views to its onclick(View). Each required id is looked up in the given root view, or in the
 * window's decor view for the one-argument constructor, and a missing view throws. The two clicked
 * views are kept in fields so that unbind can clear their listeners after nulling the activity's
 * fields.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class GroupNoticeActivity_ViewBinding implements Unbinder {
  private GroupNoticeActivity target;

  private View textRightView;

  private View btnLeftView;

  @UiThread
  public GroupNoticeActivity_ViewBinding(GroupNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupNoticeActivity_ViewBinding(final GroupNoticeActivity target, View source) {
    this.target = target;

    View view;
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'vTitle'", TextView.class);
    // text_right is both the vFinish field and a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.text_right, "field 'vFinish' and method 'onclick'");
    target.vFinish = Utils.castView(view, R.id.text_right, "field 'vFinish'", TextView.class);
    textRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onclick can switch on its id.
        target.onclick(p0);
      }
    });
    target.vEdit = Utils.findRequiredViewAsType(source, R.id.edit_data, "field 'vEdit'", EditText.class);
    target.vEditView = Utils.findRequiredView(source, R.id.edit, "field 'vEditView'");
    target.vShow = Utils.findRequiredViewAsType(source, R.id.show_data, "field 'vShow'", TextView.class);
    target.vTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'vTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onclick'");
    btnLeftView = view;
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
    GroupNoticeActivity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.vFinish = null;
    target.vEdit = null;
    target.vEditView = null;
    target.vShow = null;
    target.vTip = null;

    // Removing the listeners stops debounced clicks from reaching the released activity.
    textRightView.setOnClickListener(null);
    textRightView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
