/*
 * Wires InformationActivity's views to its layout. The constructor looks up the title text view
 * and the LinearRecyclerView by id and stores them in the activity's fields. It also routes clicks
 * on the bar's left icon to the activity's no-argument onClick. unbind reverses all of this and
 * may run only once per binding.
 */
package org.dalrorix.blocknew.ui.activity.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class InformationActivity_ViewBinding implements Unbinder {
  private InformationActivity target;

  /**
   * Holds the left-icon view so unbind can detach its listener after the activity's fields are
   * cleared.
   */
  private View view2131296327;

  @UiThread
  public InformationActivity_ViewBinding(InformationActivity target) {
    // This form searches the whole window, so the content view must already be set before it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformationActivity_ViewBinding(final InformationActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'mTvTitle'", TextView.class);
    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'linearRecyclerView'", LinearRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    view2131296327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationActivity target = this.target;
    // A second unbind call throws instead of doing nothing; nulling target first is what makes the
    // check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.linearRecyclerView = null;

    view2131296327.setOnClickListener(null);
    view2131296327 = null;
  }
}
