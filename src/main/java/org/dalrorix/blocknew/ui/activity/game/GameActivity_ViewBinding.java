/*
 * Wires GameActivity's views and click handling through ButterKnife. The constructor looks up each
 * required view under the given root, casts it to the field's declared type and stores it on the
 * activity. For the clickable views it also attaches a debouncing listener that forwards to
 * onGameClick, and keeps those ten views in this object's own fields. unbind must follow the
 * constructor once: it nulls every bound activity field, detaches and drops each kept view, and
 * throws IllegalStateException on a second call.
 */
package org.dalrorix.blocknew.ui.activity.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class GameActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. unbind sets this to null, and a null value is how a
   * repeated unbind is detected.
   */
  private GameActivity target;

  /**
   * Clickable views held only so unbind can remove their listeners. Each field pairs with one
   * setOnClickListener call in the constructor and one in unbind.
   */
  private View view2131296413;

  private View view2131297815;

  private View view2131297904;

  private View view2131296660;

  private View view2131296858;

  private View view2131296860;

  private View view2131296862;

  private View view2131296864;

  private View view2131297932;

  private View view2131296665;

  @UiThread
  public GameActivity_ViewBinding(GameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameActivity_ViewBinding(final GameActivity target, View source) {
    this.target = target;

    View view;
    // Lookups run in order, and the first failure throws out of the constructor. Fields and
    // listeners assigned before that point stay set on the activity.
    target.layoutGameBg = Utils.findRequiredViewAsType(source, R.id.layout_game_bg, "field 'layoutGameBg'", RelativeLayout.class);
    target.layoutPlayIn = Utils.findRequiredViewAsType(source, R.id.layout_play_in, "field 'layoutPlayIn'", LinearLayout.class);
    target.tvGamePlayText = Utils.findRequiredViewAsType(source, R.id.tv_game_play_text, "field 'tvGamePlayText'", TextView.class);
    target.tvAnswerCountDown = Utils.findRequiredViewAsType(source, R.id.tv_answer_countdown, "field 'tvAnswerCountDown'", TextView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.tvAnswer1 = Utils.findRequiredViewAsType(source, R.id.tv_answer_1, "field 'tvAnswer1'", TextView.class);
    target.tvAnswer2 = Utils.findRequiredViewAsType(source, R.id.tv_answer_2, "field 'tvAnswer2'", TextView.class);
    target.tvAnswer3 = Utils.findRequiredViewAsType(source, R.id.tv_answer_3, "field 'tvAnswer3'", TextView.class);
    target.tvAnswer4 = Utils.findRequiredViewAsType(source, R.id.tv_answer_4, "field 'tvAnswer4'", TextView.class);
    target.tvCenterContent = Utils.findRequiredViewAsType(source, R.id.tv_center_content, "field 'tvCenterContent'", TextView.class);
    // For views that are both a field and a click target, the plain View is fetched first. The
    // same instance is then cast for the field and kept here for listener removal.
    view = Utils.findRequiredView(source, R.id.btn_play_in, "field 'btnPlayIn' and method 'onGameClick'");
    target.btnPlayIn = Utils.castView(view, R.id.btn_play_in, "field 'btnPlayIn'", Button.class);
    view2131296413 = view;
    // A DebouncingOnClickListener ignores further clicks until a re-enable step posted to the main
    // thread has run. A rapid double tap therefore reaches onGameClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view shares onGameClick, which receives the clicked view so it can
        // branch on its id.
        target.onGameClick(p0);
      }
    });
    target.layoutData = Utils.findRequiredViewAsType(source, R.id.layout_data, "field 'layoutData'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_coin_integral, "field 'tvCoinintegral' and method 'onGameClick'");
    target.tvCoinintegral = Utils.castView(view, R.id.tv_coin_integral, "field 'tvCoinintegral'", TextView.class);
    view2131297815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGameClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_play_out, "field 'tvPlayOut' and method 'onGameClick'");
    target.tvPlayOut = Utils.castView(view, R.id.tv_play_out, "field 'tvPlayOut'", TextView.class);
    view2131297904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGameClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.game_btn_left, "field 'gameBtnLeft' and method 'onGameClick'");
    target.gameBtnLeft = Utils.castView(view, R.id.game_btn_left, "field 'gameBtnLeft'", ImageView.class);
    view2131296660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGameClick(p0);
      }
    });
    target.layoutPlayNext = Utils.findRequiredViewAsType(source, R.id.layout_play_next, "field 'layoutPlayNext'", RelativeLayout.class);
    target.tvPlayNext = Utils.findRequiredViewAsType(source, R.id.tv_play_next, "field 'tvPlayNext'", TextView.class);
    target.tvGameTip = Utils.findRequiredViewAsType(source, R.id.tv_game_tip, "field 'tvGameTip'", TextView.class);
    target.gameTvTitle = Utils.findRequiredViewAsType(source, R.id.game_tv_title, "field 'gameTvTitle'", TextView.class);
    // The whole answer row layout is the click target. The tvAnswer text views are bound without
    // listeners, so a tap anywhere on the row reaches onGameClick.
    view = Utils.findRequiredView(source, R.id.layout_answer_1, "field 'layoutAnswer1' and method 'onGameClick'");
    target.layoutAnswer1 = Utils.castView(view, R.id.layout_answer_1, "field 'layoutAnswer1'", RelativeLayout.class);
    view2131296858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGameClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_answer_2, "field 'layoutAnswer2' and method 'onGameClick'");
    target.layoutAnswer2 = Utils.castView(view, R.id.layout_answer_2, "field 'layoutAnswer2'", RelativeLayout.class);
    view2131296860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGameClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_answer_3, "field 'layoutAnswer3' and method 'onGameClick'");
    target.layoutAnswer3 = Utils.castView(view, R.id.layout_answer_3, "field 'layoutAnswer3'", RelativeLayout.class);
    view2131296862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGameClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_answer_4, "field 'layoutAnswer4' and method 'onGameClick'");
    target.layoutAnswer4 = Utils.castView(view, R.id.layout_answer_4, "field 'layoutAnswer4'", RelativeLayout.class);
    view2131296864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGameClick(p0);
      }
    });
    // The choice icons and per-answer people counts are display-only and get no listener.
    target.ivChoose1 = Utils.findRequiredViewAsType(source, R.id.iv_choose_1, "field 'ivChoose1'", ImageView.class);
    target.ivChoose2 = Utils.findRequiredViewAsType(source, R.id.iv_choose_2, "field 'ivChoose2'", ImageView.class);
    target.ivChoose3 = Utils.findRequiredViewAsType(source, R.id.iv_choose_3, "field 'ivChoose3'", ImageView.class);
    target.ivChoose4 = Utils.findRequiredViewAsType(source, R.id.iv_choose_4, "field 'ivChoose4'", ImageView.class);
    target.tvNumberPeople1 = Utils.findRequiredViewAsType(source, R.id.tv_number_people_1, "field 'tvNumberPeople1'", TextView.class);
    target.tvNumberPeople2 = Utils.findRequiredViewAsType(source, R.id.tv_number_people_2, "field 'tvNumberPeople2'", TextView.class);
    target.tvNumberPeople3 = Utils.findRequiredViewAsType(source, R.id.tv_number_people_3, "field 'tvNumberPeople3'", TextView.class);
    target.tvNumberPeople4 = Utils.findRequiredViewAsType(source, R.id.tv_number_people_4, "field 'tvNumberPeople4'", TextView.class);
    // The rules and more views are bound for clicks only. The activity has no field for them, so
    // the kept reference here is their only holder.
    view = Utils.findRequiredView(source, R.id.tv_rules, "method 'onGameClick'");
    view2131297932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGameClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.game_more, "method 'onGameClick'");
    view2131296665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGameClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and this.target is nulled before any other step, so a second
    // call sees null and throws instead of clearing again.
    GameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views. Any use of those fields
    // after unbind meets null.
    target.layoutGameBg = null;
    target.layoutPlayIn = null;
    target.tvGamePlayText = null;
    target.tvAnswerCountDown = null;
    target.tvQuestion = null;
    target.tvAnswer1 = null;
    target.tvAnswer2 = null;
    target.tvAnswer3 = null;
    target.tvAnswer4 = null;
    target.tvCenterContent = null;
    target.btnPlayIn = null;
    target.layoutData = null;
    target.tvCoinintegral = null;
    target.tvPlayOut = null;
    target.gameBtnLeft = null;
    target.layoutPlayNext = null;
    target.tvPlayNext = null;
    target.tvGameTip = null;
    target.gameTvTitle = null;
    target.layoutAnswer1 = null;
    target.layoutAnswer2 = null;
    target.layoutAnswer3 = null;
    target.layoutAnswer4 = null;
    target.ivChoose1 = null;
    target.ivChoose2 = null;
    target.ivChoose3 = null;
    target.ivChoose4 = null;
    target.tvNumberPeople1 = null;
    target.tvNumberPeople2 = null;
    target.tvNumberPeople3 = null;
    target.tvNumberPeople4 = null;

    // Each listener is removed before the stored view is dropped, since setOnClickListener(null)
    // needs the view. The anonymous listeners capture the activity, so leaving them attached would
    // keep it reachable from the views.
    view2131296413.setOnClickListener(null);
    view2131296413 = null;
    view2131297815.setOnClickListener(null);
    view2131297815 = null;
    view2131297904.setOnClickListener(null);
    view2131297904 = null;
    view2131296660.setOnClickListener(null);
    view2131296660 = null;
    view2131296858.setOnClickListener(null);
    view2131296858 = null;
    view2131296860.setOnClickListener(null);
    view2131296860 = null;
    view2131296862.setOnClickListener(null);
    view2131296862 = null;
    view2131296864.setOnClickListener(null);
    view2131296864 = null;
    view2131297932.setOnClickListener(null);
    view2131297932 = null;
    view2131296665.setOnClickListener(null);
    view2131296665 = null;
  }
}
