/*
 * Binds GameHomeActivity's title, right button and grid. Clicks on btn_right and btn_left go
 * through debouncing listeners to the activity's onClick, where btn_right triggers a reload. Both
 * clickable views are kept here so unbind can detach their listeners. unbind must run once after
 * construction, and a second call throws IllegalStateException.
 */
package org.dalrorix.blocknew.ui.activity.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class GameHomeActivity_ViewBinding implements Unbinder {
  private GameHomeActivity target;

  private View view2131296400;

  private View view2131296420;

  @UiThread
  public GameHomeActivity_ViewBinding(GameHomeActivity target) {
    // Uses the window's decor view as the lookup root, so every bound id must be present once the
    // content view is set. A missing view throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameHomeActivity_ViewBinding(final GameHomeActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The view is fetched as a plain View first, so the same instance serves as the btnRight
    // field, as the listener holder, and as the reference unbind needs later.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", Button.class);
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", GridView.class);
    // btn_left gets no field on the activity. The reference kept here is the only way unbind can
    // reach it.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view2131296400 = view;
    // The debouncing listener ignores a second tap until its re-enable step runs on the main
    // thread. A fast double tap on btn_right therefore starts one reload, not two.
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
    GameHomeActivity target = this.target;
    // Nulling this.target right after the check makes unbind single-use: the next call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnRight = null;
    target.gridView = null;

    // Listeners are cleared before the references are dropped, so the views no longer hold the
    // anonymous listeners that capture the activity.
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
  }
}
