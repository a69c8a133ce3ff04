/*
 * Wires BuyGiftDialog's fields to the views in its layout. The close, more and buy views each get
 * a field and a click route to the dialog's OnClick, while the four display views only fill
 * fields. The clickable views are also kept here so unbind can remove their listeners. Construct
 * once to bind, then call unbind a single time; every looked-up view must exist or binding throws.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class BuyGiftDialog_ViewBinding implements Unbinder {
  private BuyGiftDialog target;

  private View ivCloseView;
  private View moreGiftView;
  private View buyGiftView;

  @UiThread
  public BuyGiftDialog_ViewBinding(BuyGiftDialog target) {
    // The dialog window's decor view serves as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyGiftDialog_ViewBinding(final BuyGiftDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'OnClick'");
    // castView checks that the found view is an ImageView and throws with the given field
    // description if it is not.
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Display-only views need no listener, so each is found and type-checked in one call and not
    // kept here.
    target.giftImage = Utils.findRequiredViewAsType(source, R.id.gift_img, "field 'giftImage'", ImageView.class);
    target.giftName = Utils.findRequiredViewAsType(source, R.id.gift_name, "field 'giftName'", TextView.class);
    target.giftPrice = Utils.findRequiredViewAsType(source, R.id.gift_price, "field 'giftPrice'", TextView.class);
    target.giftGold = Utils.findRequiredViewAsType(source, R.id.gift_gold, "field 'giftGold'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_gift, "field 'moreGift' and method 'OnClick'");
    target.moreGift = Utils.castView(view, R.id.more_gift, "field 'moreGift'", TextView.class);
    moreGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_gift, "field 'buyGift' and method 'OnClick'");
    target.buyGift = Utils.castView(view, R.id.buy_gift, "field 'buyGift'", TextView.class);
    buyGiftView = view;
    // Debounced, so a rapid second tap on buy does not run the purchase callback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyGiftDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the dialog's fields lets its views be released; any later use of them inside the
    // dialog would see null.
    target.ivClose = null;
    target.giftImage = null;
    target.giftName = null;
    target.giftPrice = null;
    target.giftGold = null;
    target.moreGift = null;
    target.buyGift = null;

    // Only the three clickable views got listeners, so only they are detached.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    moreGiftView.setOnClickListener(null);
    moreGiftView = null;
    buyGiftView.setOnClickListener(null);
    buyGiftView = null;
  }
}
