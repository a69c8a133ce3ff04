/*
 * Shows a paged home feed mixing topics, posters, events, games and goods in a LinearRecyclerView,
 * topped by a header with a banner carousel and up to five shortcut buttons. onCreate reads the
 * TopicType argument before initView runs; initView wires the header views, hands mList to the
 * list view and builds busTag from that type. loadData resets the page, banner and buttons on
 * refresh, or appends the list's current page otherwise, with all results landing in the shared
 * mList. getItemViewType picks a type code from each model's class and fields, CreateItemHolder
 * turns the code into a holder, and BindViewHolder fills that holder and sets its click target.
 */
package org.dalrorix.blocknew.ui.fragment.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mob.analysdk.AnalySDK;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.youth.banner.Banner;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.BannerData;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.Poster;
import org.dalrorix.blocknew.models.Topic;
import org.dalrorix.blocknew.models.mall.Event;
import org.dalrorix.blocknew.models.mall.Game;
import org.dalrorix.blocknew.models.mall.GoodsSimple;
import org.dalrorix.blocknew.ui.activity.home.EventWebActivity;
import org.dalrorix.blocknew.ui.activity.mall.GoodsDetailsActivity;
import org.dalrorix.blocknew.ui.activity.mall.ShopActivity;
import org.dalrorix.blocknew.ui.activity.poster.PosterDetailsActivity;
import org.dalrorix.blocknew.ui.activity.topic.TopicDetailsActivity;
import org.dalrorix.blocknew.ui.fragment.BaseFragment;
import org.dalrorix.blocknew.ui.holder.GoodsListViewHolder;
import org.dalrorix.blocknew.ui.holder.TopicNoneViewHolder;
import org.dalrorix.blocknew.ui.holder.TopicOneViewHolder;
import org.dalrorix.blocknew.ui.holder.TopicThreeViewHolder;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.glide.GlideImageLoader;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicListFragment extends BaseFragment implements LinearRecyclerView.LinearRecyclerListener,
        AbsRecyclerViewAdapter.OnItemClickListener {

    /**
     * Bound from R.id.lrv by TopicListFragment_ViewBinding; it hosts the header, shows the rows
     * and supplies the page value for loads.
     */
    @BindView(R.id.lrv)
    public LinearRecyclerView linearRecyclerView;
    /**
     * The same object is passed to setModelList in initView, so loadData changes what the list
     * displays, and getItemViewType and onItemClick index into it.
     */
    protected ArrayList<Model> mList = new ArrayList<>();
    RelativeLayout rlImageWheel;
    /**
     * btns, btnIvs and btnTvs are filled in header order, so index i in each refers to the same
     * shortcut slot that setBtns fills from item i of the config.
     */
    ArrayList<View> btns = new ArrayList<>();
    ArrayList<ImageView> btnIvs = new ArrayList<>();
    ArrayList<TextView> btnTvs = new ArrayList<>();

    private String mTopicType;
    /**
     * Type codes returned by getItemViewType and switched on in CreateItemHolder; each must stay
     * distinct for the mapping to hold.
     */
    public static final int VIEW_TYPE_NONE = 0;
    public static final int VIEW_TYPE_ONE = 1;
    public static final int VIEW_TYPE_THREE = 3;
    public static final int VIEW_TYPE_POSTER = 4;
    public static final int VIEW_TYPE_EVENT = 5;
    public static final int VIEW_TYPE_GAME = 6;
    public static final int VIEW_TYPE_POSTER_ONE = 7;
    public static final int VIEW_TYPE_POSTER_NONE = 8;
    public static final int VIEW_TYPE_GOODS = 9;

    /**
     * Without arguments mTopicType stays null, and string concatenation in initView then ends
     * busTag with the text null.
     */
    public static TopicListFragment getInstance() {
        return new TopicListFragment();
    }

    /**
     * Stores the type under the TopicType key in the fragment arguments, where onCreate reads it
     * back.
     */
    public static TopicListFragment getInstance(String topicType) {
        TopicListFragment baseFragment = new TopicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TopicType", topicType);
        baseFragment.setArguments(bundle);
        return baseFragment;
    }

    @Override
    public void initView() {
        super.initView();
        // Header views are looked up once here; loadBanner and setBtns later write into
        // rlImageWheel and the button lists, so they depend on this having run.
        initHead();

        linearRecyclerView.setLinearRecyclerListener(this);
        linearRecyclerView.setModelList(mList);
        linearRecyclerView.setItemClickListener(this);

        // mTopicType was read in onCreate, which runs before the view is built, so the tag already
        // has its type suffix here.
        busTag = "topic_update" + mTopicType;

        // When the view is rebuilt after a load has already subscribed but the list is still
        // empty, a refresh is started; going through the main-thread scheduler runs it after
        // initView returns instead of inline.
        if (!isFirst && mList.size() == 0) {
            Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> linearRecyclerView.refreshData_show());
        }

    }

    void initHead() {
        View headView = linearRecyclerView.getHeadView();
        View btn0 = headView.findViewById(R.id.btn_0);
        View btn1 = headView.findViewById(R.id.btn_1);
        View btn2 = headView.findViewById(R.id.btn_2);
        View btn3 = headView.findViewById(R.id.btn_3);
        View btn4 = headView.findViewById(R.id.btn_4);
        btns.add(btn0);
        btns.add(btn1);
        btns.add(btn2);
        btns.add(btn3);
        btns.add(btn4);

        ImageView iv0 = (ImageView) headView.findViewById(R.id.iv0);
        ImageView iv1 = (ImageView) headView.findViewById(R.id.iv1);
        ImageView iv2 = (ImageView) headView.findViewById(R.id.iv2);
        ImageView iv3 = (ImageView) headView.findViewById(R.id.iv3);
        ImageView iv4 = (ImageView) headView.findViewById(R.id.iv4);
        btnIvs.add(iv0);
        btnIvs.add(iv1);
        btnIvs.add(iv2);
        btnIvs.add(iv3);
        btnIvs.add(iv4);

        TextView tv0 = (TextView) headView.findViewById(R.id.tv0);
        TextView tv1 = (TextView) headView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) headView.findViewById(R.id.tv2);
        TextView tv3 = (TextView) headView.findViewById(R.id.tv3);
        TextView tv4 = (TextView) headView.findViewById(R.id.tv4);
        btnTvs.add(tv0);
        btnTvs.add(tv1);
        btnTvs.add(tv2);
        btnTvs.add(tv3);
        btnTvs.add(tv4);

        rlImageWheel = (RelativeLayout) headView.findViewById(R.id.rlImageWheel);

        _initBanner();
    }

    /**
     * Sizes the banner container to the server-configured aspect ratio across the full window
     * width.
     */
    private void _initBanner() {
        ViewGroup.LayoutParams bannerParams = rlImageWheel.getLayoutParams();
        int width = SpDao.getSeverConfigByKey_int("banner-width");
        int height = SpDao.getSeverConfigByKey_int("banner-height");
        // Example: banner-width 750, banner-height 300 and a 1080 px window give 1080 / 750 * 300
        // = 432 px; the float result is truncated to int.
        bannerParams.height = (int) (BlockNewApplication.getWindWidth() * 1.0f / width * height);
        rlImageWheel.setLayoutParams(bannerParams);
    }

    /**
     * Fetches banner entries and replaces the container contents; the request is tied to the
     * activity lifecycle and also registered with addDisposable, like the list request.
     */
    private void loadBanner() {
        MallDao.getInstance().getDiscoverInfoBanner()
                .compose(activity.bindToLifecycle())
                .subscribe(new RxSubscriber<ArrayList<BannerData>>() {
                    @Override
                    public void _onNext(ArrayList<BannerData> objects) {
                        // URLs are collected in entry order, so carousel index i matches
                        // objects.get(i) in the click handler.
                        ArrayList<String> imageUrlList = new ArrayList<>();
                        for (BannerData bannerData : objects) {
                            imageUrlList.add(bannerData.banner);
                        }
                        if (objects != null && objects.size() > 0) {//有轮播数据的时候才显示出来
                            // Old views are removed first so repeated refreshes do not stack
                            // carousels.
                            rlImageWheel.removeAllViews();
                            Banner bannerSimple = GlideImageLoader.getBannerSimple(activity, imageUrlList);
                            // The click target depends on the entry's type: 0 opens the shop with
                            // link, 1 the goods details, 2 the event web page; any other type
                            // opens nothing.
                            bannerSimple.setOnBannerListener(index -> {
                                // Analytics events go out only when LocalConfig.isVersionRelease
                                // is set; the same guard wraps every tracking call in this class.
                                if (LocalConfig.isVersionRelease) {
                                    HashMap<String, Object> logMap = new HashMap<>();
                                    logMap.put("功能点", "轮播图");
                                    AnalySDK.trackEvent("发现页", logMap);
                                }
                                if (objects.get(index).type == 0) {
                                    String link = objects.get(index).link;
                                    ShopActivity.openActivity(activity, link);

                                } else if (1 == objects.get(index).type) {
                                    GoodsDetailsActivity.openActivity(activity, objects.get(index).link);

                                } else if (2 == objects.get(index).type) {
                                    EventWebActivity.openActivity(activity, objects.get(index).link);

                                }
                            });
                            rlImageWheel.addView(bannerSimple);
                        }
                    }

                    @Override
                    public void _onSubscribe(Disposable d) {
                        super._onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Fetches the shortcut config on a new thread and hands the raw response to setBtns on the
     * main thread, where the header views may be changed.
     */
    private void loadBtns() {
        BlockNewApi.getInstance().postUrl(LocalConfig.MAIN_CONFIG_URL)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<String>() {
                    @Override
                    public void _onNext(String s) {
                        setBtns(s);
                    }
                });
    }

    /**
     * Expects a JSON object whose list.items array holds one entry per header button, each with
     * optional image, title, schema and parameters keys.
     */
    private void setBtns(String s) {
        try {
            JSONObject object0 = new JSONObject(s);
            JSONObject object1 = object0.getJSONObject("list");
            JSONArray array = object1.getJSONArray("items");
            for (int i = 0; i < array.length(); i++) {
                // Item i makes button i visible; buttons with no matching item keep whatever
                // visibility they already had.
                btns.get(i).setVisibility(View.VISIBLE);
                JSONObject object = array.getJSONObject(i);
                if (object.has("image")) {
                    ImageLoadUtil.GlideImage(TopicListFragment.this, btnIvs.get(i), object.getString("image"));
                }
                if (object.has("title")) {
                    btnTvs.get(i).setText(object.getString("title"));
                }
                // A click action is attached only when schema is present; without parameters an
                // empty JSONObject is passed, so parseScheme gets an object in both cases.
                if (object.has("schema")) {
                    String schema = object.getString("schema");
                    if (object.has("parameters")) {
                        JSONObject parameters = object.getJSONObject("parameters");
                        btns.get(i).setOnClickListener(view -> CommonUtils.parseScheme(activity, schema, parameters));
                    } else {
                        btns.get(i).setOnClickListener(view -> CommonUtils.parseScheme(activity, schema, new JSONObject()));
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error ends the loop, keeping the buttons already filled and leaving the
            // remaining ones as they were.
            e.printStackTrace();
        }
    }

    @Override
    public void loadData(boolean isRefresh) {

        // Nothing has subscribed yet on the first load; on later refreshes dispose() runs before
        // any new request is started.
        if (!isFirst && isRefresh) {
            dispose();
        }
        // Banner and buttons are reloaded only on refresh; loading further pages keeps them as
        // they are.
        if (isRefresh) {
            loadBanner();
            loadBtns();
        }

        // A refresh always requests index 0; otherwise the list's own getPage value is sent
        // unchanged.
        int index = isRefresh ? 0 : linearRecyclerView.getPage();

        // The request is tied to the fragment's view and is dropped at DESTROY_VIEW, so no result
        // reaches a destroyed list.
        MallDao.getInstance().getAppHomeList(index, Filters.pageSize)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RxSubscriber<ArrayList<Model>>() {
                    @Override
                    public void _onNext(ArrayList<Model> objects) {
                        // The size of this page, taken before merging, decides whether more pages
                        // are expected.
                        int pageSize = objects.size();
                        if (isRefresh) {
                            // Clearing only on refresh makes a refresh replace the rows while a
                            // page load appends to them.
                            mList.clear();
                        }
                        mList.addAll(objects);

                        linearRecyclerView.showList();
                        // Example: with Filters.pageSize 20, a page of 12 items marks the end of
                        // the feed; a full page of 20 leaves paging open.
                        if (pageSize < Filters.pageSize) {
                            linearRecyclerView.showNoMore(true);
                        }
                    }

                    @Override
                    public void _onSubscribe(Disposable d) {
                        super._onSubscribe(d);
                        addDisposable(d);
                        // Clearing isFirst here enables the dispose() step on later refreshes and
                        // the empty-list refresh in initView.
                        isFirst = false;
                    }
                });
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_NONE:
                return TopicNoneViewHolder.getInstance(parent, activity);
            case VIEW_TYPE_ONE:
                return TopicOneViewHolder.getInstance(parent, activity);
            case VIEW_TYPE_THREE:
                return TopicThreeViewHolder.getInstance(parent, activity);
            case VIEW_TYPE_EVENT:
                View eventView = LayoutInflater.from(activity).inflate(R.layout.item_topic_event, parent, false);
                return new ImageViewHolder(eventView);
            case VIEW_TYPE_POSTER_ONE:
                View posterItemView = LayoutInflater.from(activity).inflate(R.layout.item_poster_one, parent, false);
                return new PosterONEItemViewHolder(posterItemView);
            case VIEW_TYPE_POSTER_NONE:
                View posterItemView1 = LayoutInflater.from(activity).inflate(R.layout.item_poster_none, parent, false);
                return new PosterNONEItemViewHolder(posterItemView1);
            case VIEW_TYPE_GAME:
                View gameView = LayoutInflater.from(activity).inflate(R.layout.item_topic_event, parent, false);
                return new ImageViewHolder(gameView);
            case VIEW_TYPE_GOODS:
                return GoodsListViewHolder.getInstance_topic(parent, activity);
        }
        return TopicNoneViewHolder.getInstance(parent, activity);
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, Model item) {
        if (holder instanceof GoodsListViewHolder) {
            GoodsSimple goodsSimple = (GoodsSimple) item;
            GoodsListViewHolder.bind(holder, goodsSimple, activity);
        } else if (holder instanceof TopicNoneViewHolder) {

            Topic topic = (Topic) item;
            TopicNoneViewHolder.bind(holder, topic, activity);

        } else if (holder instanceof TopicOneViewHolder) {

            Topic topic = (Topic) item;
            TopicOneViewHolder.bind(holder, topic, activity);

        } else if (holder instanceof TopicThreeViewHolder) {

            Topic topic = (Topic) item;
            TopicThreeViewHolder.bind(holder, topic, activity);

        } else if (holder instanceof PosterNONEItemViewHolder) {
            Poster poster = (Poster) item;
            PosterNONEItemViewHolder h = (PosterNONEItemViewHolder) holder;
            h.vTitle.setText(poster.title);
            h.vAuthor.setText(poster.room.name);
            // Shows coins minus taken_coins followed by the coin's min_unit; for 100 coins with 30
            // taken, the number shown is 70.
            h.vCommentCount.setText("还可以领" + (poster.coins - poster.taken_coins) + poster.coin.min_unit);
            h.vTime.setText("已领" + poster.taken_coins + poster.coin.min_unit);
            // The listener is replaced on every bind so a reused holder opens the poster it now
            // shows, not an earlier one.
            h.itemView.setOnClickListener(view -> {
                if (LocalConfig.isVersionRelease) {
                    HashMap<String, Object> logMap = new HashMap<>();
                    logMap.put("查看项", "广告");
                    AnalySDK.trackEvent("资讯列表", logMap);
                }
                PosterDetailsActivity.openActivity(activity, poster);
            });

        } else if (holder instanceof PosterONEItemViewHolder) {
            Poster poster = (Poster) item;
            PosterONEItemViewHolder h = (PosterONEItemViewHolder) holder;
            h.vImage.setVisibility(View.GONE);
            h.vTitle.setText(poster.title);
            h.vAuthor.setText(poster.room.name);
            h.vCommentCount.setText("还可以领" + (poster.coins - poster.taken_coins) + poster.coin.min_unit);
            h.vTime.setText("已领" + poster.taken_coins + poster.coin.min_unit);
            h.vImage.setVisibility(View.VISIBLE);
            // The placeholder is set before the async load so a reused holder does not keep
            // showing the previous poster's image while the new one loads.
            h.vImage.setImageResource(R.drawable.image_default);
            ImageLoadUtil.GlideImage(activity, h.vImage, poster.media, R.drawable.image_default);
            h.itemView.setOnClickListener(view -> {
                if (LocalConfig.isVersionRelease) {
                    HashMap<String, Object> logMap = new HashMap<>();
                    logMap.put("查看项", "广告");
                    AnalySDK.trackEvent("资讯列表", logMap);
                }
                PosterDetailsActivity.openActivity(activity, poster);
            });

        } else {
            // Every other holder is the ImageViewHolder used for events and games; the model's
            // class then picks the image field and the click action.
            ImageViewHolder h = (ImageViewHolder) holder;

            if (item instanceof Event) {
                Event event = (Event) item;
                h.imageView.setImageResource(R.drawable.image_default);
                ImageLoadUtil.GlideImage(this, h.imageView, event.cover, R.drawable.image_default);
                // Events open their link directly, with no login check, unlike games.
                h.itemView.setOnClickListener(view -> {
                    if (LocalConfig.isVersionRelease) {
                        HashMap<String, Object> logMap = new HashMap<>();
                        logMap.put("查看项", "活动");
                        AnalySDK.trackEvent("资讯列表", logMap);
                    }
                    EventWebActivity.openActivity(activity, event.link);
                });

            } else if (item instanceof Game) {
                Game game = (Game) item;
                h.imageView.setImageResource(R.drawable.image_default);
                ImageLoadUtil.GlideImage(this, h.imageView, game.cover, R.drawable.image_default);
                h.itemView.setOnClickListener(view -> {
                    onClickGame(game);
                });
            }

        }


    }

    /**
     * Records the click, then for a logged-in user reports it with the game id and the current
     * user's id; the reply may carry new_url, which opens together with game.link in the web
     * activity. Without a login the user is sent to the login screen and nothing is reported.
     */
    private void onClickGame(Game game) {
        if (LocalConfig.isVersionRelease) {
            HashMap<String, Object> logMap = new HashMap<>();
            logMap.put("查看项", "游戏");
            AnalySDK.trackEvent("资讯列表", logMap);
        }
        if (CommonUtils.isLogin()) {
            MallDao.getInstance()
                    .saveGameClickNum(game.id, BlockNewApi.getMeId())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<String>() {
                        @Override
                        public void _onNext(String s) {
                            try {
                                JSONObject object = new JSONObject(s);
                                // When the reply lacks new_url, no page opens.
                                if (object.has("new_url")) {
                                    String new_url = object.getString("new_url");
                                    EventWebActivity.openActivity(activity, game.link, new_url);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            CommonUtils.goLogin(this.activity);
        }
    }

    /**
     * Holder for the image-only event and game rows; the inflated layout must contain an ImageView
     * with id R.id.image.
     */
    public class ImageViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Topics: an empty or null cover gives the text-only row, a cover without media_3 the
        // single-image row, and both the three-image row. Posters split on media into the
        // one-image and no-image rows.
        Model item = mList.get(position);
        if (item instanceof Topic) {
            Topic topic = (Topic) item;
            if (TextUtils.isEmpty(topic.cover)) {
                return VIEW_TYPE_NONE;
            } else if (TextUtils.isEmpty(topic.media_3)) {
                return VIEW_TYPE_ONE;
            } else {
                return VIEW_TYPE_THREE;
            }
        } else if (item instanceof Poster) {
            if (item instanceof Poster) {
                Poster poster = (Poster) item;
                if (!TextUtils.isEmpty(poster.media)) {
                    return VIEW_TYPE_POSTER_ONE;
                } else {
                    return VIEW_TYPE_POSTER_NONE;
                }
            } else {
                return VIEW_TYPE_POSTER_ONE;
            }

        } else if (item instanceof Event) {
            return VIEW_TYPE_EVENT;
        } else if (item instanceof Game) {
            return VIEW_TYPE_GAME;
        } else if (item instanceof GoodsSimple) {
            return VIEW_TYPE_GOODS;
        }
        // Any other model class is shown with the no-cover topic holder.
        return VIEW_TYPE_NONE;
    }

    /**
     * Looks up tv_title, tv_name, tv_left, tv_taken and iv_image in the view it is given.
     */
    public class PosterItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

        public TextView vTitle;
        public TextView vName;
        public TextView vLeftCoin;
        public TextView vTakenCoin;
        public ImageView vImage;

        public PosterItemViewHolder(View itemView) {
            super(itemView);
            vTitle = (TextView) itemView.findViewById(R.id.tv_title);
            vName = (TextView) itemView.findViewById(R.id.tv_name);
            vLeftCoin = (TextView) itemView.findViewById(R.id.tv_left);
            vTakenCoin = (TextView) itemView.findViewById(R.id.tv_taken);
            vImage = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }

    /**
     * Holder for posters with media; its private constructor is still reachable from
     * CreateItemHolder because this is an inner class of the fragment.
     */
    public class PosterONEItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

        public TextView vTitle;
        public TextView vAuthor;
        public TextView vCommentCount;
        public TextView vTime;
        public ImageView vImage;

        private PosterONEItemViewHolder(View itemView) {
            super(itemView);
            vTitle = (TextView) itemView.findViewById(R.id.tv_title);
            vAuthor = (TextView) itemView.findViewById(R.id.tv_author);
            vCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            vTime = (TextView) itemView.findViewById(R.id.tv_time);
            vImage = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }

    /**
     * Same views as the one-image holder minus the image, matching the item_poster_none layout.
     */
    public class PosterNONEItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

        public TextView vTitle;
        public TextView vAuthor;
        public TextView vCommentCount;
        public TextView vTime;

        private PosterNONEItemViewHolder(View itemView) {
            super(itemView);
            vTitle = (TextView) itemView.findViewById(R.id.tv_title);
            vAuthor = (TextView) itemView.findViewById(R.id.tv_author);
            vCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            vTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment comes from getInstance() without a type, which
        // leaves mTopicType null.
        if (getArguments() != null) {
            mTopicType = getArguments().getString("TopicType");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_topic_list;
    }

    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        if (LocalConfig.isVersionRelease) {
            HashMap<String, Object> logMap = new HashMap<>();
            logMap.put("查看项", "看资讯");
            AnalySDK.trackEvent("资讯列表", logMap);
        }

        // Passes the model at position, the position itself and busTag as extras to the topic
        // details screen.
        SwitchActivityUtil.startActivity(activity, new Intent(activity, TopicDetailsActivity.class)
                .putExtra("extra_topic", mList.get(position))
                .putExtra("extra_topic_pos", position)
                .putExtra("extra_topic_bustag", busTag));
    }

    /**
     * Set in initView from mTopicType and passed to TopicDetailsActivity with each item click.
     */
    public String busTag;
}
