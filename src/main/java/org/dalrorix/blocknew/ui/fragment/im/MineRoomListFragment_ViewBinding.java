/*
 * Binds MineRoomListFragment's not-logged-in view, unread dot and service image from the layout,
 * and sends taps on the fold header, service button and login button to goFold, gokefu and login;
 * unbind clears the fields and listeners in one pass.
 */
package org.dalrorix.blocknew.ui.fragment.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.SelectableRoundedImageView;

public class MineRoomListFragment_ViewBinding implements Unbinder {
  private MineRoomListFragment target;

  private View view2131296847;

  private View view2131296710;

  private View view2131296401;

  @UiThread
  public MineRoomListFragment_ViewBinding(final MineRoomListFragment target, View source) {
    this.target = target;

    View view;
    target.vNotLogin = Utils.findRequiredView(source, R.id.rl_not_login, "field 'vNotLogin'");
    target.vUnRead = Utils.findRequiredView(source, R.id.red, "field 'vUnRead'");
    target.srivService = Utils.findRequiredViewAsType(source, R.id.srivService, "field 'srivService'", SelectableRoundedImageView.class);
    // Each clickable view is stored so unbind can remove its listener; the debouncing listener
    // drops rapid repeat taps.
    view = Utils.findRequiredView(source, R.id.head, "method 'goFold'");
    view2131296710 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goFold();
      }
    });
    view = Utils.findRequiredView(source, R.id.kefu, "method 'gokefu'");
    view2131296847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gokefu();
      }
    });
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
    MineRoomListFragment target = this.target;
    // Calling unbind twice throws rather than repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding these views after the bindings are
    // cleared.
    target.vNotLogin = null;
    target.vUnRead = null;
    target.srivService = null;

    view2131296710.setOnClickListener(null);
    view2131296710 = null;
    view2131296847.setOnClickListener(null);
    view2131296847 = null;
    view2131296401.setOnClickListener(null);
    view2131296401 = null;
  }
}
