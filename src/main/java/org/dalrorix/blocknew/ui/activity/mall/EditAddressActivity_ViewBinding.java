/*
 * Connects EditAddressActivity's six view fields and its onClick handler to the layout, and
 * releases them in unbind. The right text view in the bar is both a field and a click target, so
 * it is looked up once and then cast. The back icon and the region row are click targets only. All
 * three clicks reach the same onClick, which tells them apart by view id.
 */
package org.dalrorix.blocknew.ui.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class EditAddressActivity_ViewBinding implements Unbinder {
  private EditAddressActivity target;

  private View view2131296327;

  private View view2131296332;

  private View view2131297411;

  @UiThread
  public EditAddressActivity_ViewBinding(EditAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditAddressActivity_ViewBinding(final EditAddressActivity target, View source) {
    this.target = target;

    View view;
    target.bar_title = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'bar_title'", TextView.class);
    // One lookup serves both the field and the listener, so the save button bound to bar_right_tv
    // is the same view that receives the click.
    view = Utils.findRequiredView(source, R.id.bar_right_tv, "field 'bar_right_tv' and method 'onClick'");
    target.bar_right_tv = Utils.castView(view, R.id.bar_right_tv, "field 'bar_right_tv'", TextView.class);
    view2131296332 = view;
    // Debouncing keeps a quick double tap on the save button from calling save twice before the
    // first click is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", EditText.class);
    target.tvSelectAddress = Utils.findRequiredViewAsType(source, R.id.tvSelectAddress, "field 'tvSelectAddress'", TextView.class);
    target.etAddressDetails = Utils.findRequiredViewAsType(source, R.id.etAddressDetails, "field 'etAddressDetails'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    view2131296327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSelectAddress, "method 'onClick'");
    view2131297411 = view;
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
    EditAddressActivity target = this.target;
    // Clearing target first makes a repeated unbind fail with the IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bar_title = null;
    target.bar_right_tv = null;
    target.etName = null;
    target.etMobile = null;
    target.tvSelectAddress = null;
    target.etAddressDetails = null;

    // Every listener is removed along with the fields, so no view keeps the activity reachable.
    view2131296332.setOnClickListener(null);
    view2131296332 = null;
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
    view2131297411.setOnClickListener(null);
    view2131297411 = null;
  }
}
