/*
 * Builds a discovery screen: a banner carousel, four game-room cards and two lists (H5 games and
 * other items) filled from MallDao requests, plus fixed entries that open other screens on tap.
 * initView collects the four bound views of each card field into index-aligned lists and then
 * calls initData, which starts all four loads; login-success and logout events re-run every load
 * except the banner. loadGameData stores its shuffled room list in mList, and the card click
 * handlers read that list by index to call _joinRoom. _joinRoom checks login, fetches the room and
 * the user's membership, and then opens the game, joins the group first, or opens an application
 * screen.
 */
package org.dalrorix.blocknew.ui.fragment.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.mob.analysdk.AnalySDK;
import com.youth.banner.Banner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.models.BannerData;
import org.dalrorix.blocknew.models.GameCategory;
import org.dalrorix.blocknew.models.Member;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.models.mall.GameH5Bean;
import org.dalrorix.blocknew.models.mall.GameHomeBean;
import org.dalrorix.blocknew.ui.activity.game.Game2Activity;
import org.dalrorix.blocknew.ui.activity.game.GameH5Activity;
import org.dalrorix.blocknew.ui.activity.game.GameHomeActivity;
import org.dalrorix.blocknew.ui.activity.home.EventWebActivity;
import org.dalrorix.blocknew.ui.activity.home.MallActivity;
import org.dalrorix.blocknew.ui.activity.im.ApplyGroupMessageEditActivity;
import org.dalrorix.blocknew.ui.activity.mall.GoodsDetailsActivity;
import org.dalrorix.blocknew.ui.activity.mall.ShopActivity;
import org.dalrorix.blocknew.ui.activity.poster.PosterListActivity;
import org.dalrorix.blocknew.ui.activity.room.RoomListActivity;
import org.dalrorix.blocknew.ui.activity.topic.InformationActivity;
import org.dalrorix.blocknew.ui.fragment.BaseFragment;
import org.dalrorix.blocknew.ui.holder.GameH5Adapter;
import org.dalrorix.blocknew.ui.holder.GameItemInfoAdapter;
import org.dalrorix.blocknew.ui.view.NoScrollListView;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Logout;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Success;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.SpUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.glide.GlideImageLoader;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * 发现页
 */
public class InfoFragment extends BaseFragment {

    /**
     * Container for the carousel; each successful banner load empties it and adds a new Banner, or
     * hides it when the response is empty.
     */
    @BindView(R.id.rlImageWheel)
    RelativeLayout rlImageWheel;

    /**
     * The four cards share a layout; the list fields below hold card n's views at index n-1, which
     * is also the index of the room it shows in mList.
     */
    @BindView(R.id.tv_difficulty_1)
    TextView tvDifficulty1;
    @BindView(R.id.tv_player_number_1)
    TextView tvPlayerNumber1;
    @BindView(R.id.tv_bet_number_1)
    TextView tvBetNumber1;

    @BindView(R.id.tv_difficulty_2)
    TextView tvDifficulty2;
    @BindView(R.id.tv_player_number_2)
    TextView tvPlayerNumber2;
    @BindView(R.id.tv_bet_number_2)
    TextView tvBetNumber2;

    @BindView(R.id.tv_difficulty_3)
    TextView tvDifficulty3;
    @BindView(R.id.tv_player_number_3)
    TextView tvPlayerNumber3;
    @BindView(R.id.tv_bet_number_3)
    TextView tvBetNumber3;

    @BindView(R.id.tv_difficulty_4)
    TextView tvDifficulty4;
    @BindView(R.id.tv_player_number_4)
    TextView tvPlayerNumber4;
    @BindView(R.id.tv_bet_number_4)
    TextView tvBetNumber4;

    /**
     * Both lists get a freshly built adapter on every successful response rather than updating an
     * existing one.
     */
    @BindView(R.id.list_view)
    NoScrollListView listView;
    @BindView(R.id.list_view_info)
    NoScrollListView listViewInfo;

    private List<GameH5Bean> gameH5Beans = new ArrayList<>();

