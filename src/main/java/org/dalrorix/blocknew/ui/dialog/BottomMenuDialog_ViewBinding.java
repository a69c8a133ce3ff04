/*
 * Connects BottomMenuDialog to its layout: it looks up the six clickable rows, stores the third
 * row in the dialog's field and sends every row's clicks to the dialog's onClick. The views are
 * kept in fields so unbind can detach their listeners later. A binding is used once: construct it
 * to wire the views, then call unbind a single time to release them.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class BottomMenuDialog_ViewBinding implements Unbinder {
  private BottomMenuDialog target;

  private View thirdView;
  private View firstView;
  private View secondView;
  private View cancelView;
  private View fourView;
  private View firthView;

  @UiThread
  public BottomMenuDialog_ViewBinding(BottomMenuDialog target) {
    // With no explicit root, the lookup starts at the dialog window's decor view, which contains
    // the content view the dialog set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BottomMenuDialog_ViewBinding(final BottomMenuDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the text names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.third, "field 'third' and method 'onClick'");
    // castView checks that the found view is a RelativeLayout and throws with the field
    // description if it is not.
    target.third = Utils.castView(view, R.id.third, "field 'third'", RelativeLayout.class);
    thirdView = view;
    // DebouncingOnClickListener drops clicks that arrive before the current one has been handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.first, "method 'onClick'");
    firstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.second, "method 'onClick'");
    secondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.four, "method 'onClick'");
    fourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.firth, "method 'onClick'");
    firthView = view;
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
    BottomMenuDialog target = this.target;
    // A second unbind is an error, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.third = null;

    // Listeners are removed so these views no longer reach the dialog through their anonymous
    // click listeners.
    thirdView.setOnClickListener(null);
    thirdView = null;
    firstView.setOnClickListener(null);
    firstView = null;
    secondView.setOnClickListener(null);
    secondView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    fourView.setOnClickListener(null);
    fourView = null;
    firthView.setOnClickListener(null);
    firthView = null;
  }
}
