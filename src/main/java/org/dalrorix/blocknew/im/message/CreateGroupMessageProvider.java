/*
 * Renders the group-creation notice as a centered system line whose text comes from a string
 * resource, not from the message content. newView inflates the row and keeps the context. bindView
 * attaches two clickable ranges to that text: one opens the group's QR code screen and one opens
 * the friend chooser, both for the conversation's target id. The clicks need the context from
 * newView to be an Activity, and a BaseActivity for the chooser.
 */
package org.dalrorix.blocknew.im.message;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.ChooseFriendActivity;
import org.dalrorix.blocknew.ui.activity.im.GroupQrShowActivity;

@ProviderTag(messageContent = CreateGroupMessage.class, centerInHorizontal = true, showSummaryWithName = false,showPortrait = false)
public class CreateGroupMessageProvider extends IContainerItemProvider.MessageProvider<CreateGroupMessage> {
    Context context;
    @Override
    public Spannable getContentSummary(CreateGroupMessage data) {
        return new SpannableString("[系统消息]");
    }

    @Override
    public void onItemClick(View view, int position, CreateGroupMessage text, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_im_create_group, null);
        ViewHolder holder = new ViewHolder();

        holder.tv0 = view.findViewById(R.id.tv0);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, CreateGroupMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();

        // The conversation's target id is the group id passed to both screens.
        String room_id = message.getTargetId();
        // The span offsets below index into this resource text, so editing the string, or a
        // translation of a different length, moves the clickable ranges; an offset past the end
        // makes setSpan throw.
        SpannableString s = new SpannableString(context.getString(R.string.create_group_tip0));
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                GroupQrShowActivity.openActivity((Activity)context, room_id);
            }
        };
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Request code 500 identifies the chooser's result when it returns to the hosting
                // BaseActivity.
                ChooseFriendActivity.openActivityForResult((BaseActivity)context, room_id, 500);
            }
        };
        // The end offset is exclusive, so characters 15 to 20 are clickable, and with
        // EXCLUSIVE_EXCLUSIVE text inserted at either edge does not widen the span.
        s.setSpan(clickableSpan1, 15, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(clickableSpan3, 7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans.
        holder.tv0.setMovementMethod(LinkMovementMethod.getInstance());
        holder.tv0.setText(s);
    }

    class ViewHolder{
        View bg;
        TextView tv0;
    }
}
