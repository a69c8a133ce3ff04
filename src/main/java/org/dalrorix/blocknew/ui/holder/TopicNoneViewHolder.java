/*
 * Binds a text-only topic row with its title, author, read count and creation time, and sets no
 * listeners. getInstance inflates item_topic_none, and bind casts the holder and model, so the
 * adapter must pass a TopicNoneViewHolder together with a Topic.
 */
package org.dalrorix.blocknew.ui.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.Topic;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;

public class TopicNoneViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

    public TextView vTitle;
    public TextView vAuthor;
    public TextView vCommentCount;
    public TextView vTime;

    private TopicNoneViewHolder(View itemView) {
        super(itemView);
        vTitle = $(R.id.tv_title);
        vAuthor = $(R.id.tv_author);
        vCommentCount = $(R.id.tv_comment_count);
        vTime = $(R.id.tv_time);
    }

    public static TopicNoneViewHolder getInstance(ViewGroup parent, Activity activity) {
        return new TopicNoneViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_topic_none, parent, false));
    }

    public static void bind(AbsRecyclerViewAdapter.ClickableViewHolder holder, final Model model, final Activity activity) {
        TopicNoneViewHolder holder1 = (TopicNoneViewHolder) holder;
        Topic topic = (Topic) model;
        holder1.vTitle.setText(topic.title);

        // author 为空时显示 author_id
        holder1.vAuthor.setText(topic.author == null ? topic.author_id : topic.author.title);

        // The read label is followed directly by the number, with no separator, for example the
        // label then "12".
        holder1.vCommentCount.setText(CommonUtils.getString(R.string.text_read) + topic.total_reads);
        // create_time is turned into display text by TimeDateUtil.
        holder1.vTime.setText(TimeDateUtil.getTimeStampText(topic.create_time));
    }

}
