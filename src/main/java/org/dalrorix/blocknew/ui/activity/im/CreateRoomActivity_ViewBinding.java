/*
 * Binds CreateRoomActivity's three view fields and routes taps on the avatar, back and create
 * views through DebouncingOnClickListener to the activity's onClick. The constructor looks views
 * up under a root view; unbind clears the fields and listeners and may run only once.
 */
package org.dalrorix.blocknew.ui.activity.im;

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

public class CreateRoomActivity_ViewBinding implements Unbinder {
  private CreateRoomActivity target;

  private View ivAvatarView;
  private View btnLeftView;
  private View btnCreateView;

  @UiThread
  public CreateRoomActivity_ViewBinding(CreateRoomActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateRoomActivity_ViewBinding(final CreateRoomActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'vTitle'", TextView.class);
    // The avatar view serves as both a field and a click target, so it is found once, cast for the
    // field and kept in ivAvatarView for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivHead' and method 'onClick'");
    target.ivHead = Utils.castView(view, R.id.iv_avatar, "field 'ivHead'", ImageView.class);
    ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create, "method 'onClick'");
    btnCreateView = view;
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
    CreateRoomActivity target = this.target;
    // target is cleared below, so a second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.vTitle = null;
    target.ivHead = null;

    // Removing the listeners stops the views from keeping references to the activity after
    // unbinding.
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnCreateView.setOnClickListener(null);
    btnCreateView = null;
  }
}
