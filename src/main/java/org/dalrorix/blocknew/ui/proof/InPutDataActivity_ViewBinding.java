/*
 * Binds the input screen's title, finish button, edit box and tip view into the activity's fields,
 * and routes finish and back-icon clicks to its onclick. unbind clears the four fields and both
 * listeners, and may run only once.
 */
package org.dalrorix.blocknew.ui.proof;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class InPutDataActivity_ViewBinding implements Unbinder {
  private InPutDataActivity target;

  private View barRightTv;

  private View barLeftIv;

  @UiThread
  public InPutDataActivity_ViewBinding(InPutDataActivity target) {
    // The decor view is the search root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InPutDataActivity_ViewBinding(final InPutDataActivity target, View source) {
    this.target = target;

    View view;
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
    // The finish view is looked up once and serves both as the vFinish field and as a click
    // target, with the raw View kept for unbind.
    view = Utils.findRequiredView(source, R.id.bar_right_tv, "field 'vFinish' and method 'onclick'");
    target.vFinish = Utils.castView(view, R.id.bar_right_tv, "field 'vFinish'", TextView.class);
    barRightTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.vEdit = Utils.findRequiredViewAsType(source, R.id.edit_data, "field 'vEdit'", EditText.class);
    target.vTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'vTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onclick'");
    barLeftIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InPutDataActivity target = this.target;
    // Calling unbind twice throws, because the target was already nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.vFinish = null;
    target.vEdit = null;
    target.vTip = null;

    barRightTv.setOnClickListener(null);
    barRightTv = null;
    barLeftIv.setOnClickListener(null);
    barLeftIv = null;
  }
}
