/*
 * Connects CustomerEditActivity to its layout with Butter Knife. The constructor finds each
 * required view by ID, stores twelve of them in the activity's fields, and puts a debouncing click
 * listener on seven. The back and save buttons call topClick, while the sex, birthday, address,
 * avatar and certify buttons call onClick with the clicked view. unbind nulls the activity's
 * fields and removes every listener, and it may be called only once.
 */
package org.dalrorix.blocknew.ui.activity.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class CustomerEditActivity_ViewBinding implements Unbinder {
  private CustomerEditActivity target;

  /**
   * Each clickable view is held here so unbind can remove its listener, including buttons that
   * have no field in the activity.
   */
  private View barLeftView;

  private View barRightView;

  private View btnSexView;

  private View btnBirthdayView;

  private View btnAddressView;

  private View certifyView;

  private View btnHeadView;

  @UiThread
  public CustomerEditActivity_ViewBinding(CustomerEditActivity target) {
    // Searches the whole window's view tree for the IDs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerEditActivity_ViewBinding(final CustomerEditActivity target, View source) {
    this.target = target;

    View view;
    // bar_left_iv is both the vLeft field and a click target, so it is found once and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "field 'vLeft' and method 'topClick'");
    target.vLeft = Utils.castView(view, R.id.bar_left_iv, "field 'vLeft'", ImageView.class);
    barLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view along so topClick can branch on its ID.
        target.topClick(p0);
      }
    });
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
    // vBar is a plain View, so no cast is needed.
    target.vBar = Utils.findRequiredView(source, R.id.bar_bg, "field 'vBar'");
    view = Utils.findRequiredView(source, R.id.bar_right_tv, "field 'tvRight' and method 'topClick'");
    target.tvRight = Utils.castView(view, R.id.bar_right_tv, "field 'tvRight'", TextView.class);
    barRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topClick(p0);
      }
    });
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    // certify is stored in vCertify and also routed to onClick, where it is the one button that
    // works without a loaded profile.
    view = Utils.findRequiredView(source, R.id.certify, "field 'vCertify' and method 'onClick'");
    target.vCertify = view;
    certifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining four buttons have no activity field; only their listeners and the references
    // kept for unbind are set.
    view = Utils.findRequiredView(source, R.id.btn_sex, "method 'onClick'");
    btnSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_birthday, "method 'onClick'");
    btnBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_address, "method 'onClick'");
    btnAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head, "method 'onClick'");
    btnHeadView = view;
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
    CustomerEditActivity target = this.target;
    // A second unbind fails here because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vLeft = null;
    target.vTitle = null;
    target.vBar = null;
    target.tvRight = null;
    target.ivHead = null;
    target.tvSex = null;
    target.tvBirthday = null;
    target.tvAddress = null;
    target.tvId = null;
    target.etName = null;
    target.etDesc = null;
    target.vCertify = null;

    // Each anonymous listener captures the activity, so the listeners are removed before the view
    // references are dropped.
    barLeftView.setOnClickListener(null);
    barLeftView = null;
    barRightView.setOnClickListener(null);
    barRightView = null;
    certifyView.setOnClickListener(null);
    certifyView = null;
    btnSexView.setOnClickListener(null);
    btnSexView = null;
    btnBirthdayView.setOnClickListener(null);
    btnBirthdayView = null;
    btnAddressView.setOnClickListener(null);
    btnAddressView = null;
    btnHeadView.setOnClickListener(null);
    btnHeadView = null;
  }
}
