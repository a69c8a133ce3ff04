/*
 * Binds GroupMergeActivity's title, right-hand text, tip and list views with ButterKnife by
 * looking each id up under the source view. It also attaches debouncing click listeners to
 * text_right and btn_left, both forwarding to target.onClick. unbind nulls the bound fields and
 * detaches both listeners, and it fails if called a second time.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class GroupMergeActivity_ViewBinding implements Unbinder {
  private GroupMergeActivity target;

  private View viewRight;

  private View viewBtnLeft;

  @UiThread
  public GroupMergeActivity_ViewBinding(GroupMergeActivity target) {
    // Defaults the lookup root to the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupMergeActivity_ViewBinding(final GroupMergeActivity target, View source) {
    this.target = target;

    View view;
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'vTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_right, "field 'vRight' and method 'onClick'");
    // text_right serves as both field and click target, so the found view is cast to TextView for
    // the field and also kept for unbinding.
    target.vRight = Utils.castView(view, R.id.text_right, "field 'vRight'", TextView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vTip = Utils.findRequiredViewAsType(source, R.id.top_tip, "field 'vTip'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    viewBtnLeft = view;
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
    GroupMergeActivity target = this.target;
    // Clearing target on the first call makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.vRight = null;
    target.vTip = null;
    target.recyclerView = null;

    viewRight.setOnClickListener(null);
    viewRight = null;
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
  }
}
