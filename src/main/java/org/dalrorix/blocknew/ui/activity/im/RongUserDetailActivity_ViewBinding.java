/*
 * Butter Knife binder for RongUserDetailActivity. The constructor finds each annotated view in
 * source, assigns it to the activity's fields, and attaches debouncing click listeners that
 * forward to onClick for the four ids. unbind nulls those fields, detaches the listeners and may
 * run only once.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.SelectableRoundedImageView;

public class RongUserDetailActivity_ViewBinding implements Unbinder {
  private RongUserDetailActivity target;

  /**
   * Views that carry click listeners, kept so unbind can detach them.
   */
  private View view2131296270;

  private View view2131296400;

  private View view2131296503;

  private View view2131296374;

  @UiThread
  public RongUserDetailActivity_ViewBinding(RongUserDetailActivity target) {
    // Binds against the window's decor view, so the whole activity content is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RongUserDetailActivity_ViewBinding(final RongUserDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or of the wrong type; the quoted text names the field in that
    // error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mUserBelow = Utils.findRequiredViewAsType(source, R.id.contact_below, "field 'mUserBelow'", TextView.class);
    target.mUserTop = Utils.findRequiredViewAsType(source, R.id.contact_top, "field 'mUserTop'", TextView.class);
    // contact_phone is both a field and a click target, so it is found once, then cast and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.contact_phone, "field 'mUserPhone' and method 'onClick'");
    target.mUserPhone = Utils.castView(view, R.id.contact_phone, "field 'mUserPhone'", TextView.class);
    view2131296503 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUserLineStatus = Utils.findRequiredViewAsType(source, R.id.user_online_status, "field 'mUserLineStatus'", TextView.class);
    target.mUserPortrait = Utils.findRequiredViewAsType(source, R.id.ac_iv_user_portrait, "field 'mUserPortrait'", SelectableRoundedImageView.class);
    target.mChatButtonGroupLinearLayout = Utils.findRequiredViewAsType(source, R.id.ac_ll_chat_button_group, "field 'mChatButtonGroupLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ac_bt_add_friend, "field 'mAddFriendButton' and method 'onClick'");
    target.mAddFriendButton = Utils.castView(view, R.id.ac_bt_add_friend, "field 'mAddFriendButton'", Button.class);
    view2131296270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNoteNameLinearLayout = Utils.findRequiredViewAsType(source, R.id.ac_ll_note_name, "field 'mNoteNameLinearLayout'", LinearLayout.class);
    // btn_left and btn_chat only need listeners, so no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view2131296400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chat, "method 'onClick'");
    view2131296374 = view;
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
    RongUserDetailActivity target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mUserBelow = null;
    target.mUserTop = null;
    target.mUserPhone = null;
    target.mUserLineStatus = null;
    target.mUserPortrait = null;
    target.mChatButtonGroupLinearLayout = null;
    target.mAddFriendButton = null;
    target.mNoteNameLinearLayout = null;

    // Detaching listeners drops the views' references back to the activity.
    view2131296503.setOnClickListener(null);
    view2131296503 = null;
    view2131296270.setOnClickListener(null);
    view2131296270 = null;
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
    view2131296374.setOnClickListener(null);
    view2131296374 = null;
  }
}