    /**
     * These lists are filled in initView in card order, and loadGameData indexes them from 0 to 3,
     * so each must hold exactly the four card views in the same order.
     */
    private List<TextView> tvDifficultys;
    private List<TextView> tvPlayerNumbers;
    private List<TextView> tvBetNumbers;
    /**
     * Index-aligned with the ticks array in loadGameData: a room whose max_play_tick is 15 gets
     * the first label, 3 gets the fifth.
     */
    private String[] difficultys = {"悠闲场", "平稳场", "快速场", "极速场", "神速场"};

    @BindView(R.id.layout_bg_1)
    LinearLayout layoutBg1;
    @BindView(R.id.layout_bg_2)
    LinearLayout layoutBg2;
    @BindView(R.id.layout_bg_3)
    LinearLayout layoutBg3;
    @BindView(R.id.layout_bg_4)
    LinearLayout layoutBg4;
    /**
     * Card backgrounds, loaded from each room's background_image by loadGameData.
     */
    private List<LinearLayout> layoutBgs;

    @BindView(R.id.game_advertisement_1)
    TextView gameAdvertisement1;
    @BindView(R.id.game_advertisement_2)
    TextView gameAdvertisement2;
    @BindView(R.id.game_advertisement_3)
    TextView gameAdvertisement3;
    @BindView(R.id.game_advertisement_4)
    TextView gameAdvertisement4;
    /**
     * Card titles: the room's advertisement text, or its name when that is empty.
     */
    private List<TextView> gameAdvertisements;

    /**
     * Last room list in its shuffled display order; empty until the first load succeeds, so card
     * taps before that do nothing.
     */
    private List<GameHomeBean> mList = new ArrayList<>();
    private GameH5Adapter adapter;
    private GameItemInfoAdapter adapterItemInfo;

