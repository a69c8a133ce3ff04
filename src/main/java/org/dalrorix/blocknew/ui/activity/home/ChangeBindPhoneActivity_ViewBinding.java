/*
 * Binds ChangeBindPhoneActivity's title and phone fields and routes four clickable views into its
 * single onClick, which tells them apart by id. Each clickable view is kept in its own field so
 * unbind can detach its listener later. unbind also nulls the activity's view fields and then
 * refuses to run again.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class ChangeBindPhoneActivity_ViewBinding implements Unbinder {
  private ChangeBindPhoneActivity target;

  private View barLeftIvView;

  private View tvBackView;

  private View tvAccountView;

  private View tvPasswordView;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  @UiThread
  public ChangeBindPhoneActivity_ViewBinding(ChangeBindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeBindPhoneActivity_ViewBinding(final ChangeBindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if an id is missing or the view has another type, so the layout must
    // hold all of these views.
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
    target.vPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'vPhone'", TextView.class);
    // The same local is reused for each clickable view. The field copy keeps each reference so
    // unbind can reach it.
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    barLeftIvView = view;
    // A debouncing listener collapses rapid repeated taps before forwarding the click to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view goes to the same onClick and reaches the same finish branch as the back icon.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Forwards to the branch that opens BindPhoneActivity.
    view = Utils.findRequiredView(source, R.id.tv_account, "method 'onClick'");
    tvAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Forwards to the branch that opens the password recovery screen.
    view = Utils.findRequiredView(source, R.id.tv_password, "method 'onClick'");
    tvPasswordView = view;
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
    // Reading and clearing target up front makes a second unbind throw IllegalStateException.
    ChangeBindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.vPhone = null;

    // Each listener is removed and its view reference dropped, so none of the four views keeps a
    // path back to the activity.
    barLeftIvView.setOnClickListener(null);
    barLeftIvView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvAccountView.setOnClickListener(null);
    tvAccountView = null;
    tvPasswordView.setOnClickListener(null);
    tvPasswordView = null;
  }
}
