/*
 * Wires the fourteen views of a business-details layout into the fields of a ShowBusinessFragment,
 * and later clears them. The constructor looks up each view by id under the given root view and
 * stores it on the target. unbind drops the target and nulls every field, and it may run only once
 * per binding.
 */
package org.dalrorix.blocknew.ui.fragment.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class ShowBusinessFragment_ViewBinding implements Unbinder {
  private ShowBusinessFragment target;

  @UiThread
  public ShowBusinessFragment_ViewBinding(ShowBusinessFragment target, View source) {
    this.target = target;

    // Each lookup uses Butter Knife's required-view helper, which throws if source has no view
    // with this id or the view is not of the requested class. The quoted field name is what that
    // error message reports.
    target.rlUnit = Utils.findRequiredViewAsType(source, R.id.rl_unit, "field 'rlUnit'", RelativeLayout.class);
    target.rlContact = Utils.findRequiredViewAsType(source, R.id.rl_contact, "field 'rlContact'", RelativeLayout.class);
    target.rlName = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rlName'", RelativeLayout.class);
    target.rlWeb = Utils.findRequiredViewAsType(source, R.id.rl_web, "field 'rlWeb'", RelativeLayout.class);
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    target.rlLogo = Utils.findRequiredViewAsType(source, R.id.rl_logo, "field 'rlLogo'", RelativeLayout.class);
    target.editUnit = Utils.findRequiredViewAsType(source, R.id.ed_unit, "field 'editUnit'", TextView.class);
    target.editContact = Utils.findRequiredViewAsType(source, R.id.ed_contact, "field 'editContact'", TextView.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'editName'", TextView.class);
    target.editWeb = Utils.findRequiredViewAsType(source, R.id.ed_web, "field 'editWeb'", TextView.class);
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.ed_address, "field 'editAddress'", TextView.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'editPhone'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before the views are nulled, so a
    // second unbind call finds null and throws instead of repeating the work.
    ShowBusinessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from holding references to the views of the old
    // layout after unbind.
    target.rlUnit = null;
    target.rlContact = null;
    target.rlName = null;
    target.rlWeb = null;
    target.rlAddress = null;
    target.rlPhone = null;
    target.rlLogo = null;
    target.editUnit = null;
    target.editContact = null;
    target.editName = null;
    target.editWeb = null;
    target.editAddress = null;
    target.editPhone = null;
    target.ivLogo = null;
  }
}
