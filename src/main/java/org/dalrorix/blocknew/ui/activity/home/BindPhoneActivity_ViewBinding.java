/*
 * Connects BindPhoneActivity's annotated fields and click handlers to the inflated layout, and
 * undoes that on unbind. The constructor looks up each view by id and assigns it to the activity's
 * field. It also installs debouncing click listeners that forward to the activity's two onClick
 * overloads, and resolves the two bound colors. unbind clears those fields and listeners, and it
 * may run only once.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields. It is set to null by unbind, which marks the
   * bindings as cleared.
   */
  private BindPhoneActivity target;

  /**
   * The clickable views are held separately so their listeners can still be removed after the
   * activity's fields are nulled.
   */
  private View barLeftIvView;
  private View tvSendView;
  private View rlLoginView;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // With no explicit root, views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming the field and method when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "field 'bar_left_iv' and method 'onClick'");
    target.bar_left_iv = Utils.castView(view, R.id.bar_left_iv, "field 'bar_left_iv'", ImageView.class);
    barLeftIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The back icon calls the no-argument onClick. Send and submit below call onClick(View),
        // which picks the action from the view id.
        target.onClick();
      }
    });
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
    target.tvBindPhoneTip = Utils.findRequiredViewAsType(source, R.id.tvBindPhoneTip, "field 'tvBindPhoneTip'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    target.etPassCode = Utils.findRequiredViewAsType(source, R.id.etPassCodee, "field 'etPassCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'onClick'");
    target.tvSend = Utils.castView(view, R.id.tvSend, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLogin, "field 'rlLogin' and method 'onClick'");
    target.rlLogin = Utils.castView(view, R.id.rlLogin, "field 'rlLogin'", RelativeLayout.class);
    rlLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Colors are resolved once here and stored as plain ints in grey and red.
    Context context = source.getContext();
    target.grey = ContextCompat.getColor(context, R.color.c_999);
    target.red = ContextCompat.getColor(context, R.color.red);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bar_left_iv = null;
    target.vTitle = null;
    target.tvBindPhoneTip = null;
    target.etPhone = null;
    target.etCode = null;
    target.etPassCode = null;
    target.tvSend = null;
    target.rlLogin = null;

    // Detaching the listeners drops the views' references to the anonymous listeners, which hold
    // the activity.
    barLeftIvView.setOnClickListener(null);
    barLeftIvView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    rlLoginView.setOnClickListener(null);
    rlLoginView = null;
  }
}
