/*
 * Binds MineGroupChooseActivity's recyclerView and vTitle fields and routes back-icon taps to
 * onClick, which finishes the activity; unbind reverses this and throws if called twice.
 */
package org.dalrorix.blocknew.ui.activity.poster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class MineGroupChooseActivity_ViewBinding implements Unbinder {
  private MineGroupChooseActivity target;

  private View barLeftIvView;

  @UiThread
  public MineGroupChooseActivity_ViewBinding(MineGroupChooseActivity target) {
    // Lookup root is the decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineGroupChooseActivity_ViewBinding(final MineGroupChooseActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id or the view has the wrong type, naming the field in the
    // message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    // Kept so unbind can remove the listener.
    barLeftIvView = view;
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
    MineGroupChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated call hits the exception above.
    this.target = null;

    target.recyclerView = null;
    target.vTitle = null;

    barLeftIvView.setOnClickListener(null);
    barLeftIvView = null;
  }
}
