/*
 * Links PayActivity's layout to its fields and its click method. The constructor looks up the
 * price text and the two selection images, and routes clicks on the close, WeChat, Alipay and pay
 * views to PayActivity.onClick through debouncing listeners. unbind reverses this by clearing the
 * fields and detaching the listeners, and it may be called only once.
 */
package org.dalrorix.blocknew.ui.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class PayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PayActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View view2131296766;
  private View view2131297408;
  private View view2131297407;
  private View view2131297406;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // Searches from the window's decor view, so all of the activity's layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or has a different view
    // type.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.ivSelectWeixin = Utils.findRequiredViewAsType(source, R.id.ivSelectWeixin, "field 'ivSelectWeixin'", ImageView.class);
    target.ivSelectAli = Utils.findRequiredViewAsType(source, R.id.ivSelectAli, "field 'ivSelectAli'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'");
    view2131296766 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap on pay runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPayWeixin, "method 'onClick'");
    view2131297408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPayAli, "method 'onClick'");
    view2131297407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPay, "method 'onClick'");
    view2131297406 = view;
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
    PayActivity target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrice = null;
    target.ivSelectWeixin = null;
    target.ivSelectAli = null;

    // Listeners are detached so the views stop calling into the activity after unbinding.
    view2131296766.setOnClickListener(null);
    view2131296766 = null;
    view2131297408.setOnClickListener(null);
    view2131297408 = null;
    view2131297407.setOnClickListener(null);
    view2131297407 = null;
    view2131297406.setOnClickListener(null);
    view2131297406 = null;
  }
}
