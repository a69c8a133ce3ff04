// Small in-process replacement of the IM SDK: the rows of the conversation list (portrait, title, time, last
// message's summary, unread count).
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIConversation> items = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the rows. */
    public void setData(List<UIConversation> conversations) {
        items.clear();
        items.addAll(conversations);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context ui = parent.getContext();
        UIConversation item = getItem(position);
        Conversation conversation = item.getConversation();
        int dp = (int) ui.getResources().getDisplayMetrics().density;

        LinearLayout row = new LinearLayout(ui);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(12 * dp, 8 * dp, 12 * dp, 8 * dp);
        row.setBackgroundColor(conversation.isTop() ? 0xFFF0F0F5 : 0xFFFFFFFF);
        ImageView portrait = new ImageView(ui);
        portrait.setBackgroundColor(0xFFB0BEC5);
        portrait.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!conversation.getPortraitUrl().isEmpty()) Glide.with(ui).load(conversation.getPortraitUrl()).into(portrait);
        row.addView(portrait, new LinearLayout.LayoutParams(48 * dp, 48 * dp));

        LinearLayout texts = new LinearLayout(ui);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(10 * dp, 0, 10 * dp, 0);
        TextView title = new TextView(ui);
        title.setTextSize(16);
        title.setTextColor(0xFF222222);
        title.setSingleLine();
        title.setText(conversation.getConversationTitle().isEmpty() ? conversation.getTargetId() : conversation.getConversationTitle());
        TextView summary = new TextView(ui);
        summary.setTextColor(0xFF888888);
        summary.setSingleLine();
        summary.setText(summary(conversation));
        texts.addView(title);
        texts.addView(summary);
        row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout side = new LinearLayout(ui);
        side.setOrientation(LinearLayout.VERTICAL);
        side.setGravity(Gravity.END);
        TextView time = new TextView(ui);
        time.setTextColor(0xFF888888);
        time.setText(conversation.getSentTime() == 0 ? "" : DateFormat.format("MM-dd HH:mm", conversation.getSentTime()));
        side.addView(time);
        if (item.getUnReadMessageCount() > 0) {
            TextView unread = new TextView(ui);
            unread.setText(String.valueOf(item.getUnReadMessageCount()));
            unread.setTextColor(0xFFFFFFFF);
            unread.setBackgroundColor(0xFFE53935);
            unread.setPadding(6 * dp, 0, 6 * dp, 0);
            side.addView(unread);
        }
        row.addView(side);
        return row;
    }

    /** The last message as its provider sums it up, after its sender's name unless the provider says not to. */
    @SuppressWarnings("unchecked")
    private CharSequence summary(Conversation conversation) {
        Message last = conversation.getLatestMessage();
        if (last == null) return "";
        IContainerItemProvider.MessageProvider provider = RongIM.getInstance().getMessageProvider(last.getContent().getClass());
        CharSequence text = provider == null ? null : provider.getContentSummary(last.getContent());
        if (text == null) return "";
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP && tag.showSummaryWithName()
                && last.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(last.getSenderUserId());
            return (sender != null && sender.getName() != null ? sender.getName() : last.getSenderUserId()) + ": " + text;
        }
        return text;
    }
}
