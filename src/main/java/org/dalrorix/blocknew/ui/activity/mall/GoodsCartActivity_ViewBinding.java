/*
 * Binds GoodsCartActivity's seven view fields and routes clicks from six views to its onClick, and
 * undoes both in unbind. Each lookup is required and throws if the layout lacks the id, with the
 * field or method named in the message. The right bar text, the select-all icon and label, buy,
 * remove and the back arrow each get a debouncing listener. The six view fields keep those views
 * so unbind can detach their listeners.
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
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class GoodsCartActivity_ViewBinding implements Unbinder {
  private GoodsCartActivity target;

  private View view2131296332;

  private View view2131296784;

  private View view2131297662;

  private View view2131297716;

  private View view2131296327;

  private View view2131297722;

  @UiThread
  public GoodsCartActivity_ViewBinding(GoodsCartActivity target) {
    // Uses the decor view as the search root, so this constructor works only after the content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsCartActivity_ViewBinding(final GoodsCartActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'tvTitle'", TextView.class);
    // A view that is both a field and a click target is found once, cast to the field's type, and
    // kept for unbinding. castView fails with a message naming the field if the view has another
    // type.
    view = Utils.findRequiredView(source, R.id.bar_right_tv, "field 'bar_right_tv' and method 'onClick'");
    target.bar_right_tv = Utils.castView(view, R.id.bar_right_tv, "field 'bar_right_tv'", TextView.class);
    view2131296332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'linearRecyclerView'", LinearRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivSelectAll, "field 'ivSelectAll' and method 'onClick'");
    target.ivSelectAll = Utils.castView(view, R.id.ivSelectAll, "field 'ivSelectAll'", ImageView.class);
    view2131296784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPriceTotal = Utils.findRequiredViewAsType(source, R.id.tvPriceTotal, "field 'tvPriceTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvBuy, "field 'tvBuy' and method 'onClick'");
    target.tvBuy = Utils.castView(view, R.id.tvBuy, "field 'tvBuy'", TextView.class);
    view2131297662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRemove, "field 'tvRemove' and method 'onClick'");
    target.tvRemove = Utils.castView(view, R.id.tvRemove, "field 'tvRemove'", TextView.class);
    view2131297716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // bar_left_iv and tvSelectAll have no field in the activity, so only their listeners are set,
    // and each view is kept just for unbind.
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    view2131296327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSelectAll, "method 'onClick'");
    view2131297722 = view;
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
    GoodsCartActivity target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, each field on the activity reads null.
    target.tvTitle = null;
    target.bar_right_tv = null;
    target.linearRecyclerView = null;
    target.ivSelectAll = null;
    target.tvPriceTotal = null;
    target.tvBuy = null;
    target.tvRemove = null;

    // Each kept view loses its listener, and with it the listener's reference to the activity
    // through target.
    view2131296332.setOnClickListener(null);
    view2131296332 = null;
    view2131296784.setOnClickListener(null);
    view2131296784 = null;
    view2131297662.setOnClickListener(null);
    view2131297662 = null;
    view2131297716.setOnClickListener(null);
    view2131297716 = null;
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
    view2131297722.setOnClickListener(null);
    view2131297722 = null;
  }
}
