/*
 * Binds GiftPayTipDialog's four view fields from the source view and attaches debounced click
 * listeners on iv_close and btn that forward to target.OnClick. The two clickable views are kept
 * in their own fields so unbind can remove the listeners. unbind also sets every bound field on
 * the dialog to null and throws on a second call. A lookup that misses an id or finds the wrong
 * view type throws, naming the field.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class GiftPayTipDialog_ViewBinding implements Unbinder {
  private GiftPayTipDialog target;

  private View ivCloseView;

  private View tvBtnView;

  @UiThread
  public GiftPayTipDialog_ViewBinding(GiftPayTipDialog target) {
    // Searches the decor view, so the dialog's content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiftPayTipDialog_ViewBinding(final GiftPayTipDialog target, View source) {
    this.target = target;

    View view;
    // A view used both as a field and for clicks is looked up once and then cast, so the same
    // instance gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'OnClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // title and content have no click handling, so findRequiredViewAsType does the lookup and the
    // type check in one step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'tvBtn' and method 'OnClick'");
    target.tvBtn = Utils.castView(view, R.id.btn, "field 'tvBtn'", TextView.class);
    tvBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftPayTipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvBtn = null;

    // Removing the listeners here stops later taps from reaching a dialog whose fields are already
    // null.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvBtnView.setOnClickListener(null);
    tvBtnView = null;
  }
}
