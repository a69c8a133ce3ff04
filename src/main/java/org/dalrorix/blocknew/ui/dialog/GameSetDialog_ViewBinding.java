/*
 * Binds GameSetDialog's tvOpen field and attaches click listeners on tv_open and iv_close, both
 * forwarding to target.OnClick. It keeps both views so unbind can detach their listeners and drop
 * the references. ButterKnife's DebouncingOnClickListener drops further clicks until it re-enables
 * itself on the main thread, so a quick double tap reaches OnClick once.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class GameSetDialog_ViewBinding implements Unbinder {
  private GameSetDialog target;

  private View tvOpenView;

  private View ivCloseView;

  @UiThread
  public GameSetDialog_ViewBinding(GameSetDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameSetDialog_ViewBinding(final GameSetDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if tv_open is absent, and castView then checks that it is a TextView
    // before the assignment.
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'OnClick'");
    target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
    tvOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // iv_close has no field in the dialog, so only its listener and this view reference are kept.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'OnClick'");
    ivCloseView = view;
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
    GameSetDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOpen = null;

    // The listeners are cleared before the references are dropped, so the views no longer call
    // into a dialog whose bindings are gone.
    tvOpenView.setOnClickListener(null);
    tvOpenView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
