/*
 * Binds a topic row that has one cover image, next to its title, author, read count and time. The
 * image size is worked out once from the window width and the row's padding, then kept in static
 * fields that every instance shares. Each bind writes that size into the image's layout params
 * before Glide loads the cover.
 */
package org.dalrorix.blocknew.ui.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.Topic;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;

public class TopicOneViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

    public TextView vTitle;
    public TextView vAuthor;
    public TextView vCommentCount;
    public TextView vTime;
    public ImageView vImage;

    /**
     * A width of 0 means the size has not been computed yet. Once computed, these values stay as
     * they are for every later bind.
     */
    private static int mImageW;
    private static int mImageH;

    private TopicOneViewHolder(View itemView) {
        super(itemView);
        vTitle = $(R.id.tv_title);
        vAuthor = $(R.id.tv_author);
        vCommentCount = $(R.id.tv_comment_count);
        vTime = $(R.id.tv_time);
        vImage = $(R.id.iv_image);
    }

    public static TopicOneViewHolder getInstance(ViewGroup parent, Activity activity) {
        return new TopicOneViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_topic_one, parent, false));
    }

    public static void bind(AbsRecyclerViewAdapter.ClickableViewHolder holder, final Model model, final Activity activity) {
        TopicOneViewHolder holder1 = (TopicOneViewHolder) holder;
        Topic topic = (Topic) model;
        holder1.vTitle.setText(topic.title);
        // A null author shows a fixed placeholder string instead of a name.
        holder1.vAuthor.setText(topic.author == null ? "测试用，作者数据为null。看到请告知" : topic.author.title);

        holder1.vCommentCount.setText(CommonUtils.getString(R.string.text_read) + topic.total_reads);
        holder1.vTime.setText(TimeDateUtil.getTimeStampText(topic.create_time));

        // The root view's width is read here, so the first bind must happen after the window has a
        // width.
        if (mImageW == 0) calculateImageMeasure(holder1.getParentView(), activity);
        holder1.vImage.getLayoutParams().width = mImageW;
        holder1.vImage.getLayoutParams().height = mImageH;
        ImageLoadUtil.GlideImage(activity, holder1.vImage, topic.getCover());  //封面图
    }

    /**
     * 计算图片大小，保存给私有静态成员 mImageH，mImageW
     */
    private static void calculateImageMeasure(View itemView, Activity activity) {
        // Example: a window 1080 px wide with 30 px padding on each side gives a content width of
        // 1020. At density 3, the 6 dp gap is 18 px. The width is (1020 − 18) / 3 = 334 with
        // integer division, and the height is 334 / 3 × 2 = 222.67, truncated to 222, a 3:2 ratio.
        int decorViewW = activity.getWindow().getDecorView().getRootView().getWidth();
        int contentW = decorViewW - itemView.getPaddingLeft() - itemView.getPaddingRight();
        int gap = CommonUtils.dip2px(activity, 6);
        mImageW = (contentW - gap) / 3;
        mImageH = (int) (mImageW / 3.0f * 2);
    }

}
