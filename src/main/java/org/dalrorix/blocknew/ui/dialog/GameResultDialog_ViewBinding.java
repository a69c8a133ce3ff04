/*
 * ButterKnife binder for GameResultDialog. It looks up tv_down_time, tv1 and tv2 under a source
 * view and assigns them to the dialog's package-private fields, and unbind sets them back to null.
 * findRequiredViewAsType throws if an id is missing or the view is not a TextView, and names the
 * field in the message.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class GameResultDialog_ViewBinding implements Unbinder {
  private GameResultDialog target;

  @UiThread
  public GameResultDialog_ViewBinding(GameResultDialog target) {
    // This form searches the window's decor view, so the dialog's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameResultDialog_ViewBinding(GameResultDialog target, View source) {
    this.target = target;

    target.tvDownTime = Utils.findRequiredViewAsType(source, R.id.tv_down_time, "field 'tvDownTime'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameResultDialog target = this.target;
    // target is set to null on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDownTime = null;
    target.tv1 = null;
    target.tv2 = null;
  }
}
