/*
 * Connects PrivateChatDetailActivity's fields to views looked up by id. The three switches are
 * routed to onCheckedChanged, and clicks on btn_left and clean_friend to onClick. Checked-change
 * listeners are plain while click listeners debounce, so every switch change reaches the activity,
 * including changes made by setChecked in code. Each view that gets a listener is also kept in a
 * field, so unbind can detach it after the activity's fields are nulled.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.SelectableRoundedImageView;
import org.dalrorix.blocknew.ui.view.switchbutton.SwitchButton;

public class PrivateChatDetailActivity_ViewBinding implements Unbinder {
  private PrivateChatDetailActivity target;

  /**
   * Keeps sw_freind_top, the pin switch, so its checked listener can be removed.
   */
  private View view7f080239;

  /**
   * Keeps sw_friend_notfaction, the do-not-disturb switch.
   */
  private View view7f08023a;

  /**
   * Keeps sw_fold, the fold switch.
   */
  private View view7f080000;

  /**
   * Keeps btn_left, which has a click handler but no activity field.
   */
  private View view7f08006e;

  /**
   * Keeps clean_friend, which has a click handler but no activity field.
   */
  private View view7f0800ad;

  @UiThread
  public PrivateChatDetailActivity_ViewBinding(PrivateChatDetailActivity target) {
    // With only the activity, the window's decor view is used as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivateChatDetailActivity_ViewBinding(final PrivateChatDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.vHeader = Utils.findRequiredViewAsType(source, R.id.friend_header, "field 'vHeader'", SelectableRoundedImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.friend_name, "field 'vName'", TextView.class);
    target.vId = Utils.findRequiredViewAsType(source, R.id.friend_id, "field 'vId'", TextView.class);
    // Looked up once, then used as both the typed messageTop field and the listener source.
    view = Utils.findRequiredView(source, R.id.sw_freind_top, "field 'messageTop' and method 'onCheckedChanged'");
    target.messageTop = Utils.castView(view, R.id.sw_freind_top, "field 'messageTop'", SwitchButton.class);
    // All three switches share the activity's onCheckedChanged, which tells them apart by view id.
    view7f080239 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_friend_notfaction, "field 'messageNotification' and method 'onCheckedChanged'");
    target.messageNotification = Utils.castView(view, R.id.sw_friend_notfaction, "field 'messageNotification'", SwitchButton.class);
    view7f08023a = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_fold, "field 'messageFold' and method 'onCheckedChanged'");
    target.messageFold = Utils.castView(view, R.id.sw_fold, "field 'messageFold'", SwitchButton.class);
    view7f080000 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'vTitle'", TextView.class);
    // The back and clear buttons are found untyped, because they are bound only for clicks.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view7f08006e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_friend, "method 'onClick'");
    view7f0800ad = view;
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
    PrivateChatDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws. The activity fields are then nulled, and
    // listeners are removed from the kept views; the switches are cast back to CompoundButton to
    // clear their checked listeners.
    this.target = null;

    target.vHeader = null;
    target.vName = null;
    target.vId = null;
    target.messageTop = null;
    target.messageNotification = null;
    target.messageFold = null;
    target.vTitle = null;

    ((CompoundButton) view7f080239).setOnCheckedChangeListener(null);
    view7f080239 = null;
    ((CompoundButton) view7f08023a).setOnCheckedChangeListener(null);
    view7f08023a = null;
    ((CompoundButton) view7f080000).setOnCheckedChangeListener(null);
    view7f080000 = null;
    view7f08006e.setOnClickListener(null);
    view7f08006e = null;
    view7f0800ad.setOnClickListener(null);
    view7f0800ad = null;
  }
}
