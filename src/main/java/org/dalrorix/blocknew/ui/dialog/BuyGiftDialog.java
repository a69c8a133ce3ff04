/*
 * Confirmation dialog for buying a gift described by a GiftParams: it fills in the name, price,
 * picture and currency line, then waits for one of three taps. Close only dismisses. The more link
 * dismisses and opens ShopActivity for the gift's supplier. Buy calls the DialogCallBack and then
 * dismisses. Touches outside the dialog do not close it.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.im.message.GiftParams;
import org.dalrorix.blocknew.ui.activity.mall.ShopActivity;

public class BuyGiftDialog extends Dialog {

    @BindView(R.id.iv_close)
    ImageView ivClose;

    @BindView(R.id.gift_img)
    ImageView giftImage;

    @BindView(R.id.gift_name)
    TextView giftName;

    @BindView(R.id.gift_price)
    TextView giftPrice;

    @BindView(R.id.gift_gold)
    TextView giftGold;

    @BindView(R.id.more_gift)
    TextView moreGift;

    @BindView(R.id.buy_gift)
    TextView buyGift;

    private DialogCallBack callBack;

    private GiftParams params;

    private Activity activity;

    public BuyGiftDialog(@NonNull Context context, GiftParams params, DialogCallBack callBack) {
        super(context, R.style.InvitationDialog);
        this.callBack = callBack;
        // The context must be an Activity or this cast throws ClassCastException; the activity is
        // kept so ShopActivity can be started from it.
        this.activity = (Activity) context;
        this.params = params;
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_buy_gift, null);
        setContentView(mView);
        ButterKnife.bind(this, mView);

        setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        giftName.setText(params.getName());
        // The price follows a yuan sign and a space as plain concatenation, so a cash value of 9.9
        // shows as "¥ 9.9".
        giftPrice.setText("¥ " + params.getCash());
        // Only equip types 1 to 4 choose a picture; any other value leaves whatever image the
        // layout defines.
        switch (params.getEquip_type()) {
            case 1:
                giftImage.setImageResource(R.drawable.gold_coin);
                break;
            case 2:
                giftImage.setImageResource(R.drawable.lucky_star);
                break;
            case 3:
                giftImage.setImageResource(R.drawable.gold_bull);
                break;
            case 4:
                giftImage.setImageResource(R.drawable.mammon);
                break;
        }

        // The amount is wrapped in a font tag so Html.fromHtml colors it, and the unit follows
        // after a space.
        String tip = "送 <font color='#f87415'>" + params.getVirtual_currency() + "</font> " + params.getUnit();
        giftGold.setText(Html.fromHtml(tip));
    }

    @OnClick({R.id.iv_close, R.id.more_gift, R.id.buy_gift})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

            case R.id.more_gift:
                dismiss();
                // Dismiss runs first so the dialog is closed before the shop screen opens over the
                // activity.
                ShopActivity.openActivity(activity, params.getSupplier_id());
                break;

            case R.id.buy_gift:
                // The callback runs before dismiss, so it receives the dialog while it is still
                // showing.
                callBack.executeEvent(this);
                dismiss();
                break;
        }
    }

    public interface DialogCallBack {
        void executeEvent(BuyGiftDialog buyGiftDialog);
    }
}
