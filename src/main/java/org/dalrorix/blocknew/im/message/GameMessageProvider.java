/*
 * Renders GameMessage items in a conversation and turns a tap on one into a call on the hosting
 * activity's plugin listener. newView inflates the item layout and caches its child views in a
 * ViewHolder stored as the view's tag. bindView relies on that tag and fills in the bubble from
 * the JSON in the message content via GameParams. onItemClick uses the Context saved by the latest
 * newView call.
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
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.activity.im.ConversationActivity;

@ProviderTag(messageContent = GameMessage.class)
public class GameMessageProvider extends IContainerItemProvider.MessageProvider<GameMessage> {

    /**
     * Overwritten by every newView call; onItemClick requires it to be a ConversationActivity.
     */
    Context context;

    class ViewHolder {
        TextView tvContent;
        LinearLayout bg;
        TextView tv_error;
        ImageView gameImage;
    }

    @Override
    public void bindView(View v, int position, GameMessage content, UIMessage message) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();

        if (message.getMessageDirection() == Message.MessageDirection.SEND) {//消息方向，自己发送的
            viewHolder.bg.setBackgroundResource(R.drawable.rc_message_white_right);
        } else {
            viewHolder.bg.setBackgroundResource(R.drawable.rc_message_white_left);
        }
        // Item views are recycled, so both branches set every visibility. Null content shows only
        // the error text and returns before GameParams would parse it.
        if(content.getContent()==null){
            viewHolder.tvContent.setVisibility(View.GONE);
            viewHolder.gameImage.setVisibility(View.GONE);
            viewHolder.tv_error.setVisibility(View.VISIBLE);
            return;
        }else{
            viewHolder.tvContent.setVisibility(View.VISIBLE);
            viewHolder.gameImage.setVisibility(View.VISIBLE);

            viewHolder.tv_error.setVisibility(View.GONE);
        }
        GameParams gameParams=new GameParams(content.getContent());
        // A payload without room_name falls back to a fixed phrase ("this activity is really
        // fun"). Otherwise the room name is quoted: room_name "Lobby" gives 来自"Lobby"的活动, meaning
        // an activity from that room.
        if(gameParams.getRoom_name()==null){
            viewHolder.tvContent.setText("这个活动真好玩");
        }else{
            viewHolder.tvContent.setText("来自\""+gameParams.getRoom_name()+"\"的活动");
        }
    }


    @Override
    public Spannable getContentSummary(GameMessage oTextMessage) {
        // Every message gets the same bracketed label, whatever its content.
        return new SpannableString("[活动]");
    }

    @Override
    public void onItemClick(View view, int position, GameMessage content, UIMessage message) {
        ConversationActivity conversationActivity=((ConversationActivity)context);
        GameParams gameParams=new GameParams(content.getContent());
        // Opens the room named by room_id as a group conversation and passes along the category
        // fields parsed from the same content.
        conversationActivity.pluginListener.onClick(gameParams.getRoom_id(), Conversation.ConversationType.GROUP,gameParams.game_category_id,gameParams.game_category_name);
    }


    @Override
    public View newView(Context context, ViewGroup group) {
        this.context=context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_game_message, null);
        ViewHolder holder = new ViewHolder();
        holder.bg = (LinearLayout) view.findViewById(R.id.bg);
        holder.tv_error=(TextView) view.findViewById(R.id.tv_error);
        holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
        holder.gameImage=(ImageView)view.findViewById(R.id.game_img);
        view.setTag(holder);
        return view;
    }
}
