/*
 * Lists a paged feed of mixed items (topics, posters, events, games and goods) fetched from
 * MallDao.getAppHomeList into one recycler view. loadData fills the shared mList. getItemViewType
 * picks a row kind for each model, CreateItemHolder builds the matching holder and BindViewHolder
 * fills it, so these three must agree on the VIEW_TYPE constants and model classes. Poster and
 * event rows install their own click handlers, while onItemClick opens a topic detail screen.
 * Analytics events are sent only when LocalConfig.isVersionRelease is true.
 */
package org.dalrorix.blocknew.ui.activity.topic;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mob.analysdk.AnalySDK;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.Poster;
import org.dalrorix.blocknew.models.Topic;
import org.dalrorix.blocknew.models.mall.Event;
import org.dalrorix.blocknew.models.mall.Game;
import org.dalrorix.blocknew.models.mall.GoodsSimple;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.home.EventWebActivity;
import org.dalrorix.blocknew.ui.activity.poster.PosterDetailsActivity;
import org.dalrorix.blocknew.ui.holder.GoodsListViewHolder;
import org.dalrorix.blocknew.ui.holder.TopicNoneViewHolder;
import org.dalrorix.blocknew.ui.holder.TopicOneViewHolder;
import org.dalrorix.blocknew.ui.holder.TopicThreeViewHolder;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class InformationActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener, AbsRecyclerViewAdapter.OnItemClickListener {
    /**
     * Row kinds returned by getItemViewType and switched on in CreateItemHolder; a value with no
     * case there falls back to a TopicNoneViewHolder.
     */
    public static final int VIEW_TYPE_NONE = 0;
    public static final int VIEW_TYPE_ONE = 1;
    public static final int VIEW_TYPE_THREE = 3;
    public static final int VIEW_TYPE_EVENT = 5;
    public static final int VIEW_TYPE_GAME = 6;
    public static final int VIEW_TYPE_POSTER_ONE = 7;
    public static final int VIEW_TYPE_POSTER_NONE = 8;
    public static final int VIEW_TYPE_GOODS = 9;
    public static final int VIEW_TYPE_POSTER = 4;

    @BindView(R.id.lrv)
    public LinearRecyclerView linearRecyclerView;
    /**
     * Built in initView and passed to TopicDetailsActivity as an extra when an item is clicked.
     */
    public String busTag;

    @BindView(R.id.bar_title)
    TextView mTvTitle;

    /**
     * Shared with the recycler view in initView, so loadData mutates the same list the adapter
     * reads.
     */
    protected ArrayList<Model> mList = new ArrayList<>();
    private String mTopicType;

    @OnClick(R.id.bar_left_iv)
    void onClick(){
        SwitchActivityUtil.finishActivity(activity);
    }

    @Override
    public void initIntent() {
        // Sets a fixed title; no Intent extras are read here.
        mTvTitle.setText("资讯");
    }

    @Override
    protected void initView() {
        linearRecyclerView.setLinearRecyclerListener(this);
        // The recycler view receives this list object itself, so later clear and addAll calls in
        // loadData change what it shows without handing it a new list.
        linearRecyclerView.setModelList(mList);
        linearRecyclerView.setItemClickListener(this);
        busTag = "topic_update" + mTopicType;
        // Only an empty list triggers the initial refresh. observeOn the main thread posts it, so
        // it runs after initView returns rather than during it.
        if (mList.size() == 0)
            Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                    .subscribe((i) -> linearRecyclerView.refreshData_show());
    }

    @Override
    public void loadData(boolean isFirst) {
        if (isFirst) dispose();
        // A first load asks for page 0 instead of the recycler's current page, and bindToLifecycle
        // ties the request to the activity's lifecycle.
        MallDao.getInstance().getAppHomeList(isFirst ? 0: linearRecyclerView.getPage(), Filters.pageSize)
                  .compose(bindToLifecycle())
                  .subscribe(new RxSubscriber<ArrayList<Model>>() {
                      @Override
                      public void _onNext(ArrayList<Model> models) {
                          int size = models.size();
                          // A first-page result replaces the whole list, while later pages are
                          // appended after the rows already shown.
                          if (isFirst) {
                              mList.clear();
                          }
                          mList.addAll(models);
                          linearRecyclerView.showList();
                          // A short page marks the end. If Filters.pageSize were 10, a response of
                          // 7 items (or 0) shows the no-more state, while a full page of 10 leaves
                          // loading open.
                          if (size < Filters.pageSize) {
                              linearRecyclerView.showNoMore(true);
                          }
                      }

                      @Override
                      public void _onSubscribe(Disposable d) {
                          super._onSubscribe(d);
                          // Each subscription is registered through addDispoable, which pairs with
                          // the dispose() call made before a first-page load.
                          addDispoable(d);
                      }
                  });
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        // EVENT and GAME inflate the same item_topic_event layout into an ImageViewHolder; any
        // other value falls through to a TopicNoneViewHolder after the switch.
        switch (viewType) {
            case VIEW_TYPE_NONE:
                return TopicNoneViewHolder.getInstance(parent, activity);
            case VIEW_TYPE_ONE:
                return TopicOneViewHolder.getInstance(parent, activity);
            case VIEW_TYPE_THREE:
                return TopicThreeViewHolder.getInstance(parent, activity);
            case VIEW_TYPE_EVENT:
                return new ImageViewHolder(
                        LayoutInflater.from(activity).inflate(R.layout.item_topic_event, parent, false));
            case VIEW_TYPE_GAME:
                return new ImageViewHolder(
                        LayoutInflater.from(activity).inflate(R.layout.item_topic_event, parent, false));
            case VIEW_TYPE_POSTER_ONE:
                return new PosterONEItemViewHolder(
                        LayoutInflater.from(activity).inflate(R.layout.item_poster_one, parent, false));
            case VIEW_TYPE_POSTER_NONE:
                return new PosterNONEItemViewHolder(
                        LayoutInflater.from(activity).inflate(R.layout.item_poster_none, parent, false));
            case VIEW_TYPE_GOODS:
                return GoodsListViewHolder.getInstance_topic(parent, activity);
        }
        return TopicNoneViewHolder.getInstance(parent, activity);
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int realPostion, Model model) {
        // Dispatch is by holder class, so the model cast in each branch relies on getItemViewType
        // having chosen the holder from the same model. For example, a Topic with an empty cover
        // gets VIEW_TYPE_NONE, hence a TopicNoneViewHolder, and is cast back to Topic here.
        if (holder instanceof GoodsListViewHolder) {
            GoodsSimple d = (GoodsSimple) model;
            GoodsListViewHolder.bind(holder, d, activity);

        } else if (holder instanceof TopicNoneViewHolder) {
            Topic d = (Topic) model;
            TopicNoneViewHolder.bind(holder, d, activity);
        } else if (holder instanceof TopicOneViewHolder) {
            Topic d = (Topic) model;
            TopicOneViewHolder.bind(holder, d, activity);
        } else if (holder instanceof TopicThreeViewHolder) {
            Topic d = (Topic) model;
            TopicThreeViewHolder.bind(holder, d, activity);
        } else if (holder instanceof PosterNONEItemViewHolder) {
            Poster poster = (Poster) model;
            PosterNONEItemViewHolder posterNONEItemViewHolder = (PosterNONEItemViewHolder) holder;
            posterNONEItemViewHolder.vTitle.setText(poster.title);
            posterNONEItemViewHolder.vAuthor.setText(poster.room.name);

            // The remaining amount is coins minus taken_coins, followed by the coin's min_unit:
            // coins 100 and taken_coins 30 show 70 here and 30 on the next line.
            posterNONEItemViewHolder.vCommentCount.setText("还可以领" + (poster.coins - poster.taken_coins) + poster.coin.min_unit);
            posterNONEItemViewHolder.vTime.setText("已领" + poster.taken_coins + poster.coin.min_unit);
            // Setting the listener on every bind replaces the one left from the holder's previous
            // row, so the lambda opens the poster currently bound.
            posterNONEItemViewHolder.itemView.setOnClickListener((v) -> {
                if (LocalConfig.isVersionRelease) {
                    HashMap<String, Object> bag = new HashMap<>();
                    bag.put("查看项", "广告");
                    AnalySDK.trackEvent("资讯列表", bag);
                }
                PosterDetailsActivity.openActivity(activity, poster);
            });

        } else if (holder instanceof PosterONEItemViewHolder) {
            Poster poster = (Poster) model;
            PosterONEItemViewHolder posterONEItemViewHolder = (PosterONEItemViewHolder) holder;
            posterONEItemViewHolder.vImage.setVisibility(View.GONE);
            posterONEItemViewHolder.vTitle.setText(poster.title);
            posterONEItemViewHolder.vAuthor.setText(poster.room.name);
            posterONEItemViewHolder.vCommentCount.setText("还可以领" + (poster.coins - poster.taken_coins) + poster.coin.min_unit);
            posterONEItemViewHolder.vTime.setText("已领" + poster.taken_coins + poster.coin.min_unit);

            // The default image is set before the Glide load, so a recycled row does not keep a
            // previous poster's picture while the new one loads.
            posterONEItemViewHolder.vImage.setVisibility(View.VISIBLE);
            posterONEItemViewHolder.vImage.setImageResource(R.drawable.image_default);
            ImageLoadUtil.GlideImage(activity, posterONEItemViewHolder.vImage, poster.media, R.drawable.image_default);
            posterONEItemViewHolder.itemView.setOnClickListener((v) -> {
                if (LocalConfig.isVersionRelease) {
                    HashMap<String, Object> bag = new HashMap<>();
                    bag.put("查看项", "广告");
                    AnalySDK.trackEvent("资讯列表", bag);
                }
                PosterDetailsActivity.openActivity(activity, poster);
            });
        } else {
            // Every holder not matched above is cast to ImageViewHolder, which CreateItemHolder
            // builds for EVENT and GAME rows; only Event models get an image and click handler in
            // this branch.
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            if (model instanceof Event) {
                Event event = (Event) model;
                imageViewHolder.imageView.setImageResource(R.drawable.image_default);
                ImageLoadUtil.GlideImage(this, imageViewHolder.imageView, event.cover, R.drawable.image_default);
                imageViewHolder.itemView.setOnClickListener((v) -> {
                    if (LocalConfig.isVersionRelease) {
                        HashMap<String, Object> bag = new HashMap<>();
                        bag.put("查看项", "活动");
                        AnalySDK.trackEvent("资讯列表", bag);
                    }
                    EventWebActivity.openActivity(activity, event.link);
                });
            }
        }
    }

    @Override
    public int getItemViewType(int i) {
        // Picks the row kind from the model's class and from which media fields are filled; this
        // must match the holder checks in BindViewHolder.
        Model topic = mList.get(i);
        if (topic instanceof Topic) {
            Topic topic1 = (Topic) topic;
            // Topics split by their images: an empty cover gives NONE, a cover without media_3
            // gives ONE, and both filled gives THREE. A Topic with media_3 but an empty cover
            // still gets NONE because cover is tested first.
            if (TextUtils.isEmpty(topic1.cover)) {
                return VIEW_TYPE_NONE;
            } else if (TextUtils.isEmpty(topic1.media_3)) {
                return VIEW_TYPE_ONE;
            } else {
                return VIEW_TYPE_THREE;
            }
        } else if (topic instanceof Poster) {
            if (topic instanceof Poster) {
                // A poster with a non-empty media field gets the image layout; otherwise it gets
                // the text-only one.
                if (!TextUtils.isEmpty(((Poster) topic).media)) {
                    return VIEW_TYPE_POSTER_ONE;
                } else {
                    return VIEW_TYPE_POSTER_NONE;
                }
            } else {
                return VIEW_TYPE_POSTER_ONE;
            }
        } else if (topic instanceof Event) {
            return VIEW_TYPE_EVENT;
        } else if (topic instanceof Game) {
            return VIEW_TYPE_GAME;
        } else if (topic instanceof GoodsSimple) {
            return VIEW_TYPE_GOODS;
        }
        // Any other model class falls back to the plain topic row.
        return VIEW_TYPE_NONE;
    }

    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        // Analytics are recorded, in release builds only, before navigating.
        if (LocalConfig.isVersionRelease) {
            HashMap<String, Object> bag = new HashMap<>();
            bag.put("查看项", "看资讯");
            AnalySDK.trackEvent("资讯列表", bag);
        }
        SwitchActivityUtil.startActivity(activity, new Intent(activity, TopicDetailsActivity.class)
                .putExtra("extra_topic", mList.get(position))
                .putExtra("extra_topic_pos", position)
                .putExtra("extra_topic_bustag", busTag)
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_topiclist;
    }

    /**
     * Non-static inner holder classes, so each instance keeps a reference to the enclosing
     * activity.
     */
    public class ImageViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // Both event and game rows rely on the item_topic_event layout containing an
            // R.id.image view.
            imageView = itemView.findViewById(R.id.image);
        }
    }

    /**
     * Poster row with an image; it reads the same text-view ids as PosterNONEItemViewHolder, plus
     * iv_image.
     */
    public class PosterONEItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public TextView vTitle;
        public TextView vAuthor;
        public TextView vCommentCount;
        public TextView vTime;
        public ImageView vImage;

        private PosterONEItemViewHolder(View view) {
            super(view);
            vTitle = view.findViewById(R.id.tv_title);
            vAuthor = view.findViewById(R.id.tv_author);
            vCommentCount = view.findViewById(R.id.tv_comment_count);
            vTime = view.findViewById(R.id.tv_time);
            vImage = view.findViewById(R.id.iv_image);
        }
    }

    /**
     * Text-only poster row; item_poster_none is searched only for the four text-view ids.
     */
    public class PosterNONEItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public TextView vTitle;
        public TextView vAuthor;
        public TextView vCommentCount;
        public TextView vTime;

        private PosterNONEItemViewHolder(View view) {
            super(view);
            vTitle = view.findViewById(R.id.tv_title);
            vAuthor = view.findViewById(R.id.tv_author);
            vCommentCount = view.findViewById(R.id.tv_comment_count);
            vTime = view.findViewById(R.id.tv_time);
        }
    }
}
