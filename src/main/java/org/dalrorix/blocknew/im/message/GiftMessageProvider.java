/*
 * Renders gift messages in a RongCloud conversation list. newView inflates the item layout, caches
 * its child views in a ViewHolder and stores that holder as the view's tag. bindView reads the
 * holder back and fills it from a GiftParams parsed from the message's JSON content. The Context
 * given to newView is kept in a field that bindView and onItemClick reuse, so newView must run
 * before either of them. Tapping an item passes a freshly parsed GiftParams to the hosting
 * ConversationActivity's buy-gift dialog.
 */
package org.dalrorix.blocknew.im.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.activity.im.ConversationActivity;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;

@ProviderTag(messageContent = GiftMessage.class)
public class GiftMessageProvider extends IContainerItemProvider.MessageProvider<GiftMessage> {
    /**
     * Set on every newView call and shared with bindView and onItemClick; it holds whichever
     * context was passed last.
     */
    Context context;
    @Override
    public void bindView(View v, int position, GiftMessage content, UIMessage message) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        // Both branches set a background, so a recycled view never keeps the bubble from the other
        // direction: sent messages are right-aligned and received ones left-aligned.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            viewHolder.bg.setBackgroundResource(R.drawable.rc_message_white_right);//居右
        } else {
            viewHolder.bg.setBackgroundResource(R.drawable.rc_message_white_left);//居左
        }

        // With no content only the error text is shown. The else branch shows the normal views
        // again, since an earlier null binding of a recycled item may have hidden them.
        if (content.getContent() == null) {
            viewHolder.tvContent.setVisibility(View.GONE);
            viewHolder.relayout.setVisibility(View.GONE);
            viewHolder.lilayout.setVisibility(View.GONE);
            viewHolder.tv_error.setVisibility(View.VISIBLE);
            return;
        } else {
            viewHolder.tvContent.setVisibility(View.VISIBLE);
            viewHolder.relayout.setVisibility(View.VISIBLE);
            viewHolder.lilayout.setVisibility(View.VISIBLE);
            viewHolder.tv_error.setVisibility(View.GONE);
        }
        // Malformed JSON does not throw here, because GiftParams catches the parse error; fields
        // it did not reach stay null and equip_type stays 0.
        final GiftParams giftParams = new GiftParams(content.getContent());

        // Only types 1 to 4 set an icon. Any other value, including 0 from a missing key, leaves
        // the image view as its last binding left it.
        switch (giftParams.getEquip_type()) {
            case 1:
                viewHolder.giftImage.setImageResource(R.drawable.gift_message_coin);
                break;
            case 2:
                viewHolder.giftImage.setImageResource(R.drawable.gift_message_star);
                break;
            case 3:
                viewHolder.giftImage.setImageResource(R.drawable.gift_message_bull);
                break;
            case 4:
                viewHolder.giftImage.setImageResource(R.drawable.gift_message_mammon);
                break;
        }

        // Type 4 gets its own verb prefix and every other type uses the purchase wording; for
        // example, name "X" shows 购买了'X'.
        if (giftParams.getEquip_type() == 4){
            viewHolder.tvContent.setText("请到了\'"+giftParams.getName()+"\'");
        }else {
            viewHolder.tvContent.setText("购买了\'"+giftParams.getName()+"\'");
        }

        // Null or empty cash is shown as "0", so the price line reads 价值：¥0. This changes only the
        // local parsed copy, not the message.
        if (giftParams.getCash() == null || giftParams.getCash().equals(""))
            giftParams.setCash("0");

        viewHolder.tvCash.setText("价值：\u00a5" + giftParams.getCash());
        // Joins the amount and the unit with one space; for example, virtual_currency "10" and
        // unit "coins" give 获赠10 coins.
        viewHolder.tv_virtual_currency.setText("获赠"+giftParams.getVirtual_currency()+" "+giftParams.getUnit());

        viewHolder.supplier_name.setText(giftParams.getSupplier_name());
        ImageLoadUtil.GlideImage(context,viewHolder.supplier_icon,giftParams.getSupplier_logo(),R.drawable.icon_app_china);

    }

    @Override
    public Spannable getContentSummary(GiftMessage giftMessage) {
        return new SpannableString("[娱乐产品]");
    }

    /**
     * Parses the content again instead of reusing bindView's result. The cast requires the context
     * captured in newView to be a ConversationActivity.
     */
    @Override
    public void onItemClick(View view, int i, GiftMessage giftMessage, UIMessage message) {

        ((ConversationActivity)context).showBuyGiftDialog(new GiftParams(giftMessage.getContent()));

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_gift_message, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvContent = (TextView) view.findViewById(R.id.tv_content);
        viewHolder.tvCash = (TextView) view.findViewById(R.id.tv_cash);
        viewHolder.tv_virtual_currency = (TextView) view.findViewById(R.id.tv_virtual_currency);
        viewHolder.giftImage = (ImageView)view.findViewById(R.id.gift_img);
        viewHolder.bg = (LinearLayout)view.findViewById(R.id.bg);
        viewHolder.supplier_icon = (ImageView)view.findViewById(R.id.supplier_icon);
        viewHolder.supplier_name = (TextView)view.findViewById(R.id.supplier_name);
        viewHolder.relayout =(RelativeLayout) view.findViewById(R.id.relayout);
        viewHolder.lilayout =(LinearLayout)view.findViewById(R.id.lilayout);
        viewHolder.tv_error = (TextView)view.findViewById(R.id.tv_error);
        // bindView relies on this tag; a view that was not created here would carry no holder.
        view.setTag(viewHolder);
        return view;
    }




    class ViewHolder {
        TextView tvContent;
        TextView tvCash;
        ImageView giftImage;
        TextView tv_virtual_currency;
        TextView supplier_name;
        LinearLayout bg;
        ImageView supplier_icon;
        RelativeLayout relayout;
        LinearLayout lilayout;
        TextView tv_error;
    }
}
