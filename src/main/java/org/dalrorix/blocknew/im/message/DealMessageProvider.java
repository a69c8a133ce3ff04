/*
 * Renders trade messages as chat bubbles. newView inflates the row and caches its text views and
 * background in a ViewHolder stored as the view's tag. bindView parses the message content with
 * DealParams and fills in the note, the coin amount and the cash amount, switching between buy and
 * sell labels and choosing the bubble side from the message direction. formatCash turns the stored
 * cash string into a display amount.
 */
package org.dalrorix.blocknew.im.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.math.BigDecimal;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.activity.im.ConversationActivity;

@ProviderTag(messageContent = DealMessage.class)
public class DealMessageProvider extends IContainerItemProvider.MessageProvider<DealMessage> {
    Context context;
    @Override
    public Spannable getContentSummary(DealMessage data) {
        return new SpannableString("[交易]");
    }

    @Override
    public void onItemClick(View view, int position, DealMessage text, UIMessage message) {
        DealParams p = new DealParams(text.getContent());
        ConversationActivity a = (ConversationActivity)context;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_deal_message, null);
        ViewHolder holder = new ViewHolder();
        holder.tvMsg = view.findViewById(R.id.tvMsg);
        holder.tvCoin = view.findViewById(R.id.tvCoin);
        holder.tvCash = view.findViewById(R.id.tvCash);
        holder.bg = view.findViewById(R.id.bg);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, DealMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        DealParams p = new DealParams(content.getContent());

        holder.tvMsg.setText(p.getMessage());
        // Buy labels appear only when buyer_id exactly matches the current user's id; any other
        // buyer_id, including a missing one, gets sell labels.
        if(BlockNewApi.getMeId().equals(p.getBuyer_id())){
            holder.tvCoin.setText("买入数量："+ p.getGolds() +"BTC");
            // cash is in hundredths, so "12345" shows as 123.45. Dividing by 100 always
            // terminates, and a missing or non-numeric cash shows as an empty amount.
            holder.tvCash.setText("买入金额："+ formatCash(p.getCash()) +"元");
        }else {
            holder.tvCoin.setText("售出数量："+ p.getGolds() +"BTC");
            holder.tvCash.setText("售出金额："+ formatCash(p.getCash()) +"元");
        }

        // Sent messages get the right-hand bubble and received ones the left.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.bg.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            holder.bg.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
    }

    /**
     * Returns an empty string for null or non-numeric input. For example, "5" gives 0.05, and
     * toPlainString shows "1E5" as 1000 instead of in exponent form.
     */
    private static String formatCash(String cash) {
        if (cash == null) {
            return "";
        }
        try {
            return new BigDecimal(cash).divide(new BigDecimal(100)).toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }

    class ViewHolder{
        View bg;
        TextView tvMsg;
        TextView tvCoin;
        TextView tvCash;
    }
}
