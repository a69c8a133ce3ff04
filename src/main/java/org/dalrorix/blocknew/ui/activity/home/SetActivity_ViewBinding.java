/*
 * Wires SetActivity's views to its fields and handlers. The constructor looks up each required
 * view under the source view, stores four of them in the activity's fields, and attaches
 * listeners: the remind switch's toggle goes to checkedChanged, and clicks on ten other views go
 * to the single onClick(View) handler. Each view that gets a listener is also kept in its own
 * field here, so unbind can later detach that listener. unbind nulls the target before anything
 * else, so a second call throws IllegalStateException; it clears both the activity's view fields
 * and every listener set here.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.switchbutton.SwitchButton;

public class SetActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private SetActivity target;

  /**
   * Each View field below holds one view that got a listener in the constructor and exists only so
   * unbind can remove that listener. This first one is the remind switch; the others are the click
   * targets, in the order they are bound.
   */
  private View view2131297376;

  private View view2131296327;

  private View view2131296409;

  private View view2131296443;

  private View view2131296389;

  private View view2131296387;

  private View view2131296360;

  private View view2131296377;

  private View view2131296370;

  private View view2131296424;

  private View view2131296372;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target) {
    // Searches the activity's whole window decor view, so every id below must be present somewhere
    // in the activity's current content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
    target.vCheck = Utils.findRequiredViewAsType(source, R.id.tv_check, "field 'vCheck'", TextView.class);
    target.vSecure = Utils.findRequiredViewAsType(source, R.id.tv_secure, "field 'vSecure'", TextView.class);
    // The switch is found once as a plain View and then cast twice: to SwitchButton for the field,
    // and to CompoundButton for the listener. If SwitchButton were not a CompoundButton, that
    // second cast would throw.
    view = Utils.findRequiredView(source, R.id.remind_switch, "field 'vSwitch' and method 'checkedChanged'");
    target.vSwitch = Utils.castView(view, R.id.remind_switch, "field 'vSwitch'", SwitchButton.class);
    view2131297376 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // Passes the button and its new checked state straight through; the activity decides
          // what the toggle means.
          target.checkedChanged(p0, p1);
        }
      });
    // From here on, ten views carry only a click handler and no activity field. All of them call
    // the same onClick(View), which receives the clicked view so it can tell them apart.
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    view2131296327 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_modify_password, "method 'onClick'");
    view2131296409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_withdraw_password, "method 'onClick'");
    view2131296443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_feedback, "method 'onClick'");
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onClick'");
    view2131296387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_about, "method 'onClick'");
    view2131296360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check, "method 'onClick'");
    view2131296377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind, "method 'onClick'");
    view2131296370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_secure, "method 'onClick'");
    view2131296424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_business, "method 'onClick'");
    view2131296372 = view;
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
    // Copies the target before clearing the field, so the activity's views can still be nulled
    // after the binding is marked cleared.
    SetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.vCheck = null;
    target.vSecure = null;
    // Listeners are detached before each stored view reference is dropped. The switch needs the
    // CompoundButton cast again because its field is typed as View.
    target.vSwitch = null;

    ((CompoundButton) view2131297376).setOnCheckedChangeListener(null);
    view2131297376 = null;
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
    view2131296409.setOnClickListener(null);
    view2131296409 = null;
    view2131296443.setOnClickListener(null);
    view2131296443 = null;
    view2131296389.setOnClickListener(null);
    view2131296389 = null;
    view2131296387.setOnClickListener(null);
    view2131296387 = null;
    view2131296360.setOnClickListener(null);
    view2131296360 = null;
    view2131296377.setOnClickListener(null);
    view2131296377 = null;
    view2131296370.setOnClickListener(null);
    view2131296370 = null;
    view2131296424.setOnClickListener(null);
    view2131296424 = null;
    view2131296372.setOnClickListener(null);
    view2131296372 = null;
  }
}
