/*
 * One search results page. The search kind is read from the "SearchType" argument in onCreate, and
 * it decides which backend query loadData runs, which row holder each item gets and what a tap
 * does. goSearch stores the term and asks the list view to refresh once initView has run. initView
 * also refreshes if a term arrived earlier. Every search method writes into the shared mDataList
 * that the list view displays, clears it on reset, and flags the end of paging when a reply is
 * shorter than Filters.pageSize. Member searches are limited to the room id passed to the
 * two-argument factory.
 */
package org.dalrorix.blocknew.ui.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import butterknife.BindView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.adapter.RecycleViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.models.Coin;
import org.dalrorix.blocknew.models.Member;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.RongyunRoom;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.models.Topic;
import org.dalrorix.blocknew.models.mall.Goods;
import org.dalrorix.blocknew.models.mall.Shop;
import org.dalrorix.blocknew.ui.activity.topic.TopicDetailsActivity;
import org.dalrorix.blocknew.ui.holder.FriendViewHolder;
import org.dalrorix.blocknew.ui.holder.GoodsListViewHolder;
import org.dalrorix.blocknew.ui.holder.RoomViewHolder;
import org.dalrorix.blocknew.ui.holder.SearchCoinListViewHolder;
import org.dalrorix.blocknew.ui.holder.ShopListViewHolder;
import org.dalrorix.blocknew.ui.holder.TopicNoneViewHolder;
import org.dalrorix.blocknew.ui.holder.TopicOneViewHolder;
import org.dalrorix.blocknew.ui.holder.TopicThreeViewHolder;
import org.dalrorix.blocknew.ui.view.CustomEmptyView;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class BaseSearchListFragment extends BaseSearchFragment implements LinearRecyclerView.LinearRecyclerListener
        , AbsRecyclerViewAdapter.OnItemClickListener {

    @BindView(R.id.lrv_search)
    LinearRecyclerView linearRecyclerView;
    @BindView(R.id.empty_layout)
    CustomEmptyView emptyView;

    /**
     * Starts empty, so initView starts no refresh until goSearch has supplied a non-empty term.
     */
    private String search = "";
    /**
     * Shared with the list view through setModelList. The search callbacks change it in place and
     * then call showList.
     */
    private List<Model> mDataList = new ArrayList<>();
    private RecycleViewAdapter adapter;

    // 搜索类型
    private int searchType;
    // 所属房间id
    private String searchRoom;

    /**
     * Search kinds stored under "SearchType". Each kind picks the query in loadData and the row
     * type in getItemViewType.
     */
    public static final int TYPE_GOODS = 1;//种类-商品
    public static final int TYPE_TOPIC = 2;//种类-文章
    public static final int TYPE_COIN = 3;//种类-币种
    public static final int TYPE_ROOM = 4;//种类-房间
    public static final int TYPE_SHOP = 5;//种类-商家
    public static final int TYPE_FRIEND = 6;//种类-好友
    public static final int TYPE_ROOM_MEMBER = 7;//种类-群成员

    /**
     * Row view types are grouped by tens per search kind. Topics use 20, 21 and 23, depending on
     * how many images a result has.
     */
    public static final int VIEW_TYPE_GOODS = 10;//商品
    public static final int VIEW_TYPE_NONE = 20;//搜索-文章-无封面
    public static final int VIEW_TYPE_ONE = 21;//搜索-文章-一张大图
    public static final int VIEW_TYPE_THREE = 23;//搜索-文章-三张小图
    public static final int VIEW_TYPE_COIN = 30;//币种
    public static final int VIEW_TYPE_ROOM = 40;//房间
    public static final int VIEW_TYPE_SHOP = 50;//商家
    public static final int VIEW_TYPE_FRIEND = 60;//好友
    public static final int VIEW_TYPE_ROOM_MEMBER = 70;//群成员

    /**
     * True once initView has bound the views. goSearch and clearData touch the list view only
     * after that.
     */
    boolean isInit = false;

    /**
     * Suits every kind except room members, which need the room id from the two-argument factory.
     */
    public static BaseSearchListFragment getInstance(int searchType) {
        BaseSearchListFragment fragment = new BaseSearchListFragment();
        Bundle args = new Bundle();
        args.putInt("SearchType", searchType);
        fragment.setArguments(args);
        return fragment;
    }

    public static BaseSearchListFragment getInstance(int searchType, String room_id) {
        BaseSearchListFragment fragment = new BaseSearchListFragment();
        Bundle args = new Bundle();
        args.putInt("SearchType", searchType);
        args.putString("room_id", room_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments are read with no null check, so the fragment must be created through one
        // of the getInstance factories.
        searchType = bundle.getInt("SearchType");
        // Null when the one-argument factory was used. Only searchMember reads it.
        searchRoom = bundle.getString("room_id");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search_list;
    }

    @Override
    protected void initView() {
        emptyView.setEmptyImage(R.drawable.icon_search_empty);
        emptyView.setEmptyText(getString(R.string.tip_search_null));
        linearRecyclerView.setLinearRecyclerListener(this);
        linearRecyclerView.setItemClickListener(this);
        // The list view gets this same list object, so later in-place changes to mDataList are
        // what it shows.
        linearRecyclerView.setModelList(mDataList);
        linearRecyclerView.waiting();
        // Handles goSearch being called before the view existed: the stored term is searched now.
        if (!TextUtils.isEmpty(search)) {
            linearRecyclerView.refreshData_show();
        }
        isInit = true;
    }

    @Override
    public void goSearch(String str) {
        search = str;
        // Before initView has run, the term is only stored, and initView starts the search later.
        if (isInit)
            linearRecyclerView.refreshData_show();
    }

    @Override
    public void clearData() {
        // The list view field is still null before the views are bound, so nothing is cleared
        // then.
        if(isInit) {
            mDataList.clear();
            linearRecyclerView.showList();
        }
    }

    @Override
    public void loadData(boolean resetData) {
        // An unknown kind only logs an error, and no query is sent.
        switch (searchType) {
            case TYPE_TOPIC:
                searchTopic(search, resetData);
                break;
            case TYPE_GOODS:
                searchGoods(search, resetData);
                break;
            case TYPE_COIN:
                searchCoin(search, resetData);
                break;
            case TYPE_ROOM:
                searchRoom(search, resetData);
                break;
            case TYPE_SHOP:
                searchShop(search, resetData);
                break;
            case TYPE_FRIEND:
                searchFriend(search, resetData);
                break;
            case TYPE_ROOM_MEMBER:
                searchMember(search, resetData);
                break;
            default:
                Logger.e("SearchActivity", "--------> 搜索界面，类型获取有误 ---> default");
                break;
        }
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        // View types not listed here, VIEW_TYPE_FRIEND among them, fall back to the no-cover topic
        // holder.
        switch (viewType) {
            case VIEW_TYPE_GOODS:
                return GoodsListViewHolder.getInstance(parent, activity);
            case VIEW_TYPE_NONE:
                return TopicNoneViewHolder.getInstance(parent, activity);
            case VIEW_TYPE_ONE:
                return TopicOneViewHolder.getInstance(parent, activity);
            case VIEW_TYPE_THREE:
                return TopicThreeViewHolder.getInstance(parent, activity);
            case VIEW_TYPE_COIN:
                return SearchCoinListViewHolder.getInstance(parent, activity);
            case VIEW_TYPE_ROOM:
                return RoomViewHolder.getInstance(parent, activity);
            case VIEW_TYPE_SHOP:
                return ShopListViewHolder.getInstance(parent, activity);
            case VIEW_TYPE_ROOM_MEMBER:
                return FriendViewHolder.getInstance(parent, activity);
            default:
                return TopicNoneViewHolder.getInstance(parent, activity);
        }
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, Model item) {
        // Binding is chosen by holder class, matching the holder that CreateItemHolder made for
        // the row's view type.
        if (holder instanceof ShopListViewHolder) {
            ShopListViewHolder.bind(holder, item, activity);
        }
        if (holder instanceof GoodsListViewHolder) {
            GoodsListViewHolder.bind(holder, item, activity);
        } else if (holder instanceof TopicNoneViewHolder) {
            TopicNoneViewHolder.bind(holder, item, activity);
        } else if (holder instanceof TopicOneViewHolder) {
            TopicOneViewHolder.bind(holder, item, activity);
        } else if (holder instanceof TopicThreeViewHolder) {
            TopicThreeViewHolder.bind(holder, item, activity);
        } else if (holder instanceof SearchCoinListViewHolder) {
            SearchCoinListViewHolder.bind(holder, item, activity);
        } else if (holder instanceof RoomViewHolder) {
            RoomViewHolder.bind(holder, item, activity);
        }else if (holder instanceof FriendViewHolder) {
            // memberBind takes a Member, and only room member searches create this holder, so the
            // cast matches the rows those searches add.
            FriendViewHolder.memberBind(holder,(Member) item, activity);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every kind except topics maps to one fixed view type. Topics, and any kind not listed,
        // choose per row from the item's images.
        switch (searchType) {
            case TYPE_TOPIC:
                return getTypeTopic(position);
            case TYPE_GOODS:
                return VIEW_TYPE_GOODS;
            case TYPE_COIN:
                return VIEW_TYPE_COIN;
            case TYPE_ROOM:
                return VIEW_TYPE_ROOM;
            case TYPE_SHOP:
                return VIEW_TYPE_SHOP;
            case TYPE_ROOM_MEMBER:
                return VIEW_TYPE_ROOM_MEMBER;
            default:
                return getTypeTopic(position);
        }
    }

    /**
     * 判断文章类型（无图、一张大图、三张小图）
     */
    private int getTypeTopic(int pos) {
        // The row is cast to Topic, so this only holds while mDataList contains topic results. An
        // empty cover gives 20, a cover with an empty media_3 gives 21, and both set gives 23.
        Topic topic = (Topic) mDataList.get(pos);

        if (topic.cover.isEmpty()) {
            return VIEW_TYPE_NONE;
        } else if (topic.media_3.isEmpty()) {
            return VIEW_TYPE_ONE;
        } else {
            return VIEW_TYPE_THREE;
        }
    }

    /**
     * 搜索Shop
     */
    private void searchShop(String search, boolean resetData) {
        Filters.build();
        // The list's page value is the offset, except for a new search, which restarts at 0.
        Filters filters1 = Filters.buildLastestPage(resetData ? 0 : linearRecyclerView.getPage());
        // The raw term is sent as the name value, without the $regex wrapper that the topic, coin,
        // room and member searches use.
        Conditions conditions = Conditions.build().add("name",search);
        MallDao.getInstance().getShopList(conditions,filters1).compose(bindToLifecycle())
                .subscribe(new RxSubscriber<ArrayList<Shop>>() {
                    @Override
                    public void _onNext(ArrayList<Shop> list) {
                        // A new search drops the last results first, so its empty first page
                        // shows the empty list.
                        if (resetData) mDataList.clear();
                        // This checks the list view's page, not resetData. A later page that comes
                        // back empty goes to the else branch, adds nothing, and then flags no more
                        // because 0 is below pageSize.
                        if (linearRecyclerView.getPage() == 0 && list.size() <= 0) {
                            // 没有任何数据
                            linearRecyclerView.showList();
                        } else {
                            mDataList.addAll(list);
                            linearRecyclerView.showList();
                            if (list.size() < Filters.pageSize) {
                                linearRecyclerView.showNoMore(true);
                            }
                        }
                    }
                });
    }

    /**
     * 搜索商品
     */
    private void searchGoods(String search, boolean resetData) {
        Filters.build();
        // Goods use buildLastestPageOrderBySales, while shops, topics and orders use
        // buildLastestPage.
        Filters filters1 = Filters.buildLastestPageOrderBySales(resetData ? 0 : linearRecyclerView.getPage());
        Conditions conditions = Conditions.build().add("name",search);
        MallDao.getInstance().getGoodsList(conditions,filters1).compose(bindToLifecycle())
                .subscribe(new RxSubscriber<ArrayList<Goods>>() {
                    @Override
                    public void _onNext(ArrayList<Goods> list) {
                        // Rows are cleared only when the reply arrives, so the previous results
                        // stay visible during the request.
                        if (resetData) mDataList.clear();
                        if (linearRecyclerView.getPage() == 0 && list.size() <= 0) {
                            // 没有任何数据
                            linearRecyclerView.showList();
                        } else {
                            mDataList.addAll(list);
                            linearRecyclerView.showList();
                            if (list.size() < Filters.pageSize) {
                                linearRecyclerView.showNoMore(true);
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // A failed goods query switches to the empty view with a network failure
                        // message, unlike the other searches, which redisplay the list.
                        linearRecyclerView.showEmpty(true);
                        linearRecyclerView.setEmptyText(getString(R.string.network_access_failure));
                    }
                });
    }

    /**
     * 搜索Topic
     */
    private void searchTopic(String t, boolean resetData) {
        Conditions conditions = getConditionsTopic(t);
        // skip is the list view's page value, or 0 for a new search, and it is passed to
        // buildLastestPage.
        int skip = resetData ? 0 : linearRecyclerView.getPage();
        BlockNewApi.getInstance().query_new(Topic.class, conditions, Filters.buildLastestPage(skip))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<ArrayList<Topic>>() {

                    @Override
                    public void _onNext(ArrayList<Topic> list) {
                        if (resetData) mDataList.clear();
                        if (linearRecyclerView.getPage() == 0 && list.size() <= 0) {
                            // 没有任何数据
                            linearRecyclerView.showList();
                        } else {
                            mDataList.addAll(list);
                            linearRecyclerView.showList();
                            if (list.size() < Filters.pageSize) {
                                linearRecyclerView.showNoMore(true);
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // A failure only redisplays the current rows. Nothing is cleared, even on
                        // a reset, because clearing happens only in _onNext.
                        linearRecyclerView.showList();
                    }
                });
    }

    /**
     * 搜索币种
     */
    private void searchCoin(String t, boolean resetData) {
        // The coin filters take no page value, so resetData only decides whether old rows are
        // dropped before the reply is added.
        Conditions conditions = getConditionsCoin(t);
        Filters filters = getFiltersCoin();
        BlockNewApi.getInstance().query_new(Coin.class, conditions, filters, 1)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Coin>>() {

                    @Override
                    public void _onNext(ArrayList<Coin> list) {
                        if (resetData) mDataList.clear();
                        if (linearRecyclerView.getPage() == 0 && list.size() <= 0) {
                            // 没有任何数据
                            linearRecyclerView.showList();
                        } else {
                            mDataList.addAll(list);
                            linearRecyclerView.showList();
                            if (list.size() < Filters.pageSize) {
                                linearRecyclerView.showNoMore(true);
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        linearRecyclerView.showList();
                    }
                });
    }

    /**
     * 搜索房间
     */
    private void searchRoom(String t, boolean resetData) {
        Conditions conditions = getConditionsRoom(t);
        int skip = resetData ? 0 : linearRecyclerView.getPage();
        // Rooms are sorted by certificate, then state, then creation time, all descending.
        BlockNewApi.getInstance().query_new(Room.class, conditions,
                Filters.buildLastestPageAndOrder(skip, "certificate DESC," + "state DESC, create_time DESC"))
                .compose(bindToLifecycle())
                .flatMap(rooms -> {
                    Conditions roomConditions = Conditions.build();
                    ArrayList<String> rooms_id = new ArrayList<>();
                    for (Room room : rooms) {
                        rooms_id.add(room.id);
                    }
                    // The whole id list goes into one "room_id" condition, so a single query
                    // covers the page. An empty page still sends it, with an empty list.
                    roomConditions.add("room_id", rooms_id);

                    return BlockNewApi.getInstance().query_custom(RongyunRoom.class, roomConditions)
                            .map(rongyunRooms -> {
                                //重新搜索融云房间，组合到Room对象中
                                for (Room room : rooms) {
                                    // Each room scans the reply and takes the first RongyunRoom
                                    // whose room_id matches. Rooms with no match keep their
                                    // existing rongyunroom value.
                                    for (RongyunRoom rongyunRoom : rongyunRooms) {
                                        if (room.id.equals(rongyunRoom.room_id)) {
                                            room.rongyunroom = rongyunRoom;
                                            break;
                                        }
                                    }
                                }
                                return rooms;
                            });
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Room>>() {

                    @Override
                    public void _onNext(ArrayList<Room> list) {
                        if (resetData) mDataList.clear();
                        if (linearRecyclerView.getPage() == 0 && list.size() <= 0) {
                            // 没有任何数据
                            linearRecyclerView.showList();
                        } else {
                            mDataList.addAll(list);
                            linearRecyclerView.showList();
                            if (list.size() < Filters.pageSize) {
                                linearRecyclerView.showNoMore(true);
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        linearRecyclerView.showList();
                    }
                });
    }

    /**
     * 搜索频道成员
     */
    private void searchMember(String t, boolean resetData) {
        HashMap<String,String> hash = new HashMap<>();
        hash.put("$regex",t);
        // Matches members of the room given to the two-argument factory whose name matches the
        // term as a $regex.
        Conditions conditions = Conditions.build("room_id", searchRoom).add("name",hash);
        int skip = resetData ? 0 : linearRecyclerView.getPage();
        BlockNewApi.getInstance().query_new(Member.class, conditions,
                Filters.build("offset",skip).add("limit",20).add("order", "role DESC,create_time DESC"))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Member>>() {
                    @Override
                    public void _onNext(ArrayList<Member> list) {
                        if (resetData) mDataList.clear();
                        if (linearRecyclerView.getPage() == 0 && list.size() <= 0) {
                            // 没有任何数据
                            linearRecyclerView.showList();
                        } else {
                            mDataList.addAll(list);
                            linearRecyclerView.showList();
                            if (list.size() < Filters.pageSize) {
                                linearRecyclerView.showNoMore(true);
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        linearRecyclerView.showList();
                    }
                });
    }


    /**
     * 搜索topic条件
     */
    private Conditions getConditionsTopic(String t) {
        // The term is wrapped as {"$regex": t} under title, so it is sent as a pattern rather than
        // as an exact title.
        HashMap<String,String> hash = new HashMap<>();
        hash.put("$regex",t);
        return Conditions.build().add("title", hash);
    }

    /**
     * 搜索币种条件
     */
    private Conditions getConditionsCoin(String t) {
        // Uses the same $regex wrapping as topics, applied to the coin's unit field.
        HashMap<String,String> hash = new HashMap<>();
        hash.put("$regex",t);
        Conditions conditions = Conditions.build().add("unit", hash);
        return conditions;
    }

    /**
     * 搜索房间条件
     */
    private Conditions getConditionsRoom(String t) {
        // Two alternatives go under "$or": name as a $regex of t, or rno equal to t. For t = "12",
        // a room named "Room 12" or a room whose rno is "12" would match.
        HashMap<String,String> hash = new HashMap<>();
        hash.put("$regex",t);
        HashMap<String,HashMap<String,String>> hash_name = new HashMap<>();
        hash_name.put("name",hash);
        HashMap<String,String> hash_rno = new HashMap<>();
        hash_rno.put("rno",t);
        ArrayList<HashMap<String, ?>> list_or = new ArrayList<>();
        list_or.add(hash_name);
        list_or.add(hash_rno);
        Conditions conditions = Conditions.build("$or",list_or);
        HashMap<String, String> hash_neg = new HashMap<>();
        hash_neg.put("$neg","Topic");
        conditions.add("category", hash_neg);
        return conditions;
    }

    /**
     * 搜索币种过滤条件
     */
    private Filters getFiltersCoin() {
        // Takes no page argument, so every coin query gets the same filters whatever page the list
        // is on.
        Filters filters = Filters.buildLastestPageOrderByUnit();
        return filters;
    }

    @Override
    public void onItemClick(int i, AbsRecyclerViewAdapter.ClickableViewHolder holder) {

        // Only topic results open a details screen, and taps on other result kinds do nothing.
        switch (searchType) {
            case TYPE_TOPIC:
                SwitchActivityUtil.startActivity(activity,
                        new Intent(activity, TopicDetailsActivity.class).putExtra("extra_topic", mDataList.get(i)).putExtra("extra_topic_pos", i));
                break;
        }

    }

    // 好友查询尚未实现
    private void searchFriend(String search, boolean resetData){

    }
}
