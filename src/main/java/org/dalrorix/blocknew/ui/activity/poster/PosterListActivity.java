/*
 * Builds the coin-earning list page. A LinearRecyclerView shows a mixed feed of topics, posters,
 * events, games and goods, loaded page by page from MallDao. The activity is registered as the
 * view's listener and supplies loading, view-type, holder-creation and binding callbacks, all
 * working over mList, the same list handed to the view in initView. getItemViewType maps each
 * model to a VIEW_TYPE constant, and CreateItemHolder turns that constant into a holder.
 * BindViewHolder then fills the holder by its class and wires clicks to the poster detail, event,
 * game or login pages.
 */
package org.dalrorix.blocknew.ui.activity.poster;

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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

import org.dalrorix.blocknew.BlockNewApi;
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
import org.dalrorix.blocknew.ui.activity.home.InvitationActivity;
import org.dalrorix.blocknew.ui.holder.GoodsListViewHolder;
import org.dalrorix.blocknew.ui.holder.TopicNoneViewHolder;
import org.dalrorix.blocknew.ui.holder.TopicOneViewHolder;
import org.dalrorix.blocknew.ui.holder.TopicThreeViewHolder;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * description 赚牛刀页面。
 */
public class PosterListActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener {
    /**
     * View type ids. getItemViewType returns them and CreateItemHolder maps them back to holders,
     * so the two switches must stay in step; EVENT and GAME share one image holder.
     */
    public static final int VIEW_TYPE_NONE = 0;
    public static final int VIEW_TYPE_ONE = 1;
    public static final int VIEW_TYPE_THREE = 3;
    public static final int VIEW_TYPE_POSTER = 4;
    public static final int VIEW_TYPE_EVENT = 5;
    public static final int VIEW_TYPE_GAME = 6;
    public static final int VIEW_TYPE_POSTER_ONE = 7;
    public static final int VIEW_TYPE_POSTER_NONE = 8;    // 无图广告
    public static final int VIEW_TYPE_GOODS = 9;

    @BindView(R.id.lrv)
    LinearRecyclerView linearRecyclerView;
    @BindView(R.id.bar_right_tv)
    TextView vRight;

    @BindView(R.id.bar_title)
    TextView vTitle;

    /**
     * Backing list shared with linearRecyclerView through setModelList. loadData clears and
     * appends to this same object, and it is not reassigned here.
     */
    private ArrayList<Model> mList = new ArrayList<>();

    public static void openActivity(BaseActivity activity) {
        activity.startActivity(new Intent(activity, PosterListActivity.class));
    }

