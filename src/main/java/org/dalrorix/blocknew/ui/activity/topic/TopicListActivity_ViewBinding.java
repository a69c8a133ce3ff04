/*
 * Binds TopicListActivity's title and LinearRecyclerView fields from its layout. It routes left
 * bar icon clicks to the activity's no-argument onClick, which closes the screen through
 * SwitchActivityUtil. unbind clears both fields and the listener, and throws if it is called a
 * second time.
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

public class TopicListActivity_ViewBinding implements Unbinder {
  private TopicListActivity target;

  private View view2131296327;

  @UiThread
  public TopicListActivity_ViewBinding(TopicListActivity target) {
    // Uses the decor view, so the layout must be set first; initIntent writes to mTvTitle, so it
    // needs this binding to have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicListActivity_ViewBinding(final TopicListActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'mTvTitle'", TextView.class);
    target.mLinearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'mLinearRecyclerView'", LinearRecyclerView.class);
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
    TopicListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mLinearRecyclerView = null;

    // The left icon has no field in the activity, so this reference is the only way to remove its
    // listener.
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
  }
}
