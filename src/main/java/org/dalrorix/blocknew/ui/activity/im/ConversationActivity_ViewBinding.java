/*
 * Binds ConversationActivity's header, announcement bar, gift panel, balance and marquee views to
 * the activity's fields. It also routes clicks on nine views to the activity's single onClick
 * method. The constructor looks up each view by id under the source view, and findRequiredView and
 * findRequiredViewAsType throw if an id is missing or its view has another type, so a mismatched
 * layout fails at bind time. The private View fields keep the clickable views so unbind can remove
 * their listeners. unbind clears every field it set on the activity and every listener, and
 * refuses to run twice.
 */
package org.dalrorix.blocknew.ui.activity.im;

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

import com.gongwen.marqueen.MarqueeView;

import org.dalrorix.blocknew.R;

public class ConversationActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private ConversationActivity target;

  /**
   * Each of the following private View fields holds one clicked view so that unbind can detach its
   * listener. mBtnLeft, mBtnRight, giftLayout, gift1 to gift4 and tvBalance share these views with
   * the activity, while the send button is held only here.
   */
  private View view7f0804cd;

  private View view7f0802e6;

  private View view7f080501;

  private View view7f0802b8;

  private View view7f0802b6;

  private View view7f0802b4;

  private View view7f0802b2;

  private View view7f08046a;

  private View view7f0802b7;

  @UiThread
  public ConversationActivity_ViewBinding(ConversationActivity target) {
    // Uses the window's decor view as the root under which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConversationActivity_ViewBinding(final ConversationActivity target, View source) {
    this.target = target;

    View view;
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'mHeadLayout'", LinearLayout.class);
    target.mHeadRightText = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'mHeadRightText'", TextView.class);
    // A view that is both a field and a click target is found once and cast to the field's type
    // with castView, then given a listener. The description string names both uses so an error
    // message can point at either.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'mBtnLeft' and method 'onClick'");
    target.mBtnLeft = Utils.castView(view, R.id.btn_left, "field 'mBtnLeft'", ImageView.class);
    view7f0804cd = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick. Every
    // listener here forwards to the same onClick, which must tell the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onClick'");
    target.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", Button.class);
    view7f0802e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain fields are looked up and typed with findRequiredViewAsType and get no listener.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mSubTitle'", TextView.class);
    target.layout_announce = Utils.findRequiredViewAsType(source, R.id.ll_annouce, "field 'layout_announce'", RelativeLayout.class);
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_announce_arrow, "field 'iv_arrow'", ImageView.class);
    target.tv_announce = Utils.findRequiredViewAsType(source, R.id.tv_announce_msg, "field 'tv_announce'", TextView.class);
    target.floatLayout = Utils.findRequiredViewAsType(source, R.id.float_layout, "field 'floatLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.gift_layout, "field 'giftLayout' and method 'onClick'");
    target.giftLayout = Utils.castView(view, R.id.gift_layout, "field 'giftLayout'", LinearLayout.class);
    view7f080501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.slideLayout = Utils.findRequiredViewAsType(source, R.id.slide_layout, "field 'slideLayout'", LinearLayout.class);
    // enlargeLayout is bound as an ImageView and enlarge as a RelativeLayout. The views with these
    // ids in the layout must be of these classes, or binding throws here.
    target.enlargeLayout = Utils.findRequiredViewAsType(source, R.id.enlarge_layout, "field 'enlargeLayout'", ImageView.class);
    target.enlarge = Utils.findRequiredViewAsType(source, R.id.enlarge, "field 'enlarge'", RelativeLayout.class);
    // The four gift tiles gift1 to gift4 are each clickable, and each is paired by number with a
    // group of labels bound further down.
    view = Utils.findRequiredView(source, R.id.gift_1, "field 'gift1' and method 'onClick'");
    target.gift1 = Utils.castView(view, R.id.gift_1, "field 'gift1'", LinearLayout.class);
    view7f0802b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_2, "field 'gift2' and method 'onClick'");
    target.gift2 = Utils.castView(view, R.id.gift_2, "field 'gift2'", LinearLayout.class);
    view7f0802b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_3, "field 'gift3' and method 'onClick'");
    target.gift3 = Utils.castView(view, R.id.gift_3, "field 'gift3'", LinearLayout.class);
    view7f0802b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_4, "field 'gift4' and method 'onClick'");
    target.gift4 = Utils.castView(view, R.id.gift_4, "field 'gift4'", LinearLayout.class);
    view7f0802b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The balance text is a click target as well as a field.
    view = Utils.findRequiredView(source, R.id.tv_balance, "field 'tvBalance' and method 'onClick'");
    target.tvBalance = Utils.castView(view, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    view7f08046a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Per-gift labels equipCountN, nameN, priceN and coinCountN for N from 1 to 4 match gift1 to
    // gift4 only by their number.
    target.equipCount1 = Utils.findRequiredViewAsType(source, R.id.equip_count1, "field 'equipCount1'", TextView.class);
    target.name1 = Utils.findRequiredViewAsType(source, R.id.name1, "field 'name1'", TextView.class);
    target.price1 = Utils.findRequiredViewAsType(source, R.id.price1, "field 'price1'", TextView.class);
    target.coinCount1 = Utils.findRequiredViewAsType(source, R.id.coin_count1, "field 'coinCount1'", TextView.class);
    target.equipCount2 = Utils.findRequiredViewAsType(source, R.id.equip_count2, "field 'equipCount2'", TextView.class);
    target.name2 = Utils.findRequiredViewAsType(source, R.id.name2, "field 'name2'", TextView.class);
    target.price2 = Utils.findRequiredViewAsType(source, R.id.price2, "field 'price2'", TextView.class);
    target.coinCount2 = Utils.findRequiredViewAsType(source, R.id.coin_count2, "field 'coinCount2'", TextView.class);
    target.equipCount3 = Utils.findRequiredViewAsType(source, R.id.equip_count3, "field 'equipCount3'", TextView.class);
    target.name3 = Utils.findRequiredViewAsType(source, R.id.name3, "field 'name3'", TextView.class);
    target.price3 = Utils.findRequiredViewAsType(source, R.id.price3, "field 'price3'", TextView.class);
    target.coinCount3 = Utils.findRequiredViewAsType(source, R.id.coin_count3, "field 'coinCount3'", TextView.class);
    target.equipCount4 = Utils.findRequiredViewAsType(source, R.id.equip_count4, "field 'equipCount4'", TextView.class);
    target.name4 = Utils.findRequiredViewAsType(source, R.id.name4, "field 'name4'", TextView.class);
    target.price4 = Utils.findRequiredViewAsType(source, R.id.price4, "field 'price4'", TextView.class);
    target.coinCount4 = Utils.findRequiredViewAsType(source, R.id.coin_count4, "field 'coinCount4'", TextView.class);
    target.simpleMarqueeView = Utils.findRequiredViewAsType(source, R.id.simpleMarqueeView, "field 'simpleMarqueeView'", MarqueeView.class);
    // The send button has no field in the activity. Only its listener is set, and the view is kept
    // in view7f0802b7 so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClick'");
    view7f0802b7 = view;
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
    // The target is read into a local and checked, and the field is nulled first, so a second
    // unbind throws IllegalStateException instead of clearing twice.
    ConversationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity field assigned in the constructor is cleared, so the activity no longer holds
    // these views after unbinding.
    target.mHeadLayout = null;
    target.mHeadRightText = null;
    target.mBtnLeft = null;
    target.mBtnRight = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.layout_announce = null;
    target.iv_arrow = null;
    target.tv_announce = null;
    target.floatLayout = null;
    target.giftLayout = null;
    target.slideLayout = null;
    target.enlargeLayout = null;
    target.enlarge = null;
    target.gift1 = null;
    target.gift2 = null;
    target.gift3 = null;
    target.gift4 = null;
    target.tvBalance = null;
    target.equipCount1 = null;
    target.name1 = null;
    target.price1 = null;
    target.coinCount1 = null;
    target.equipCount2 = null;
    target.name2 = null;
    target.price2 = null;
    target.coinCount2 = null;
    target.equipCount3 = null;
    target.name3 = null;
    target.price3 = null;
    target.coinCount3 = null;
    target.equipCount4 = null;
    target.name4 = null;
    target.price4 = null;
    target.coinCount4 = null;
    target.simpleMarqueeView = null;

    // Listeners are removed from the nine held views, which drops the references their anonymous
    // listeners keep to the activity. The holder fields are then cleared.
    view7f0804cd.setOnClickListener(null);
    view7f0804cd = null;
    view7f0802e6.setOnClickListener(null);
    view7f0802e6 = null;
    view7f080501.setOnClickListener(null);
    view7f080501 = null;
    view7f0802b8.setOnClickListener(null);
    view7f0802b8 = null;
    view7f0802b6.setOnClickListener(null);
    view7f0802b6 = null;
    view7f0802b4.setOnClickListener(null);
    view7f0802b4 = null;
    view7f0802b2.setOnClickListener(null);
    view7f0802b2 = null;
    view7f08046a.setOnClickListener(null);
    view7f08046a = null;
    view7f0802b7.setOnClickListener(null);
    view7f0802b7 = null;
  }
}
