/*
 * Binds MineAddressBookFragment's not-logged-in view and recycler view from the inflated layout
 * and routes taps on the login button to its login method; unbind reverses all of it.
 */
package org.dalrorix.blocknew.ui.fragment.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class MineAddressBookFragment_ViewBinding implements Unbinder {
  private MineAddressBookFragment target;

  private View view2131296401;

  @UiThread
  public MineAddressBookFragment_ViewBinding(final MineAddressBookFragment target, View source) {
    this.target = target;

    View view;
    target.vNotLogin = Utils.findRequiredView(source, R.id.rl_not_login, "field 'vNotLogin'");
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    // The button is kept so unbind can detach its listener; the debouncing listener drops repeated
    // rapid taps.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    view2131296401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineAddressBookFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vNotLogin = null;
    target.recycle = null;

    view2131296401.setOnClickListener(null);
    view2131296401 = null;
  }
}
