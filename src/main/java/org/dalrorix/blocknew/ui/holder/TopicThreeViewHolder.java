/*
 * Builds and fills a list row that shows a topic's title, author, read count, timestamp and three
 * images. getInstance inflates the row layout, and the private constructor looks up each child
 * view once. bind then casts the generic holder and model to this class and to Topic, writes the
 * text fields, sizes the three image views and loads their media. The image size is worked out
 * once from the window width and cached in static fields, so every row shares the same width and
 * height.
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
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;

public class TopicThreeViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
    public TextView vTitle;
    public TextView vAuthor;
    public TextView vCommentCount,vTime;
    public ImageView vImage0;
    public ImageView vImage1;
    public ImageView vImage2;
    public View vImageContainer;
    /**
     * Cached image size in pixels, shared by all rows. A width of zero means it has not been
     * computed yet, and bind uses that as the trigger to compute it.
     */
    private static int mImageW,mImageH;

    private TopicThreeViewHolder(View containerView) {
        super(containerView);
        vTitle = $(R.id.tv_title);
        vAuthor = $(R.id.tv_author);
        vCommentCount = $(R.id.tv_comment_count);
        vTime = $(R.id.tv_time);
        vImage0 = $(R.id.iv_image0);
        vImage1 = $(R.id.iv_image1);
        vImage2 = $(R.id.iv_image2);
        vImageContainer = $(R.id.ll_container);
    }

    public static TopicThreeViewHolder getInstance(ViewGroup parent,Activity activity) {
        View containerView = LayoutInflater.from(activity).inflate(R.layout.item_topic_three, parent, false);
        return new TopicThreeViewHolder(containerView);
    }

    public static void bind(AbsRecyclerViewAdapter.ClickableViewHolder holder, Model model, Activity activity){
        TopicThreeViewHolder vholder=(TopicThreeViewHolder)holder;
        vholder.vTitle.setText(model.id);
        // Throws ClassCastException if the model is not a Topic, so only Topic models may be bound
        // here.
        Topic m=(Topic)model;

        vholder.vTitle.setText(m.title);
        // A null author shows fixed placeholder text instead of throwing.
        vholder.vAuthor.setText((m.author==null?"测试用，作者数据为null。看到请告知":m.author.title));
        vholder.vCommentCount.setText(CommonUtils.getString(R.string.text_read)+m.total_reads);
        vholder.vTime.setText(TimeDateUtil.getTimeStampText(m.create_time));

        // Runs on the first bind, because it needs a row's padding. It runs again on later binds
        // while the computed width is still zero.
        if(mImageW==0) {
            calculateImageMeasure(vholder.getParentView(), activity);
        }
        vholder.vImage0.getLayoutParams().width=mImageW;
        vholder.vImage0.getLayoutParams().height=mImageH;
        vholder.vImage1.getLayoutParams().width=mImageW;
        vholder.vImage1.getLayoutParams().height=mImageH;
        vholder.vImage2.getLayoutParams().width=mImageW;
        vholder.vImage2.getLayoutParams().height=mImageH;
        ImageLoadUtil.GlideImage(activity, vholder.vImage0,m.getMedia_1());
        ImageLoadUtil.GlideImage(activity, vholder.vImage1,m.getMedia_2());
        ImageLoadUtil.GlideImage(activity, vholder.vImage2,m.getMedia_3());
    }

    private static void calculateImageMeasure(View view,Activity activity){
        // Usable width is the window root width minus the row's left and right padding and minus 6
        // dp in pixels. For example, 1080 px less 24 px on each side less 18 px (6 dp at 3x) gives
        // 1014.
        int w=activity.getWindow().getDecorView().getRootView().getWidth()-view.getPaddingLeft()-view.getPaddingRight()-CommonUtils.dip2px(activity,6);
        // Each image gets a third of the width by integer division: 1014 / 3 = 338. Height is two
        // thirds of that: 338 / 3 * 2 = 225.33, truncated to 225.
        mImageW=w/3;
        mImageH=(int)(mImageW/3f*2f);
        Logger.e("TopicListFragment:",w+"");
    }
}
