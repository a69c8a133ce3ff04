/*
 * Connects ChooseFriendActivity's annotated fields and click handler to its layout views. The
 * constructor looks up the list, the invite button and the empty view, failing if any of them is
 * missing. It routes both the invite and back buttons to onClick through debouncing listeners and
 * keeps those two views so that unbind can later detach the listeners and null the activity's
 * fields.
 */
package org.dalrorix.blocknew.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.CustomEmptyView;

public class ChooseFriendActivity_ViewBinding implements Unbinder {
  private ChooseFriendActivity target;

  private View view2131296397;

  private View view2131296400;

  @UiThread
  public ChooseFriendActivity_ViewBinding(ChooseFriendActivity target) {
    // With no source view given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseFriendActivity_ViewBinding(final ChooseFriendActivity target, View source) {
    this.target = target;

    View view;
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_invitation, "field 'btn' and method 'onClick'");
    target.btn = Utils.castView(view, R.id.btn_invitation, "field 'btn'", TextView.class);
    view2131296397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.customEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'customEmptyView'", CustomEmptyView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view2131296400 = view;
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
    ChooseFriendActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle = null;
    target.btn = null;
    target.customEmptyView = null;

    view2131296397.setOnClickListener(null);
    view2131296397 = null;
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
  }
}
