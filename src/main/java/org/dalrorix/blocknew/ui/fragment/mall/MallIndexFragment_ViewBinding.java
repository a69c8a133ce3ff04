/*
 * Butter Knife binding for MallIndexFragment: the constructor finds each bound id inside the given
 * root view and writes it into the fragment's package-visible fields, and unbind sets those seven
 * fields back to null. It must be built after the fragment's layout is inflated, and those fields
 * read as null after unbind.
 */
package org.dalrorix.blocknew.ui.fragment.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.JudgeNestedScrollView;

public class MallIndexFragment_ViewBinding implements Unbinder {
  private MallIndexFragment target;

  @UiThread
  public MallIndexFragment_ViewBinding(MallIndexFragment target, View source) {
    this.target = target;

    // The required lookups throw if an id is missing from the layout, and the typed ones also
    // throw on a wrong view class; the quoted text names the field in that error.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.vTopbarSort = Utils.findRequiredView(source, R.id.top_bar_sort, "field 'vTopbarSort'");
    target.rlImageWheel = Utils.findRequiredViewAsType(source, R.id.rlImageWheel, "field 'rlImageWheel'", RelativeLayout.class);
    target.ImageActivity = Utils.findRequiredViewAsType(source, R.id.ImageActivity, "field 'ImageActivity'", ImageView.class);
    target.vScrollbarSort = Utils.findRequiredView(source, R.id.scroll_bar_sort, "field 'vScrollbarSort'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", JudgeNestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallIndexFragment target = this.target;
    // A second unbind throws, since the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.vTopbarSort = null;
    target.rlImageWheel = null;
    target.ImageActivity = null;
    target.vScrollbarSort = null;
    target.viewPager = null;
    target.scrollView = null;
  }
}
