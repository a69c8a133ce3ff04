/*
 * Connects IssueActivity's annotated fields to views in its layout and routes clicks from five
 * views to its onClick(). The constructor looks up each id in the source view, assigns the
 * activity field, and keeps each clickable view in its own field so unbind() can remove its
 * listener later. unbind() nulls the activity's view fields and detaches every listener; calling
 * it a second time throws IllegalStateException because target is already null.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class IssueActivity_ViewBinding implements Unbinder {
  private IssueActivity target;

  private View consultingCustomerServiceView;
  private View btnSendView;
  private View tokenImgView;
  private View btnUploadView;
  private View barLeftIvView;

  @UiThread
  public IssueActivity_ViewBinding(IssueActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IssueActivity_ViewBinding(final IssueActivity target, View source) {
    this.target = target;

    View view;
    // The Required lookups fail with an exception when the id is missing, naming the field in the
    // message.
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.consulting_customer_service, "field 'consultingCustomerService' and method 'onClick'");
    target.consultingCustomerService = Utils.castView(view, R.id.consulting_customer_service, "field 'consultingCustomerService'", TextView.class);
    consultingCustomerServiceView = view;
    // The debouncing listener drops rapid repeated clicks before forwarding to onClick(), so a
    // double tap cannot start two sends.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edCoinName = Utils.findRequiredViewAsType(source, R.id.ed_coin_name, "field 'edCoinName'", EditText.class);
    target.edCoinUnit = Utils.findRequiredViewAsType(source, R.id.ed_coin_unit, "field 'edCoinUnit'", EditText.class);
    target.edCoinSum = Utils.findRequiredViewAsType(source, R.id.ed_coin_sum, "field 'edCoinSum'", EditText.class);
    // edAddress is bound as a field but gets no click handler.
    target.edAddress = Utils.findRequiredViewAsType(source, R.id.ed_address, "field 'edAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.token_img, "field 'tokenImg' and method 'onClick'");
    target.tokenImg = Utils.castView(view, R.id.token_img, "field 'tokenImg'", ImageView.class);
    tokenImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onClick'");
    target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", TextView.class);
    btnUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // bar_left_iv has no field in the activity; its view is kept here only so unbind() can clear
    // the listener.
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    barLeftIvView = view;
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
    IssueActivity target = this.target;
    // target doubles as the bound flag: null means unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.consultingCustomerService = null;
    target.edCoinName = null;
    target.edCoinUnit = null;
    target.edCoinSum = null;
    target.edAddress = null;
    target.btnSend = null;
    target.tokenImg = null;
    target.btnUpload = null;

    consultingCustomerServiceView.setOnClickListener(null);
    consultingCustomerServiceView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    tokenImgView.setOnClickListener(null);
    tokenImgView = null;
    btnUploadView.setOnClickListener(null);
    btnUploadView = null;
    barLeftIvView.setOnClickListener(null);
    barLeftIvView = null;
  }
}
