/*
 * Connects NoteInformationActivity's fields to views looked up by id in a root view, and sends
 * clicks on text_right and btn_left to the activity's single onClick through debouncing listeners.
 * The constructor does all lookups at once, and each required view throws if its id is missing.
 * unbind later reverses this, and it may run only once per binding.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class NoteInformationActivity_ViewBinding implements Unbinder {
  private NoteInformationActivity target;

  /**
   * Keeps the text_right view so that unbind can detach its click listener after the activity
   * field is cleared.
   */
  private View view7f080101;

  /**
   * Keeps the btn_left view, which has a click handler but no activity field, so unbind can still
   * reach it.
   */
  private View view7f080000;

  @UiThread
  public NoteInformationActivity_ViewBinding(NoteInformationActivity target) {
    // With only the activity, the whole window's decor view is used as the root to search for ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteInformationActivity_ViewBinding(final NoteInformationActivity target, View source) {
    this.target = target;

    View view;
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'vTitle'", TextView.class);
    target.vBRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'vBRight'", Button.class);
    // The view is looked up once, then used both as the vTRight field (after a typed cast) and as
    // the click source.
    view = Utils.findRequiredView(source, R.id.text_right, "field 'vTRight' and method 'onClick'");
    target.vTRight = Utils.castView(view, R.id.text_right, "field 'vTRight'", TextView.class);
    view7f080101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'vName'", EditText.class);
    target.vComment = Utils.findRequiredViewAsType(source, R.id.ed_comment, "field 'vComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view7f080000 = view;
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
    NoteInformationActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of touching views that
    // are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.vBRight = null;
    target.vTRight = null;
    target.vName = null;
    target.vComment = null;

    // Listeners are removed so the views no longer call back into the activity once it is unbound.
    view7f080101.setOnClickListener(null);
    view7f080101 = null;
    view7f080000.setOnClickListener(null);
    view7f080000 = null;
  }
}
