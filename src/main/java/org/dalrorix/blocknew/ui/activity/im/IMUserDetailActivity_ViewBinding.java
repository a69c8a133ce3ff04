/*
 * Binds the views and click handlers of the user detail screen onto an IMUserDetailActivity
 * instance, and releases them again in unbind. The constructor looks up each view by id under a
 * root view, stores typed references in the activity's fields, and routes every clickable view to
 * the activity's single onClick. References to clickable views are kept here so that unbind can
 * detach their listeners. The constructor must finish before unbind is called, and unbind may run
 * only once.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class IMUserDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind. A null value means the bindings are
   * already released.
   */
  private IMUserDetailActivity target;

  /**
   * These fields exist only so unbind can remove click listeners. Views bound without a click
   * handler, such as mTitle, get no field here.
   */
  private View btnRightView;
  private View avatarView;
  private View noteView;
  private View btnLeftView;
  private View btnChatView;
  private View btnChatStrangerView;
  private View btnChatApplyView;
  private View btnDelView;
  private View btnAddFriendView;
  private View btnAgreeView;
  private View btnSendView;
  private View btnApplyView;

  @UiThread
  public IMUserDetailActivity_ViewBinding(IMUserDetailActivity target) {
    // The activity form uses the window's decor view as the root, so each id lookup searches the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IMUserDetailActivity_ViewBinding(final IMUserDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception ButterKnife throws when btn_right is absent,
    // so the layout must contain every id looked up in this constructor.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onClick'");
    // castView fails with the field description if the found view is not a Button, so the layout
    // type must match the field type.
    target.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", Button.class);
    btnRightView = view;
    // Every listener forwards to the one target.onClick, which has to tell the source apart by
    // view id. DebouncingOnClickListener drops repeat clicks that arrive before the previous click
    // has finished dispatching.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These lookups only assign fields and add no listener, so unbind only has to null them.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mUserTop = Utils.findRequiredViewAsType(source, R.id.contact_top, "field 'mUserTop'", TextView.class);
    target.mUserMiddle = Utils.findRequiredViewAsType(source, R.id.contact_middle, "field 'mUserMiddle'", TextView.class);
    target.mUserButton = Utils.findRequiredViewAsType(source, R.id.contact_button, "field 'mUserButton'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatar' and method 'onClick'");
    target.mAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mAvatar'", ImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_note, "field 'mNoteBtn' and method 'onClick'");
    // mNoteBtn is a plain View, so no cast is needed and any view type in the layout is accepted.
    target.mNoteBtn = view;
    noteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'mFrom'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mMessage'", TextView.class);
    // The four container rows are bound as plain Views with no type check.
    target.mFriendBtns = Utils.findRequiredView(source, R.id.ll_friend, "field 'mFriendBtns'");
    target.mStrangerBtns = Utils.findRequiredView(source, R.id.ll_stranger, "field 'mStrangerBtns'");
    target.mApplyBtns = Utils.findRequiredView(source, R.id.ll_apply, "field 'mApplyBtns'");
    target.mUnregisteredBtns = Utils.findRequiredView(source, R.id.ll_unregistered, "field 'mUnregisteredBtns'");
    // From here on only click handling is bound; the activity keeps no field for these buttons,
    // just the local reference used by unbind.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chat, "method 'onClick'");
    btnChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chat_stranger, "method 'onClick'");
    btnChatStrangerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chat_apply, "method 'onClick'");
    btnChatApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_del, "method 'onClick'");
    btnDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_friend, "method 'onClick'");
    btnAddFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_agree, "method 'onClick'");
    btnAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClick'");
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_apply, "method 'onClick'");
    btnApplyView = view;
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
    // Copying to a local and clearing the field first makes a second call throw
    // IllegalStateException instead of repeating the cleanup.
    IMUserDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops the activity from keeping the view tree alive after
    // unbinding.
    target.mBtnRight = null;
    target.mTitle = null;
    target.mUserTop = null;
    target.mUserMiddle = null;
    target.mUserButton = null;
    target.mAvatar = null;
    target.mNoteBtn = null;
    target.mFrom = null;
    target.mMessage = null;
    target.mFriendBtns = null;
    target.mStrangerBtns = null;
    target.mApplyBtns = null;
    target.mUnregisteredBtns = null;

    // Removing each listener drops the views' reference to the activity through the anonymous
    // listener, and clicks after unbind reach nothing.
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    noteView.setOnClickListener(null);
    noteView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnChatView.setOnClickListener(null);
    btnChatView = null;
    btnChatStrangerView.setOnClickListener(null);
    btnChatStrangerView = null;
    btnChatApplyView.setOnClickListener(null);
    btnChatApplyView = null;
    btnDelView.setOnClickListener(null);
    btnDelView = null;
    btnAddFriendView.setOnClickListener(null);
    btnAddFriendView = null;
    btnAgreeView.setOnClickListener(null);
    btnAgreeView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnApplyView.setOnClickListener(null);
    btnApplyView = null;
  }
}
