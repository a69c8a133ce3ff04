/*
 * Connects TopicDetailsActivity to its layout. The constructor finds the recycler, progress view,
 * title, right bar icon, collection and like icons, like count and share layout by id, and assigns
 * them to the activity's fields. Six clickable views each get a debouncing listener that passes
 * the clicked view to the single onClick(View), which has to tell them apart by id: the right and
 * left bar icons, the share layout, the comment text, the collection layout and the like layout.
 * Each clickable view is also kept in a field of this binding so unbind can remove its listener
 * after nulling the activity's fields.
 */
package org.dalrorix.blocknew.ui.activity.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class TopicDetailsActivity_ViewBinding implements Unbinder {
  private TopicDetailsActivity target;

  /**
   * These six fields keep the clickable views between binding and unbind; the constructor and
   * unbind must use the same field for each view.
   */
  private View view2131296978;

  private View view2131296327;

  private View view2131296331;

  private View view2131296977;

  private View view2131297962;

  private View view2131296979;

  @UiThread
  public TopicDetailsActivity_ViewBinding(TopicDetailsActivity target) {
    // Searches the window's decor view, so the activity must have set its layout first; a missing
    // required id makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicDetailsActivity_ViewBinding(final TopicDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv_topic_details, "field 'linearRecyclerView'", LinearRecyclerView.class);
    // vProgress is bound as a plain View, so no type check is made on the progress layout.
    target.vProgress = Utils.findRequiredView(source, R.id.rl_progress, "field 'vProgress'");
    target.bar_title = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'bar_title'", TextView.class);
    // Found once as a View and then cast for the field, so the same instance serves both the
    // ImageView field and the click listener.
    view = Utils.findRequiredView(source, R.id.bar_right_iv, "field 'bar_right_iv' and method 'onClick'");
    target.bar_right_iv = Utils.castView(view, R.id.bar_right_iv, "field 'bar_right_iv'", ImageView.class);
    view2131296331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the view itself, letting the shared onClick tell this icon from the other five by
        // id.
        target.onClick(p0);
      }
    });
    target.vCollection = Utils.findRequiredViewAsType(source, R.id.iv_topic_collection, "field 'vCollection'", ImageView.class);
    target.vLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_topic_like, "field 'vLikeNum'", TextView.class);
    target.vLikeIcon = Utils.findRequiredViewAsType(source, R.id.iv_topic_like, "field 'vLikeIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_topic_share, "field 'll_topic_share' and method 'onClick'");
    target.ll_topic_share = Utils.castView(view, R.id.ll_topic_share, "field 'll_topic_share'", LinearLayout.class);
    view2131296979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The next four views are bound for clicks only; the activity holds no field for any of them.
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    view2131296327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_topic_comment, "method 'onClick'");
    view2131297962 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_topic_collection, "method 'onClick'");
    view2131296977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_topic_lick, "method 'onClick'");
    view2131296978 = view;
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
    TopicDetailsActivity target = this.target;
    // A repeat unbind throws; target is nulled before the fields so the check holds on any later
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearRecyclerView = null;
    target.vProgress = null;
    target.bar_title = null;
    target.bar_right_iv = null;
    target.vCollection = null;
    target.vLikeNum = null;
    target.vLikeIcon = null;
    target.ll_topic_share = null;

    // Listeners are removed through the views held here, because the activity fields are null by
    // now and four of these views never had an activity field.
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
    view2131296979.setOnClickListener(null);
    view2131296979 = null;
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
    view2131297962.setOnClickListener(null);
    view2131297962 = null;
    view2131296977.setOnClickListener(null);
    view2131296977 = null;
    view2131296978.setOnClickListener(null);
    view2131296978 = null;
  }
}
