/*
 * Connects GameRankingListActivity to its views. The constructor finds each required view under
 * the source view and stores it in the activity's field; when only the activity is passed, the
 * source is the window's decor view. It also puts debouncing click listeners on my_record and
 * btn_left that forward to the activity's onClick. unbind undoes this by nulling the fields and
 * detaching both listeners.
 */
package org.dalrorix.blocknew.ui.activity.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.CircleImageView;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class GameRankingListActivity_ViewBinding implements Unbinder {
  private GameRankingListActivity target;

  /**
   * Kept so unbind can detach the listener set on the my_record view.
   */
  private View view2131297029;

  /**
   * Kept so unbind can detach the listener set on the btn_left view.
   */
  private View view2131296400;

  @UiThread
  public GameRankingListActivity_ViewBinding(GameRankingListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameRankingListActivity_ViewBinding(final GameRankingListActivity target, View source) {
    this.target = target;

    View view;
    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'linearRecyclerView'", LinearRecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.listViewHead = Utils.findRequiredViewAsType(source, R.id.list_view_head, "field 'listViewHead'", TextView.class);
    target.myRank = Utils.findRequiredViewAsType(source, R.id.my_rank, "field 'myRank'", TextView.class);
    target.myName = Utils.findRequiredViewAsType(source, R.id.my_name, "field 'myName'", TextView.class);
    target.myReward = Utils.findRequiredViewAsType(source, R.id.my_reward, "field 'myReward'", TextView.class);
    // my_record is found once as a plain View so the same object can be cast into the field and
    // also given the click listener.
    view = Utils.findRequiredView(source, R.id.my_record, "field 'myRecord' and method 'onClick'");
    target.myRecord = Utils.castView(view, R.id.my_record, "field 'myRecord'", LinearLayout.class);
    view2131297029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.myHead = Utils.findRequiredViewAsType(source, R.id.my_head, "field 'myHead'", CircleImageView.class);
    // btn_left has no field in the activity; it is found only to attach the click listener.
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
    GameRankingListActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearRecyclerView = null;
    target.tvTitle = null;
    target.listViewHead = null;
    target.myRank = null;
    target.myName = null;
    target.myReward = null;
    target.myRecord = null;
    target.myHead = null;

    // Detaching the listeners drops their reference to target, so the views no longer call into
    // the activity.
    view2131297029.setOnClickListener(null);
    view2131297029 = null;
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
  }
}
