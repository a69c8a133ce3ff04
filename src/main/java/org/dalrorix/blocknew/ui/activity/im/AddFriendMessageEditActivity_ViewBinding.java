/*
 * Connects AddFriendMessageEditActivity's annotated fields and its click handler to views in the
 * layout. The constructor looks up each required view and assigns the four view fields. It also
 * attaches a listener to the send text, the clear button and the back button, and each listener
 * forwards clicks to the activity's onClick. unbind undoes this exactly once: it nulls the fields
 * and detaches the listeners.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class AddFriendMessageEditActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings are already
   * released.
   */
  private AddFriendMessageEditActivity target;

  /**
   * Each view that has a click listener is kept here so that unbind can remove its listener later.
   */
  private View view2131297591;

  private View view2131296444;

  private View view2131296400;

  @UiThread
  public AddFriendMessageEditActivity_ViewBinding(AddFriendMessageEditActivity target) {
    // When only the activity is given, views are looked up in its whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFriendMessageEditActivity_ViewBinding(final AddFriendMessageEditActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description if the id is missing from the
    // layout or the view has the wrong type.
    target.editText = Utils.findRequiredViewAsType(source, R.id.v_edit, "field 'editText'", EditText.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'vTitle'", TextView.class);
    // text_right is both a bound field and a click source, so it is looked up once, cast for the
    // field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.text_right, "field 'vRight' and method 'onClick'");
    target.vRight = Utils.castView(view, R.id.text_right, "field 'vRight'", TextView.class);
    view2131297591 = view;
    // The debouncing listener suppresses rapid repeated clicks, so a quick double tap on send does
    // not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'vBtnRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_x, "method 'onClick'");
    view2131296444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view2131296400 = view;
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
    AddFriendMessageEditActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.vTitle = null;
    target.vRight = null;
    target.vBtnRight = null;

    // Detaching the listeners drops their references to the activity, so the views no longer keep
    // it alive.
    view2131297591.setOnClickListener(null);
    view2131297591 = null;
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
  }
}
