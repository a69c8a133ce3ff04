/*
 * Looks up the views of a goods-detail layout by id, stores them in the fields of a
 * GoodsDetailsActivity, and routes taps on thirteen views to its onClick or goShop methods. The
 * constructor must run after the activity's content view is set, because each lookup is required
 * and fails if the id is missing. Every view that gets a listener is also kept in a private field
 * of this class. This lets unbind detach the listener later. unbind then clears both the
 * activity's fields and these references, and may run only once per binding.
 */
package org.dalrorix.blocknew.ui.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class GoodsDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. unbind sets it to null, and that null is also the marker
   * that the bindings were cleared.
   */
  private GoodsDetailsActivity target;

  /**
   * This and the following View fields hold each view that was given a click listener. They are
   * kept only so unbind can remove the listener and drop the reference.
   */
  private View view2131296331;

  private View view2131297416;

  private View view2131296970;

  private View view2131297448;

  private View view2131297449;

  private View view2131297450;

  private View view2131296327;

  private View view2131297392;

  private View view2131296942;

  private View view2131296933;

  private View view2131297643;

  private View view2131297662;

  private View view2131297687;

  /**
   * Binds against the window's decor view, so every id is searched across the activity's whole
   * view tree. Call this only after setContentView, or the lookups fail.
   */
  @UiThread
  public GoodsDetailsActivity_ViewBinding(GoodsDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds using source as the root to search in. The target parameter is final because the
   * anonymous listeners capture it and call back into it.
   */
  @UiThread
  public GoodsDetailsActivity_ViewBinding(final GoodsDetailsActivity target, View source) {
    this.target = target;

    View view;
    // This view is both a field and a click source. It is found once as a plain View, cast to
    // ImageView for the field, and kept for unbind. The description string appears in the
    // exception if the id is absent or the cast fails.
    view = Utils.findRequiredView(source, R.id.bar_right_iv, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, R.id.bar_right_iv, "field 'ivRight'", ImageView.class);
    view2131296331 = view;
    // DebouncingOnClickListener drops a tap that arrives while an earlier one is still pending, so
    // a quick double tap on this button calls onClick once. onClick receives the tapped view,
    // which lets one method tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain field bindings: each view is looked up and checked against the declared type in one
    // call. None of them gets a listener, so none has a backing field here.
    target.rlImageWheel = Utils.findRequiredViewAsType(source, R.id.rlImageWheel, "field 'rlImageWheel'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPriceSale = Utils.findRequiredViewAsType(source, R.id.tvPriceSale, "field 'tvPriceSale'", TextView.class);
    target.tvPriceOriginal = Utils.findRequiredViewAsType(source, R.id.tvPriceOriginal, "field 'tvPriceOriginal'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", ScrollView.class);
    target.vTopBar = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'vTopBar'", LinearLayout.class);
    // vTopLine and vGapSpecification are declared as plain View, so no cast is done for them.
    target.vTopLine = Utils.findRequiredView(source, R.id.bar_line, "field 'vTopLine'");
    target.vGapSpecification = Utils.findRequiredView(source, R.id.vGapSpecification, "field 'vGapSpecification'");
    // Same pattern as the right bar icon: the specification row is a field of the activity and
    // also forwards taps to onClick.
    view = Utils.findRequiredView(source, R.id.rlSpecification, "field 'rlSpecification' and method 'onClick'");
    target.rlSpecification = Utils.castView(view, R.id.rlSpecification, "field 'rlSpecification'", RelativeLayout.class);
    view2131297416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSpecificationDescription = Utils.findRequiredViewAsType(source, R.id.tvSpecificationDescription, "field 'tvSpecificationDescription'", TextView.class);
    target.ivShopAvatar = Utils.findRequiredViewAsType(source, R.id.ivShopAvatar, "field 'ivShopAvatar'", ImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tvShopName, "field 'tvShopName'", TextView.class);
    target.tvDetailsEmpty = Utils.findRequiredViewAsType(source, R.id.tvDetailsEmpty, "field 'tvDetailsEmpty'", TextView.class);
    target.rlWebView = Utils.findRequiredViewAsType(source, R.id.rlWebView, "field 'rlWebView'", RelativeLayout.class);
    target.rlBtnCanCart = Utils.findRequiredViewAsType(source, R.id.rl_btn_canCart, "field 'rlBtnCanCart'", RelativeLayout.class);
    target.rlBtnJustBuy = Utils.findRequiredViewAsType(source, R.id.rl_btn_justBuy, "field 'rlBtnJustBuy'", RelativeLayout.class);
    target.rlMoreGoods = Utils.findRequiredViewAsType(source, R.id.rl_more_goods, "field 'rlMoreGoods'", RelativeLayout.class);
    target.ivGoods0 = Utils.findRequiredViewAsType(source, R.id.iv_others_goods0, "field 'ivGoods0'", ImageView.class);
    target.tvGoods0 = Utils.findRequiredViewAsType(source, R.id.tv_others_goods0, "field 'tvGoods0'", TextView.class);
    target.ivGoods1 = Utils.findRequiredViewAsType(source, R.id.iv_others_goods1, "field 'ivGoods1'", ImageView.class);
    target.tvGoods1 = Utils.findRequiredViewAsType(source, R.id.tv_others_goods1, "field 'tvGoods1'", TextView.class);
    target.ivGoods2 = Utils.findRequiredViewAsType(source, R.id.iv_others_goods2, "field 'ivGoods2'", ImageView.class);
    target.tvGoods2 = Utils.findRequiredViewAsType(source, R.id.tv_others_goods2, "field 'tvGoods2'", TextView.class);
    // The container and the three neighbouring goods rows bind only a method, not a field. All
    // four call goShop without passing the view, so the activity cannot tell which one was tapped.
    view = Utils.findRequiredView(source, R.id.ll_more_goods, "method 'goShop'");
    view2131296970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goShop();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_others_goods0, "method 'goShop'");
    view2131297448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goShop();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_others_goods1, "method 'goShop'");
    view2131297449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goShop();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_others_goods2, "method 'goShop'");
    view2131297450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goShop();
      }
    });
    // From here on, the tap targets exist only to forward to onClick. The activity holds no fields
    // for them, so their only references are in this class.
    view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
    view2131296327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlEnterShop, "method 'onClick'");
    view2131297392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llShop, "method 'onClick'");
    view2131296942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llService, "method 'onClick'");
    view2131296933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddCar, "method 'onClick'");
    view2131297643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBuy, "method 'onClick'");
    view2131297662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvJustBuy, "method 'onClick'");
    view2131297687 = view;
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
    GoodsDetailsActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the activity's fields are nulled, so the binding no longer holds the
    // activity, even though the local copy is still used below.
    this.target = null;

    // Nulling the activity's view fields lets the view tree be collected while the activity object
    // lives on. The activity must not touch these fields after unbind.
    target.ivRight = null;
    target.rlImageWheel = null;
    target.tvName = null;
    target.tvPriceSale = null;
    target.tvPriceOriginal = null;
    target.tvCity = null;
    target.scrollView = null;
    target.vTopBar = null;
    target.vTopLine = null;
    target.vGapSpecification = null;
    target.rlSpecification = null;
    target.tvSpecificationDescription = null;
    target.ivShopAvatar = null;
    target.tvShopName = null;
    target.tvDetailsEmpty = null;
    target.rlWebView = null;
    target.rlBtnCanCart = null;
    target.rlBtnJustBuy = null;
    target.rlMoreGoods = null;
    target.ivGoods0 = null;
    target.tvGoods0 = null;
    target.ivGoods1 = null;
    target.tvGoods1 = null;
    target.ivGoods2 = null;
    target.tvGoods2 = null;

    // Each listener is removed before its view reference is dropped. The listener's anonymous
    // class holds the activity and would keep it reachable through the view.
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
    view2131297416.setOnClickListener(null);
    view2131297416 = null;
    view2131296970.setOnClickListener(null);
    view2131296970 = null;
    view2131297448.setOnClickListener(null);
    view2131297448 = null;
    view2131297449.setOnClickListener(null);
    view2131297449 = null;
    view2131297450.setOnClickListener(null);
    view2131297450 = null;
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
    view2131297392.setOnClickListener(null);
    view2131297392 = null;
    view2131296942.setOnClickListener(null);
    view2131296942 = null;
    view2131296933.setOnClickListener(null);
    view2131296933 = null;
    view2131297643.setOnClickListener(null);
    view2131297643 = null;
    view2131297662.setOnClickListener(null);
    view2131297662 = null;
    view2131297687.setOnClickListener(null);
    view2131297687 = null;
  }
}
