/*
 * Binds four TextView fields of a CashMenuDialog to views in its layout and clears them again. The
 * one-argument constructor searches the dialog window's decor view; the two-argument constructor
 * looks up each required view by id from the given root and casts it to TextView. unbind nulls the
 * fields and may run only once per binding object.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class CashMenuDialog_ViewBinding implements Unbinder {
  private CashMenuDialog target;

  @UiThread
  public CashMenuDialog_ViewBinding(CashMenuDialog target) {
    // Uses the decor view as the search root, so the dialog's content must already be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashMenuDialog_ViewBinding(CashMenuDialog target, View source) {
    this.target = target;

    target.tvDelTip = Utils.findRequiredViewAsType(source, R.id.tv_del_tip, "field 'tvDelTip'", TextView.class);
    target.tvBannedTip = Utils.findRequiredViewAsType(source, R.id.tv_banned_tip, "field 'tvBannedTip'", TextView.class);
    target.tvBanned = Utils.findRequiredViewAsType(source, R.id.tv_banned, "field 'tvBanned'", TextView.class);
    target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashMenuDialog target = this.target;
    // The stored target doubles as a "still bound" flag: it is nulled below, so a second unbind
    // call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDelTip = null;
    target.tvBannedTip = null;
    target.tvBanned = null;
    target.tvDel = null;
  }
}
