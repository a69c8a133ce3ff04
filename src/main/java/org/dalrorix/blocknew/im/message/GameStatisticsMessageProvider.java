/*
 * Renders GameStatisticsMessage items as a result card and routes a tap to the hosting activity's
 * plugin listener. newView inflates the card, caches its views in a ViewHolder stored as the tag,
 * and remembers the Context. bindView reads that tag and fills the card from GameStatisticsParams
 * parsed out of the message content. A null content, or a this_win_number that is not an integer,
 * switches the item to its error text instead of the card.
 */
package org.dalrorix.blocknew.im.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.activity.im.ConversationActivity;

@ProviderTag(messageContent = GameStatisticsMessage.class)
public class GameStatisticsMessageProvider extends IContainerItemProvider.MessageProvider<GameStatisticsMessage> {

    /**
     * Set by each newView call and cast to ConversationActivity in onItemClick.
     */
    Context context;

    /**
     * Caches the card's views so bindView need not look them up on every bind.
     */
    class ViewHolder {
        TextView tvContent;
        LinearLayout bg;
        TextView tv_error;
        TextView tvThisWinNumber;
        TextView tvBestNumber,tvTotalNumber,tvTiltle;
        TextView tvAnswerTimes,tvWinRate,tvWinTimes,tvPlatformAward;
        LinearLayout layoutPlatformAward,layout;
    }

    @Override
    public void bindView(View v, int position, GameStatisticsMessage content, UIMessage message) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();

        if (message.getMessageDirection() == Message.MessageDirection.SEND) {//消息方向，自己发送的
            viewHolder.bg.setBackgroundResource(R.drawable.rc_message_white_right);
        } else {
            viewHolder.bg.setBackgroundResource(R.drawable.rc_message_white_left);
        }
        // Item views are recycled, so each path sets both the card's and the error text's
        // visibility.
        if(content.getContent()==null){
            viewHolder.layout.setVisibility(View.GONE);
            viewHolder.tv_error.setVisibility(View.VISIBLE);
            return;
        }else{
            viewHolder.layout.setVisibility(View.VISIBLE);

            viewHolder.tv_error.setVisibility(View.GONE);
        }
        GameStatisticsParams gameParams=new GameStatisticsParams(content.getContent());
        if(gameParams.room_name==null){
            viewHolder.tvContent.setText("这个活动真好玩");
        }else{
            viewHolder.tvContent.setText("来自\""+gameParams.room_name+"\"的活动");
        }
        // Integer.parseInt also throws NumberFormatException for null. A missing this_win_number
        // therefore leads to the error view, just as "abc" or "1.5" does.
        int thisWinNumber;
        try{
            thisWinNumber=Integer.parseInt(gameParams.this_win_number);
        }catch(NumberFormatException e){
            viewHolder.layout.setVisibility(View.GONE);
            viewHolder.tv_error.setVisibility(View.VISIBLE);
            return;
        }
        // Zero counts as a loss: "0" and "-20" both get the lost-score title, while "30" gets the
        // won-score title.
        if(thisWinNumber>0){
            viewHolder.tvTiltle.setText("当前赢得底分：");
        }else{
            viewHolder.tvTiltle.setText("当前输了底分：");
        }
        // Shows the raw string rather than the parsed int, with the unit appended; this_win_number
        // "30" with unit "pts" gives "30pts".
        viewHolder.tvThisWinNumber.setText(gameParams.this_win_number+gameParams.unit);
        viewHolder.tvAnswerTimes.setText("答题："+gameParams.this_answer_number+"题");
        // The percent sign is added here, so this_win_rate is expected as a bare number; "75" is
        // shown as 胜率：75% (win rate).
        viewHolder.tvWinRate.setText("胜率："+gameParams.this_win_rate+"%");
        viewHolder.tvWinTimes.setText("赢题："+gameParams.this_win_times+"题");
        viewHolder.tvBestNumber.setText(gameParams.best_win_number+gameParams.unit);
        viewHolder.tvTotalNumber.setText(gameParams.total_win_number+gameParams.unit);
        // TextUtils.isEmpty is true for both null and "", so the award row appears only when
        // platform_award holds text. The GONE branch resets a recycled view.
        if(!TextUtils.isEmpty(gameParams.platform_award)){
            viewHolder.tvPlatformAward.setText(gameParams.platform_award);
            viewHolder.layoutPlatformAward.setVisibility(View.VISIBLE);
        }else{
            viewHolder.layoutPlatformAward.setVisibility(View.GONE);
        }
    }


    @Override
    public Spannable getContentSummary(GameStatisticsMessage oTextMessage) {
        return new SpannableString("[活动]");
    }

    @Override
    public void onItemClick(View view, int position, GameStatisticsMessage content, UIMessage message) {
        ConversationActivity conversationActivity=((ConversationActivity)context);
        GameStatisticsParams gameParams=new GameStatisticsParams(content.getContent());
        // room_id is private in GameStatisticsParams, so it is read through its getter, while the
        // category fields are read directly.
        conversationActivity.pluginListener.onClick(gameParams.getRoom_id(), Conversation.ConversationType.GROUP,gameParams.game_category_id,gameParams.game_category_name);
    }


    @Override
    public View newView(Context context, ViewGroup group) {
        this.context=context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_game_statistics_message, null);
        ViewHolder holder = new ViewHolder();
        holder.bg = (LinearLayout) view.findViewById(R.id.bg);
        holder.tv_error=(TextView) view.findViewById(R.id.tv_error);
        holder.layout=(LinearLayout) view.findViewById(R.id.layout);
        holder.tvThisWinNumber = (TextView) view.findViewById(R.id.tv_this_win_number);
        holder.tvTiltle =(TextView) view.findViewById(R.id.tv_title1);
        holder.tvAnswerTimes =(TextView) view.findViewById(R.id.tv_answer_times);
        holder.tvWinRate =(TextView) view.findViewById(R.id.tv_win_rate);
        holder.tvWinTimes =(TextView) view.findViewById(R.id.tv_win_times);
        holder.tvBestNumber =(TextView) view.findViewById(R.id.tv_best_number);
        holder.tvTotalNumber =(TextView) view.findViewById(R.id.tv_total_number);
        holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
        holder.layoutPlatformAward = (LinearLayout) view.findViewById(R.id.layout_platform_award);
        holder.tvPlatformAward = (TextView) view.findViewById(R.id.tv_platform_award);
        view.setTag(holder);
        return view;
    }
}
