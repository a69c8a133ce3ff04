/*
 * Attaches TopicGiftCreateActivity's title and amount field from its layout. It sends clicks on
 * the left bar icon and on the send text to the activity's onclick(View), which picks the action
 * by the clicked view's id. Both clicked views are kept here so unbind can drop their listeners.
 * unbind also nulls the two activity fields and throws if it is run twice.
 */
package org.dalrorix.blocknew.ui.activity.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class TopicGiftCreateActivity_ViewBinding implements Unbinder {
  private TopicGiftCreateActivity target;

  private View view2131296327;

  private View view2131297938;

  @UiThread
  public TopicGiftCreateActivity_ViewBinding(TopicGiftCreateActivity target) {
    // Uses the window's decor view, so the layout must be set before binding or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicGiftCreateActivity_ViewBinding(final TopicGiftCreateActivity target, View source) {
    this.target = target;

    View view;
    target.vBarTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vBarTitle'", TextView.class);
    target.vEdAmount = Utils.findRequiredViewAsType(source, R.id.ed_amount, "field 'vEdAmount'", EditText.class);
    // Both listeners call the same method with the view, so adding another clickable id also needs
    // a new case in onclick.
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onclick'");
    view2131296327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onclick'");
    view2131297938 = view;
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
    TopicGiftCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vBarTitle = null;
    target.vEdAmount = null;

    view2131296327.setOnClickListener(null);
    view2131296327 = null;
    view2131297938.setOnClickListener(null);
    view2131297938 = null;
  }
}
