/*
 * Connects the envelope history screen to its views. The list view and the title text are found by
 * id and stored in the activity's fields. Clicks on the back icon go to the activity's onClick,
 * which finishes the screen.
 */
package org.dalrorix.blocknew.ui.activity.im.redpake;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class EnvelopeOverHistoryActivity_ViewBinding implements Unbinder {
  private EnvelopeOverHistoryActivity target;

  private View view2131296327;

  @UiThread
  public EnvelopeOverHistoryActivity_ViewBinding(EnvelopeOverHistoryActivity target) {
    // Searches the whole window from its decor view, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnvelopeOverHistoryActivity_ViewBinding(final EnvelopeOverHistoryActivity target,
      View source) {
    this.target = target;

    View view;
    target.mLinearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'mLinearRecyclerView'", LinearRecyclerView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    view2131296327 = view;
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
    EnvelopeOverHistoryActivity target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearRecyclerView = null;
    target.vTitle = null;

    // Detaching the listener drops the anonymous class's hold on the activity.
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
  }
}
