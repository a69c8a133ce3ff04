/*
 * Renders shared-content chat messages as a card and routes taps to the matching screen. newView
 * inflates the card and stores a ViewHolder tag. bindView and getContentSummary parse the message
 * content into ShareParams to get the text, image and title. onItemClick picks a screen from the
 * path and id query parameter of the ShareParams uri; for the poster path it first fetches the
 * Poster through BlockNewApi. Every branch casts the view's context to Activity, and the poster
 * branch casts it to BaseActivity.
 */
package org.dalrorix.blocknew.im.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.models.Poster;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.home.EventWebActivity;
import org.dalrorix.blocknew.ui.activity.mall.GoodsDetailsActivity;
import org.dalrorix.blocknew.ui.activity.mall.ShopActivity;
import org.dalrorix.blocknew.ui.activity.poster.PosterDetailsActivity;
import org.dalrorix.blocknew.ui.activity.topic.TopicDetailsActivity;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

@ProviderTag(messageContent = ShareMessage.class)
public class ShareMessageProvider extends IContainerItemProvider.MessageProvider<ShareMessage> {

    @Override
    public void bindView(View view, int position, ShareMessage data, UIMessage message) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        final ShareParams shareParams = new ShareParams(data.getContent());
        viewHolder.message.setText(shareParams.getContent());
        ImageLoadUtil.GlideImage(view.getContext(), viewHolder.imageView, shareParams.getImage(), R.mipmap.ic_launcher);
        viewHolder.title.setText(shareParams.getTitle());

        // Sent messages use the right bubble, all others the left.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            viewHolder.bg.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            viewHolder.bg.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
    }

    @Override
    public Spannable getContentSummary(ShareMessage data) {
        final ShareParams shareParams = new ShareParams(data.getContent());
        // A fixed forward tag followed by the title; a null title is appended as the text "null".
        return new SpannableString("[转发]" + shareParams.getTitle());
    }

    @Override
    public void onItemClick(View view, int position, ShareMessage data, UIMessage message) {
        final ShareParams shareParams = new ShareParams(data.getContent());
        // A null uri gets the error toast; a uri whose path or id matches no branch does nothing
        // at all.
        Uri uri = shareParams.getUri();
        if (uri != null) {
            String path = uri.getPath();
            String id = uri.getQueryParameter("id");
            // Branches are tried in order, and all but /h5/ need a non-empty id. Only /goods
            // matches by substring: a path such as /goods/detail with id=7 opens goods 7, while
            // /topic, /supplier and /poster must match exactly.
            if (!StringUtil.isEmpty(path) && path.equals("/topic") && !StringUtil.isEmpty(id)) {
                // The topic id travels as the extra_topic_id intent extra.
                view.getContext().startActivity(new Intent(view.getContext(), TopicDetailsActivity.class)
                        .putExtra("extra_topic_id", id));
            } else if (!StringUtil.isEmpty(path) && path.contains("/goods") && !StringUtil.isEmpty(id)) {
                GoodsDetailsActivity.openActivity(((Activity) view.getContext()), id);
            } else if (!StringUtil.isEmpty(path) && path.equals("/supplier") && !StringUtil.isEmpty(id)) {
                ShopActivity.openActivity(((Activity) view.getContext()), id);
            } else if (!StringUtil.isEmpty(path) && path.equals("/poster") && !StringUtil.isEmpty(id)) {
                ((BaseActivity) view.getContext()).showLoading();
                // Looks up the poster by id through query_new after showing the loading indicator;
                // the result list arrives on the main thread, tied to the activity's lifecycle.
                BlockNewApi.getInstance().query_new(Poster.class, Conditions.build("id", id))
                        .compose(((BaseActivity) view.getContext()).bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxSubscriber<ArrayList<Poster>>() {
                            @Override
                            public void _onNext(ArrayList<Poster> posters) {
                                ((BaseActivity) view.getContext()).hintLoading();
                                // Only the first match is opened; an empty list shows a not-found
                                // toast instead.
                                if (posters.size() > 0) {
                                    Poster poster = posters.get(0);
                                    PosterDetailsActivity.openActivity(((BaseActivity) view.getContext()), poster);
                                } else {
                                    ToastUtil.show("广告不存在");
                                }
                            }
                        });
            } else if (!StringUtil.isEmpty(path) && path.equals("/h5/")) {
                // /h5/ needs no id; it opens the web screen with the ShareParams local data, or
                // shows the error toast when that data is empty.
                if (TextUtils.isEmpty(shareParams.getLocalData()))
                    ToastUtil.show("分享数据出错！");
                else
                    EventWebActivity.openActivity((Activity) view.getContext(), shareParams.getLocalData());
            }
        } else {
            ToastUtil.show("分享数据出错！");
        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated with a null parent, so the layout_ attributes on the layout's root are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_share_message, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.message = view.findViewById(R.id.tv_message);
        viewHolder.imageView = view.findViewById(R.id.iv_avatar);
        viewHolder.title = view.findViewById(R.id.tv_title);
        viewHolder.bg = view.findViewById(R.id.bg);
        // Storing the holder as the tag lets bindView reuse these lookups on recycled views.
        view.setTag(viewHolder);
        return view;
    }

    class ViewHolder {
        TextView message;
        ImageView imageView;
        TextView title;
        View bg;
    }
}
