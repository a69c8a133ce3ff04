/*
 * Connects GameSetActivity to its views. The constructor finds each required view under the source
 * view, which defaults to the window's decor view, and stores it in the activity's field. It puts
 * debouncing click listeners on text_right, btn_left and layout_choose, each forwarding to
 * onClick. unbind nulls the fields, detaches the three listeners, and refuses a second call.
 */
package org.dalrorix.blocknew.ui.activity.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class GameSetActivity_ViewBinding implements Unbinder {
  private GameSetActivity target;

  /**
   * Kept so unbind can detach the listener on the text_right view.
   */
  private View view2131297591;

  /**
   * Kept so unbind can detach the listener on the btn_left view.
   */
  private View view2131296400;

  /**
   * Kept so unbind can detach the listener on the layout_choose view.
   */
  private View view2131296871;

  @UiThread
  public GameSetActivity_ViewBinding(GameSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameSetActivity_ViewBinding(final GameSetActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.aSwitch = Utils.findRequiredViewAsType(source, R.id.switch1, "field 'aSwitch'", Switch.class);
    target.coinName = Utils.findRequiredViewAsType(source, R.id.coin_name, "field 'coinName'", TextView.class);
    target.tvDifficulty = Utils.findRequiredViewAsType(source, R.id.tv_difficulty, "field 'tvDifficulty'", TextView.class);
    target.etCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'etCount'", EditText.class);
    // text_right is found once as a plain View so it can fill tvRight and also take the click
    // listener.
    view = Utils.findRequiredView(source, R.id.text_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.text_right, "field 'tvRight'", TextView.class);
    view2131297591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_left and layout_choose have no fields in the activity; they are found only for their
    // listeners.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view2131296400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_choose, "method 'onClick'");
    view2131296871 = view;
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
    GameSetActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.aSwitch = null;
    target.coinName = null;
    target.tvDifficulty = null;
    target.etCount = null;
    target.tvRight = null;

    view2131297591.setOnClickListener(null);
    view2131297591 = null;
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
    view2131296871.setOnClickListener(null);
    view2131296871 = null;
  }
}
