/*
 * Binds the edit-proof screen's views into the activity's fields and sends clicks on seven views
 * to the activity's single onclick handler. Those seven are the two title-bar buttons, the sign,
 * name, proof-name and proof-description rows, and the upload button. The constructor finds each
 * view by id under the given root, and Butter Knife throws, quoting the field or method
 * description, if a required view is missing. The private View fields keep the click targets so
 * that unbind can detach their listeners. Build this only after the activity's layout is set, and
 * call unbind just once.
 */
package org.dalrorix.blocknew.ui.proof;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class EditProofActivity_ViewBinding implements Unbinder {
  /**
   * Serves as the bound/unbound marker: unbind nulls it, and a null here means the bindings are
   * already gone.
   */
  private EditProofActivity target;

  private View barRightTv;

  private View barLeftIv;

  private View rlSign;

  private View rlName;

  private View rlProofName;

  private View rlProofDesc;

  private View btnUpload;

  @UiThread
  public EditProofActivity_ViewBinding(EditProofActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProofActivity_ViewBinding(final EditProofActivity target, View source) {
    this.target = target;

    View view;
    target.vPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'vPath'", TextView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
    // bar_right_tv is both a field and a click target, so it is looked up once, then cast for the
    // field, and the raw View is kept for unbind.
    view = Utils.findRequiredView(source, R.id.bar_right_tv, "field 'vFinish' and method 'onclick'");
    target.vFinish = Utils.castView(view, R.id.bar_right_tv, "field 'vFinish'", TextView.class);
    barRightTv = view;
    // The debouncing listener ignores a tap that lands while an earlier bound click is still being
    // handled on the main thread, so onclick does not run twice for one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.vSignature = Utils.findRequiredViewAsType(source, R.id.iv_signature, "field 'vSignature'", ImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'vName'", TextView.class);
    target.vProofName = Utils.findRequiredViewAsType(source, R.id.tv_proof_name, "field 'vProofName'", TextView.class);
    target.vProofDesc = Utils.findRequiredViewAsType(source, R.id.tv_proof_desc, "field 'vProofDesc'", TextView.class);
    // The remaining six views only route clicks, so no activity field is assigned for them.
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onclick'");
    barLeftIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sign, "method 'onclick'");
    rlSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_name, "method 'onclick'");
    rlName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_proof_name, "method 'onclick'");
    rlProofName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_proof_desc, "method 'onclick'");
    rlProofDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "method 'onclick'");
    btnUpload = view;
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
    EditProofActivity target = this.target;
    // A second unbind fails here, so each binding instance must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so any later unbind call hits the check above.
    this.target = null;

    target.vPath = null;
    target.vTitle = null;
    target.vFinish = null;
    target.vSignature = null;
    target.vName = null;
    target.vProofName = null;
    target.vProofDesc = null;

    // Each anonymous listener captures the activity, so removing them and dropping the view
    // references stops the views from holding the activity.
    barRightTv.setOnClickListener(null);
    barRightTv = null;
    barLeftIv.setOnClickListener(null);
    barLeftIv = null;
    rlSign.setOnClickListener(null);
    rlSign = null;
    rlName.setOnClickListener(null);
    rlName = null;
    rlProofName.setOnClickListener(null);
    rlProofName = null;
    rlProofDesc.setOnClickListener(null);
    rlProofDesc = null;
    btnUpload.setOnClickListener(null);
    btnUpload = null;
  }
}