    @OnClick({R.id.bar_left_iv, R.id.bar_right_tv, R.id.btn_invitation, R.id.btn_poster})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.bar_right_tv:
                break;
            case R.id.btn_invitation:
                InvitationActivity.openActivity(activity);
                break;
            case R.id.btn_poster:
                MineGroupChooseActivity.openActivity(activity);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_poster_list;
    }

    @Override
    public void initIntent() {
    }

    @Override
    protected void initView() {

        vTitle.setText("赚牛刀");
        linearRecyclerView.setLinearRecyclerListener(this);
        linearRecyclerView.setModelList(mList);
    }

    @Override
    protected void onResume() {
        // Reloads from the first page each time the page returns to the foreground, including when
        // it first appears.
        super.onResume();
        loadData(true);
    }

    @Override
    public void loadData(boolean isRefresh) {
        // Each request's Disposable is registered through addDispoable below. A refresh calls
        // dispose() and starts over at page 0, while a load-more asks the view for its current
        // page.
        if (isRefresh) dispose();
        int filter = isRefresh ? 0 : linearRecyclerView.getPage();
        MallDao.getInstance().getPosterList(filter, Filters.pageSize).
                compose(this.bindToLifecycle())
                .subscribe(new RxSubscriber<ArrayList<Model>>() {
                    @Override
                    public void _onNext(ArrayList<Model> models) {
                        // A refresh replaces the list and a load-more appends to it. A reply
                        // shorter than Filters.pageSize marks the end: with a page size of 10, a
                        // reply of 7 items shows the no-more footer, while a reply of 10 leaves
                        // paging open.
                        int size = models.size();
                        if (isRefresh) {
                            mList.clear();
                        }
                        mList.addAll(models);
                        linearRecyclerView.showList();
                        if (size < Filters.pageSize) {
                            linearRecyclerView.showNoMore(true);
                        }
                    }

                    @Override
                    public void _onSubscribe(Disposable d) {
                        super._onSubscribe(d);
                        addDispoable(d);
                    }
                });
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        // Poster, event and game rows inflate layouts handled by this class, while the topic and
        // goods holders come from their own factory methods.
        switch (viewType) {
            case VIEW_TYPE_ONE:
                return TopicOneViewHolder.getInstance(parent, activity);
            case VIEW_TYPE_THREE:
                return TopicThreeViewHolder.getInstance(parent, activity);
            case VIEW_TYPE_NONE:
                return TopicNoneViewHolder.getInstance(parent, activity);
            case VIEW_TYPE_POSTER_ONE:
                return new PosterONEItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_poster_one, parent, false));
            case VIEW_TYPE_POSTER_NONE:
                return new PosterNONEItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_poster_none, parent, false));
            case VIEW_TYPE_EVENT:
            case VIEW_TYPE_GAME:
                return new ImageViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_topic_event, parent, false));
            case VIEW_TYPE_GOODS:
                return GoodsListViewHolder.getInstance_topic(parent, activity);
        }
        // Any unmatched view type falls back to the text-only topic holder.
        return TopicNoneViewHolder.getInstance(parent, activity);
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, Model model) {
        // Dispatch is by holder class, so each holder must have been created by CreateItemHolder
        // for a matching model type. The final branch assumes an ImageViewHolder holding an Event
        // or a Game.
        if (holder instanceof GoodsListViewHolder) {
            GoodsListViewHolder.bind(holder, (GoodsSimple) model, activity);
        } else if (holder instanceof TopicNoneViewHolder) {
            TopicNoneViewHolder.bind(holder, (Topic) model, activity);
        } else if (holder instanceof TopicOneViewHolder) {
            TopicOneViewHolder.bind(holder, (Topic) model, activity);
        } else if (holder instanceof TopicThreeViewHolder) {
            TopicThreeViewHolder.bind(holder, (Topic) model, activity);
        } else if (holder instanceof PosterNONEItemViewHolder) {
            Poster poster = (Poster) model;
            PosterNONEItemViewHolder viewHolder = (PosterNONEItemViewHolder) holder;
            viewHolder.vTitle.setText(poster.title);
            viewHolder.vAuthor.setText(poster.room.name);
            // Remaining coins are coins minus taken_coins, shown with the coin's min_unit. For
            // example, coins 100 and taken_coins 30 put 70 in the remaining text and 30 in the
            // taken text.
            viewHolder.vCommentCount.setText("还可以领" + (poster.coins - poster.taken_coins) + poster.coin.min_unit);
            viewHolder.vTime.setText("已领" + poster.taken_coins + poster.coin.min_unit);
            viewHolder.itemView.setOnClickListener(v -> {
                // Analytics events are sent only when LocalConfig.isVersionRelease is set; the
                // detail page opens either way.
                if (LocalConfig.isVersionRelease) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("查看项", "广告");
                    AnalySDK.trackEvent("资讯列表", map);
                }
                PosterDetailsActivity.openActivity(activity, poster);
            });
        } else if (holder instanceof PosterONEItemViewHolder) {
            Poster poster = (Poster) model;
            PosterONEItemViewHolder viewHolder = (PosterONEItemViewHolder) holder;
            viewHolder.vImage.setVisibility(View.GONE);
            viewHolder.vTitle.setText(poster.title);
            viewHolder.vAuthor.setText(poster.room.name);
            viewHolder.vCommentCount.setText("还可以领" + (poster.coins - poster.taken_coins) + poster.coin.min_unit);
            viewHolder.vTime.setText("已领" + poster.taken_coins + poster.coin.min_unit);
            viewHolder.vImage.setVisibility(View.VISIBLE);
            // The placeholder is set before loading, so a recycled row does not keep showing the
            // previous poster's image while the new one loads.
            viewHolder.vImage.setImageResource(R.drawable.image_default);
            ImageLoadUtil.GlideImage(activity, viewHolder.vImage, poster.media, R.drawable.image_default);
            viewHolder.itemView.setOnClickListener(v -> {
                if (LocalConfig.isVersionRelease) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("查看项", "广告");
                    AnalySDK.trackEvent("资讯列表", map);
                }
                PosterDetailsActivity.openActivity(activity, poster);
            });
        } else {
            ImageViewHolder viewHolder = (ImageViewHolder) holder;
            if (model instanceof Event) {
                Event event = (Event) model;
                viewHolder.imageView.setImageResource(R.drawable.image_default);
                ImageLoadUtil.GlideImage(activity, viewHolder.imageView, event.cover, R.drawable.image_default);
                viewHolder.itemView.setOnClickListener(v -> {
                    if (LocalConfig.isVersionRelease) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("查看项", "活动");
                        AnalySDK.trackEvent("资讯列表", map);
                    }
                    // Events open their link directly, with no login check.
                    EventWebActivity.openActivity(activity, event.link);
                });
            } else if (model instanceof Game) {
                Game game = (Game) model;
                viewHolder.imageView.setImageResource(R.drawable.image_default);
                ImageLoadUtil.GlideImage(activity, viewHolder.imageView, game.cover, R.drawable.image_default);
                viewHolder.itemView.setOnClickListener(v -> {
                    // Game clicks go through onClickGame, which needs a login and a server reply
                    // before anything opens.
                    onClickGame(game);
                });
            }
        }
    }

    private void onClickGame(Game game) {
        if (LocalConfig.isVersionRelease) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("查看项", "游戏");
            AnalySDK.trackEvent("资讯列表", map);
        }
        // Logged-out users are sent to login instead. When logged in, the click is recorded on the
        // server, and the web page opens with game.link and new_url only if the JSON reply has a
        // new_url key. A reply without that key opens nothing, and text that fails to parse is
        // only printed.
        if (CommonUtils.isLogin()) {
            MallDao.getInstance().saveGameClickNum(game.id, BlockNewApi.getMeId())
                    .compose(this.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<String>() {
                        @Override
                        public void _onNext(String s) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.has("new_url")) {
                                    String new_url = jsonObject.getString("new_url");
                                    EventWebActivity.openActivity(PosterListActivity.this.activity, game.link, new_url);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            CommonUtils.goLogin(activity);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Topics pick a layout by their images: an empty cover gives NONE, a cover without media_3
        // gives ONE, and both give THREE. Posters with media use the image row and those without
        // use the text-only row; any other model falls back to NONE.
        Model obj = mList.get(position);
        if (obj instanceof Topic) {
            Topic topic = (Topic) obj;
            if (TextUtils.isEmpty(topic.cover)) {
                return VIEW_TYPE_NONE;
            } else if (TextUtils.isEmpty(topic.media_3)) {
                return VIEW_TYPE_ONE;
            } else {
                return VIEW_TYPE_THREE;
            }
        } else if (obj instanceof Poster) {
            if (obj instanceof Poster) {
                if (!TextUtils.isEmpty(((Poster) obj).media)) {
                    return VIEW_TYPE_POSTER_ONE;
                } else {
                    return VIEW_TYPE_POSTER_NONE;
                }
            } else {
                return VIEW_TYPE_POSTER_ONE;
            }
        } else if (obj instanceof Event) {
            return VIEW_TYPE_EVENT;
        } else if (obj instanceof Game) {
            return VIEW_TYPE_GAME;
        } else if (obj instanceof GoodsSimple) {
            return VIEW_TYPE_GOODS;
        } else {
            return VIEW_TYPE_NONE;
        }
    }

    /**
     * Text-only poster row; its views are looked up once, by id, in the item_poster_none layout.
     */
    public class PosterNONEItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public TextView vTitle;
        public TextView vAuthor;
        public TextView vCommentCount;
        public TextView vTime;

        /**
         * Private, so only the enclosing activity can create it, which it does in
         * CreateItemHolder.
         */
        private PosterNONEItemViewHolder(View inflate) {
            super(inflate);
            vTitle = (TextView) itemView.findViewById(R.id.tv_title);
            vAuthor = (TextView) itemView.findViewById(R.id.tv_author);
            vCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            vTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Poster row with an image, built from item_poster_one. vImage is the image slot filled in
     * BindViewHolder.
     */
    public class PosterONEItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public TextView vTitle;
        public TextView vAuthor;
        public TextView vCommentCount;
        public TextView vTime;
        public ImageView vImage;

        private PosterONEItemViewHolder(View inflate) {
            super(inflate);
            vTitle = (TextView) itemView.findViewById(R.id.tv_title);
            vAuthor = (TextView) itemView.findViewById(R.id.tv_author);
            vCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            vTime = (TextView) itemView.findViewById(R.id.tv_time);
            vImage = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }

    /**
     * Single-image row from item_topic_event, used for both events and games.
     */
    public class ImageViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
