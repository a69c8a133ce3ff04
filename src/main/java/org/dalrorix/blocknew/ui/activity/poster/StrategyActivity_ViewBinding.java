/*
 * Binds a StrategyActivity to its layout by looking up its seven text views into the activity's
 * fields. Debounced clicks on the left bar icon go to the activity's no-argument onClick. unbind()
 * clears those fields and the listener, and throws if the binding was already cleared.
 */
package org.dalrorix.blocknew.ui.activity.poster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class StrategyActivity_ViewBinding implements Unbinder {
  private StrategyActivity target;

  private View viewLeft;

  @UiThread
  public StrategyActivity_ViewBinding(StrategyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StrategyActivity_ViewBinding(final StrategyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not a TextView, so the layout must
    // contain all seven ids.
    target.text0 = Utils.findRequiredViewAsType(source, R.id.tv_0, "field 'text0'", TextView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'text2'", TextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'text3'", TextView.class);
    target.text4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'text4'", TextView.class);
    target.text5 = Utils.findRequiredViewAsType(source, R.id.tv_5, "field 'text5'", TextView.class);
    target.text6 = Utils.findRequiredViewAsType(source, R.id.tv_6, "field 'text6'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    viewLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is dropped because the target's onClick takes no argument.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StrategyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that any later unbind() call fails the null check above.
    this.target = null;

    target.text0 = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.text4 = null;
    target.text5 = null;
    target.text6 = null;

    viewLeft.setOnClickListener(null);
    viewLeft = null;
  }
}
