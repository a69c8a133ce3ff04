/*
 * Copies EnvelopeFragment's views by id into its package-visible fields, and sends clicks on
 * show_more, btn_left and btn_right to its onClick. Each click goes through a
 * DebouncingOnClickListener, which drops rapid repeat taps. Every lookup is required, so the
 * constructor must run on the inflated layout, and a missing id throws. unbind nulls the fields
 * and detaches the listeners, and it may run only once.
 */
package org.dalrorix.blocknew.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gongwen.marqueen.SimpleMarqueeView;

import org.dalrorix.blocknew.R;

public class EnvelopeFragment_ViewBinding implements Unbinder {
  private EnvelopeFragment target;

  /**
   * The clickable views are kept so unbind can detach the listeners set on them.
   */
  private View viewShowMore;
  private View viewBtnLeft;
  private View viewBtnRight;

  @UiThread
  public EnvelopeFragment_ViewBinding(final EnvelopeFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
    target.vMarqueeView = Utils.findRequiredViewAsType(source, R.id.simpleMarqueeView, "field 'vMarqueeView'", SimpleMarqueeView.class);
    // show_more is both a bound field and a click target, so one lookup serves both uses.
    View viewShowMore = Utils.findRequiredView(source, R.id.show_more, "field 'vShowMore' and method 'onClick'");
    target.vShowMore = viewShowMore;
    this.viewShowMore = viewShowMore;
    viewShowMore.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vTvShowMore = Utils.findRequiredViewAsType(source, R.id.tv_show_more, "field 'vTvShowMore'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    viewBtnLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'onClick'");
    viewBtnRight = view;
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
    EnvelopeFragment target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
    target.vMarqueeView = null;
    target.vShowMore = null;
    target.vTvShowMore = null;
    target.mSwipeRefreshLayout = null;

    viewShowMore.setOnClickListener(null);
    viewShowMore = null;
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
  }
}
