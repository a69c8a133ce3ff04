/*
 * Renders BulletinGroupMessage items in a conversation: centered, without a portrait, and
 * summarised in the conversation list by a fixed bracketed label. newView inflates the row and
 * stores a ViewHolder in the view's tag. bindView must be given a view made by newView; it reads
 * that tag, parses the message content through NtfParams and shows its getMsg text.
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

import org.dalrorix.blocknew.R;

@ProviderTag(messageContent = BulletinGroupMessage.class, centerInHorizontal = true, showSummaryWithName = false,showPortrait = false)
public class BulletinGroupMessageProvider extends IContainerItemProvider.MessageProvider<BulletinGroupMessage> {
    /**
     * Holds the context from the most recent newView call.
     */
    Context context;
    @Override
    public Spannable getContentSummary(BulletinGroupMessage data) {
        return new SpannableString("[群公告]");
    }

    @Override
    public void onItemClick(View view, int position, BulletinGroupMessage text, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_im_bulletin_group, null);
        ViewHolder holder = new ViewHolder();
        holder.tv0 = view.findViewById(R.id.tv0);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, BulletinGroupMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        NtfParams p = new NtfParams(content.getContent());
        holder.tv0.setText(p.getMsg());
    }

    class ViewHolder{
        View bg;
        TextView tv0;
    }
}
