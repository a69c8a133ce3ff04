/*
 * Binds AddFriendDetailActivity's eleven view fields from the source view and attaches a debounced
 * click listener to four views: btn_agree, btn_send, btn_join_blacklist and btn_left, all of which
 * forward to the activity's onClick(View). The first three are both fields and click targets, so
 * each is found once as a View and then cast for its field; btn_left gets only a listener. Each
 * clicked view is also kept in a field here solely so unbind can detach its listener. unbind nulls
 * the target first, so a second call throws IllegalStateException.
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

public class AddFriendDetailActivity_ViewBinding implements Unbinder {
  private AddFriendDetailActivity target;

  private View view2131296364;

  private View view2131296425;

  private View view2131296398;

  private View view2131296400;

  @UiThread
  public AddFriendDetailActivity_ViewBinding(AddFriendDetailActivity target) {
    // Looks views up under the window's decor view, so the activity's content must already contain
    // every id used below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFriendDetailActivity_ViewBinding(final AddFriendDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if the id is absent or the view has the wrong
    // type, so a layout missing one of these ids fails here rather than later with a null field.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mUserbelow = Utils.findRequiredViewAsType(source, R.id.contact_below, "field 'mUserbelow'", TextView.class);
    target.mUserTop = Utils.findRequiredViewAsType(source, R.id.contact_top, "field 'mUserTop'", TextView.class);
    target.mUserPhone = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'mUserPhone'", TextView.class);
    target.mUserPortrait = Utils.findRequiredViewAsType(source, R.id.ac_iv_user_portrait, "field 'mUserPortrait'", SelectableRoundedImageView.class);
    // vRMessage is bound as a plain View, so no cast is needed.
    target.vRMessage = Utils.findRequiredView(source, R.id.r_message, "field 'vRMessage'");
    target.vMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'vMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_agree, "field 'vBtnAgree' and method 'onClick'");
    target.vBtnAgree = Utils.castView(view, R.id.btn_agree, "field 'vBtnAgree'", Button.class);
    view2131296364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the activity's switch on getId can choose the action.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'vBtnSend' and method 'onClick'");
    target.vBtnSend = Utils.castView(view, R.id.btn_send, "field 'vBtnSend'", Button.class);
    view2131296425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_join_blacklist, "field 'vBtnBlack' and method 'onClick'");
    target.vBtnBlack = Utils.castView(view, R.id.btn_join_blacklist, "field 'vBtnBlack'", Button.class);
    view2131296398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNoteNameLinearLayout = Utils.findRequiredViewAsType(source, R.id.ac_ll_note_name, "field 'mNoteNameLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view2131296400 = view;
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
    AddFriendDetailActivity target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind throws instead of
    // running against an already cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mUserbelow = null;
    target.mUserTop = null;
    target.mUserPhone = null;
    target.mUserPortrait = null;
    target.vRMessage = null;
    target.vMessage = null;
    target.vBtnAgree = null;
    target.vBtnSend = null;
    target.vBtnBlack = null;
    target.mNoteNameLinearLayout = null;

    // Each listener is removed and its view reference dropped, so the binding holds no views after
    // unbind.
    view2131296364.setOnClickListener(null);
    view2131296364 = null;
    view2131296425.setOnClickListener(null);
    view2131296425 = null;
    view2131296398.setOnClickListener(null);
    view2131296398 = null;
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
  }
}