    @OnClick({R.id.layout_shopping, R.id.layout_ad, R.id.layout_information, R.id.layout_rob,
            R.id.layout_hot_group, R.id.layout_spell, R.id.layout_jd, R.id.layout_play, R.id.game_more,
            R.id.iv_refresh, R.id.card_view_1, R.id.card_view_2, R.id.card_view_3, R.id.card_view_4})
    void onClick(View view) {
        // Each entry opens a screen; several also record an analytics event tagged with their
        // feature label.
        switch (view.getId()) {
            case R.id.iv_refresh://刷新列表
                // loadGameData hides this loading indicator on both success and error.
                activity.showLoading();
                loadGameData();
                break;
            case R.id.card_view_1:
                // Each card handler acts only when mList holds at least four rooms; with three
                // rooms loaded, no card responds even though three cards were filled.
                if (mList.size() > 3) {
                    // Passes the id, category and name of the room at the card's own index,
                    // matching what loadGameData displayed there.
                    _joinRoom(mList.get(0).room_id, mList.get(0).game_category_id, mList.get(0).name);
                }
                break;
            case R.id.card_view_2:
                if (mList.size() > 3) {
                    _joinRoom(mList.get(1).room_id, mList.get(1).game_category_id, mList.get(1).name);
                }
                break;
            case R.id.card_view_3:
                if (mList.size() > 3) {
                    _joinRoom(mList.get(2).room_id, mList.get(2).game_category_id, mList.get(2).name);
                }
                break;
            case R.id.card_view_4:
                if (mList.size() > 3) {
                    _joinRoom(mList.get(3).room_id, mList.get(3).game_category_id, mList.get(3).name);
                }
                break;
            case R.id.game_more://更多玩法
                startActivity(new Intent(activity, GameHomeActivity.class));
                break;
            case R.id.layout_ad:
                // Analytics events are only sent when the release flag is set; the navigation
                // happens either way.
                if (LocalConfig.isVersionRelease) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("功能点", "赚牛刀");
                    AnalySDK.trackEvent("发现页", map);
                }
                PosterListActivity.openActivity(activity);
                break;
            case R.id.layout_information:
                if (LocalConfig.isVersionRelease) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("功能点", "资讯");
                    AnalySDK.trackEvent("发现页", map);
                }
                SwitchActivityUtil.startActivity(activity, new Intent(activity, InformationActivity.class));
                break;
            case R.id.layout_hot_group:
                if (LocalConfig.isVersionRelease) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("功能点", "热门群");
                    AnalySDK.trackEvent("发现页", map);
                }
                // An empty Conditions set is passed, so the room list screen receives no filter.
                RoomListActivity.openActivity(activity, Conditions.build(), "热门群");
                break;
            case R.id.layout_play:
                if (LocalConfig.isVersionRelease) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("功能点", "玩游戏");
                    AnalySDK.trackEvent("发现页", map);
                }
                GameH5Activity.startActivity(activity);
                break;
            case R.id.layout_rob:
                // Unlike the other entries, this one opens the page before recording the event.
                EventWebActivity.openActivityJustUrl(activity, "https://www.app.example/h5/#/list", "抢大奖");
                if (LocalConfig.isVersionRelease) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("功能点", "抢大奖");
                    AnalySDK.trackEvent("发现页", map);
                }
                break;
            case R.id.layout_shopping:
                // Opens the mall with no analytics event.
                MallActivity.openActivity(activity);
                break;
        }
    }

    @Override
    protected void initView() {
        // The lists are rebuilt here because they are only valid after view binding has filled the
        // @BindView fields.
        tvDifficultys = new ArrayList<>();
        tvPlayerNumbers = new ArrayList<>();
        tvBetNumbers = new ArrayList<>();
        layoutBgs = new ArrayList<>();
        gameAdvertisements = new ArrayList<>();
        tvDifficultys.add(tvDifficulty1);
        tvDifficultys.add(tvDifficulty2);
        tvDifficultys.add(tvDifficulty3);
        tvDifficultys.add(tvDifficulty4);
        tvPlayerNumbers.add(tvPlayerNumber1);
        tvPlayerNumbers.add(tvPlayerNumber2);
        tvPlayerNumbers.add(tvPlayerNumber3);
        tvPlayerNumbers.add(tvPlayerNumber4);
        tvBetNumbers.add(tvBetNumber1);
        tvBetNumbers.add(tvBetNumber2);
        tvBetNumbers.add(tvBetNumber3);
        tvBetNumbers.add(tvBetNumber4);
        layoutBgs.add(layoutBg1);
        layoutBgs.add(layoutBg2);
        layoutBgs.add(layoutBg3);
        layoutBgs.add(layoutBg4);
        gameAdvertisements.add(gameAdvertisement1);
        gameAdvertisements.add(gameAdvertisement2);
        gameAdvertisements.add(gameAdvertisement3);
        gameAdvertisements.add(gameAdvertisement4);
        // Starts the first loads once all views are bound and collected.
        initData();

        // Login success and logout both reload every section, because the H5 game list and the
        // other items are requested with the current user's id.
        registerRxBus(RxBusEvent_Success.class, t -> {
            loadGameData();
            loadGameH5Data();
            loadItemData();
        });
        registerRxBus(RxBusEvent_Logout.class, t -> {
            loadGameData();
            loadGameH5Data();
            loadItemData();
        });
    }

    @Override
    protected void initData() {
        // The four requests run independently; each updates only its own section.
        loadbanner();
        loadGameData();
        loadGameH5Data();
        loadItemData();
    }

    /**
     * Fetches banner entries, builds a carousel of their images and routes a tap by the tapped
     * entry's type.
     */
    private void loadbanner() {
        MallDao.getInstance().getDiscoverInfoBanner()
                .compose(activity.bindToLifecycle())
                .subscribe(new RxSubscriber<ArrayList<BannerData>>() {
                    @Override
                    public void _onNext(ArrayList<BannerData> list) {
                        // Image strings are collected in response order, so carousel position p
                        // corresponds to list.get(p) in the tap handler.
                        ArrayList<String> list1 = new ArrayList<>();
                        for (BannerData data : list) {
                            list1.add(data.banner);
                        }
                        if (list != null && list.size() > 0) {
                            rlImageWheel.setVisibility(View.VISIBLE);
                            // Clearing first keeps repeated loads from stacking several carousels
                            // in the container.
                            rlImageWheel.removeAllViews();
                            Banner bannerSimple = GlideImageLoader.getBannerSimple(activity, list1);
                            // Type 0 opens a shop and 1 a goods detail page with the entry's link;
                            // 2 opens a web page and 5 a room chat, both only when logged in; any
                            // other type does nothing.
                            bannerSimple.setOnBannerListener(position -> {
                                if (LocalConfig.isVersionRelease) {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("功能点", "轮播图");
                                    AnalySDK.trackEvent("发现页", map);
                                }
                                if (list.get(position).type == 0) {
                                    String link = list.get(position).link;
                                    ShopActivity.openActivity(activity, link);

                                } else if (1 == list.get(position).type) {
                                    GoodsDetailsActivity.openActivity(activity, list.get(position).link);

                                } else if (2 == list.get(position).type) {
                                    if (CommonUtils.isLogin())
                                        EventWebActivity.openActivity(activity, list.get(position).link);
                                    else
                                        CommonUtils.goLogin(activity);
                                } else if (5 == list.get(position).type) {
                                    // Type 5 looks the room up by the entry's room_id and opens
                                    // its game chat only when a room comes back; errors are just
                                    // printed.
                                    if (CommonUtils.isLogin())
                                        BlockNewApi.getInstance().queryOne(Room.class, Conditions.build("id", list.get(position).room_id))
                                                .compose(InfoFragment.this.bindToLifecycle())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(room -> {
                                                    if (room != null) {
                                                        IMUtil.openGameChat(activity, room.id, room.name, "5");
                                                    }
                                                }, Throwable::printStackTrace);
                                    else
                                        CommonUtils.goLogin(activity);
                                }

                            });
                            rlImageWheel.addView(bannerSimple);
                        } else {
                            rlImageWheel.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void _onSubscribe(Disposable d) {
                        super._onSubscribe(d);
                        // Registers the subscription with the fragment as well, in addition to the
                        // activity lifecycle binding above.
                        InfoFragment.this.addDisposable(d);
                    }
                });
    }

    /**
     * Requests the H5 game list for the current user id with the fixed argument "1" and shows the
     * response in listView.
     */
    private void loadGameH5Data() {
        MallDao.getInstance()
                .getH5GameList(BlockNewApi.getMeId(), "1")
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> {
                    // Replacing the adapter discards whatever the previous response showed.
                    adapter = new GameH5Adapter(activity, map);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }, e -> {

                });
    }

    /**
     * 获取发现页其他功能项
     */
    private void loadItemData() {
        // Requests the other discovery items for the current user id and shows them in
        // listViewInfo.
        MallDao.getInstance().getDiscoverOtherItem(BlockNewApi.getMeId())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> {
                    adapterItemInfo = new GameItemInfoAdapter(activity, map);
                    listViewInfo.setAdapter(adapterItemInfo);
                    adapterItemInfo.notifyDataSetChanged();
                }, e -> {

                });

    }


    /**
     * Fills the four game cards with four of the hall's rooms, picked afresh on each load (换一批).
     */
    private void loadGameData() {
        // Requests the room list for the current user id with argument 0; runs at start, on
        // refresh and on login or logout.
        MallDao.getInstance()
                .getGameRoomList(BlockNewApi.getMeId(), 0)
                .compose(bindToLifecycle())
                .subscribe(list -> {
                    // Hiding the indicator first means a refresh spinner clears even if filling
                    // the cards throws.
                    activity.hintLoading();
                    // Shuffling in place and then reading the first four entries gives a different
                    // selection from the same response on each load.
                    Collections.shuffle(list);
                    // mList keeps the shuffled order so a card tap resolves to the room shown on
                    // that card.
                    mList = list;
                    int[] ticks = {15, 10, 7, 5, 3};
                    // With fewer than four rooms, the remaining cards keep whatever an earlier
                    // load put in them.
                    for (int i = 0; i < 4 && i < list.size(); i++) {
                        GameHomeBean game = list.get(i);
                        gameAdvertisements.get(i).setText(TextUtils.isEmpty(game.advertisement) ? game.name : game.advertisement);
                        tvPlayerNumbers.get(i).setText(game.player_number + "");
                        // Bet and unit are joined with no separator.
                        tvBetNumbers.get(i).setText(game.bet + game.unit);
                        // Linear match against the tick table: max_play_tick 7 equals ticks[2], so
                        // the label is difficultys[2]; a value not in the table leaves the
                        // previous label in place.
                        for (int t = 0; t < ticks.length; t++) {
                            if (ticks[t] == game.max_play_tick) {
                                tvDifficultys.get(i).setText(difficultys[t]);
                            }
                        }
                        // An empty background_image skips loading, so the card keeps its previous
                        // background.
                        if (!TextUtils.isEmpty(game.background_image)) {
                            ImageLoadUtil.GlideBgImage(activity, game.background_image, layoutBgs.get(i));
                        }
                    }
                }, e -> activity.hintLoading());
    }


    /**
     * Sends a logged-out user to login; otherwise fetches the room, then the current user's
     * membership in it, and picks the next screen from those two results.
     */
    public void _joinRoom(String room_id, String gameId, String gameName) {
        if (CommonUtils.isLogin()) {
            BlockNewApi.getInstance()
                    .queryOne(Room.class, Conditions.build("id", room_id))
                    .compose(activity.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(room_bean -> {
                        // Membership is read by room_id plus the current user's id; a non-empty
                        // result means the user already belongs to the room.
                        BlockNewApi
                                .getInstance()
                                .query_new(Member.class, Conditions.build("room_id", room_id).add("customer_id", BlockNewApi.getMeId()))
                                .compose(
                                        bindToLifecycle())
                                .observeOn(
                                        AndroidSchedulers.mainThread())
                                .subscribe(list -> {
                                    // A member goes straight to the game screen, using the
                                    // background image of the matching cached game category.
                                    if (list.size() > 0) {
                                        // Categories come from a JSON string cached under
                                        // "local_config"/"game_category"; when parsing yields
                                        // null, no game screen is opened.
                                        List<GameCategory> gamelist = new Gson().fromJson(SpUtil.getString("local_config", "game_category"), new com.google.common.reflect.TypeToken<List<GameCategory>>() {
                                        }.getType());
                                        if (gamelist != null)
                                        for (GameCategory gc : gamelist) {
                                            // The category is matched by id against gameId; when
                                            // no entry matches, nothing opens.
                                            if (gc.id.equals(gameId)) {
                                                Game2Activity.startActivity(activity, room_id, Conversation.ConversationType.GROUP, gameId, gameName, gc.background_image);
                                            }
                                        }

                                    } else {
                                        // For a non-member, flag 0 joins the group chat directly;
                                        // any other flag sends the user to write an application
                                        // message instead.
                                        if (room_bean.flag == 0) {
                                            IMUtil.joinGroupChat(BlockNewApi.getMeId(), BlockNewApi.getInstance().getmMe().name, room_bean).
                                                    compose(bindToLifecycle()).
                                                    observeOn(AndroidSchedulers.mainThread()).
                                                    subscribe(new RxSubscriber<String>() {

                                                        @Override
                                                        public void _onNext(String data) {
                                                            // Refreshes the cached group info after a successful
                                                            // join, before opening the game with the same
                                                            // category lookup as the member path.
                                                            IMUtil.refreshGroupInfoCache(room_bean);

                                                            List<GameCategory> gamelist = new Gson().fromJson(SpUtil.getString("local_config", "game_category"), new com.google.common.reflect.TypeToken<List<GameCategory>>() {
                                                            }.getType());
                                                            if (gamelist != null)
                                                            for (GameCategory gc : gamelist) {
                                                                if (gc.id.equals(gameId)) {
                                                                    Game2Activity.startActivity(activity, room_id, Conversation.ConversationType.GROUP, gameId, gameName, gc.background_image);
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void _onError(Throwable e) {
                                                            // Join failures go only to the base subscriber's
                                                            // handling; no game screen is opened.
                                                            super._onError(e);
                                                        }
                                                    });
                                        } else {
                                            // The room object from the first query is handed over
                                            // so the application screen can address that room.
                                            ApplyGroupMessageEditActivity.openActivity(activity, room_bean);
                                        }
                                    }
                                }, Throwable::printStackTrace);
                    }, t -> {
                        t.printStackTrace();
                    });
        } else {
            CommonUtils.goLogin(activity);
        }
    }

    @Override
    public int getLayoutResId() {
        // The layout supplying every @BindView id and click target used above.
        return R.layout.fragment_info;
    }

}
