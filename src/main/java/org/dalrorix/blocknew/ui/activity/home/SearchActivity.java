/*
 * Runs a remote search for either customers or rooms, chosen by the type extra, and shows the
 * results as a paged list in a LinearRecyclerView. The start intent carries the keyword, the type
 * and a list of ids to leave out. initIntent reads them, and initView gives the shared result list
 * and this activity as listener to the recycler view. loadData picks the matching query; each
 * query builds conditions that match the keyword by name or by number and appends the page of
 * results to mDataList on the main thread. The view type follows from the search type alone, so
 * every row uses the same holder.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.RongyunRoom;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.holder.FriendViewHolder;
import org.dalrorix.blocknew.ui.holder.RoomViewHolder;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class SearchActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener {

    /**
     * These extra keys must match the ones read in initIntent; not is the list of ids that both
     * searches exclude.
     */
    public static void openActivity(Activity activity,int type,String search,ArrayList<String> not){
        activity.startActivity(new Intent(activity,SearchActivity.class)
                    .putExtra("search",search)
                .putExtra("type",type)
                .putExtra("not",not)
        );
    }

    /**
     * The TYPE_ constants select the query and the VIEW_TYPE_ constants select the row holder; the
     * two are linked only through getItemViewType.
     */
    public static final int TYPE_ROOM = 4;
    public static final int VIEW_TYPE_ROOM = 40;

    public static final int TYPE_PRIVE = 5;
    public static final int VIEW_TYPE_PRIVE = 50;


    @BindView(R.id.lrv)
    public LinearRecyclerView linearRecyclerView;

    /**
     * Holds every loaded result across pages: a refresh clears it and each further page appends to
     * it.
     */
    private List<Model> mDataList=new ArrayList<Model>();

    private String search;
    private int mType;
    private ArrayList<String>notIds;

    @OnClick(R.id.btn_left)
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                SwitchActivityUtil.finishActivity(this);
                break;
        }
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            search = intent.getStringExtra("search");
            // Without a type extra the activity searches customers.
            mType = intent.getIntExtra("type", TYPE_PRIVE);
            notIds = intent.getStringArrayListExtra("not");

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView()
    {
        linearRecyclerView.setLinearRecyclerListener(this);
        // The search callbacks later change this same list field and then call showList.
        linearRecyclerView.setModelList(mDataList);
    }

    @Override
    public void loadData(boolean isRefresh)
    {
        // A type other than TYPE_ROOM or TYPE_PRIVE loads nothing, so the list stays empty.
        switch (mType){
            case TYPE_ROOM:
                searchRoom(search, isRefresh);
                break;
            case TYPE_PRIVE:
                searchPrive(search, isRefresh);
                break;
        }
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup viewGroup, int viewType) {
        // Unknown view types fall back to the room holder, which matches the default in
        // getItemViewType.
        switch (viewType)
        {
            case VIEW_TYPE_PRIVE:
                return FriendViewHolder.getInstance(viewGroup, this);
            case VIEW_TYPE_ROOM:
                return RoomViewHolder.getInstance(viewGroup, this);
            default:
                return RoomViewHolder.getInstance(viewGroup, this);
        }
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder clickableViewHolder, int i, Model model)
    {
        // Binding is chosen by the holder's class, not by the view type; a holder of any other
        // class is left unbound.
        if (clickableViewHolder instanceof FriendViewHolder)
        {
            FriendViewHolder.bind(clickableViewHolder, model, this);
        }
        else if (clickableViewHolder instanceof RoomViewHolder)
        {
            RoomViewHolder.bind(clickableViewHolder, model, this);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored: all rows share one view type derived from mType, with
        // VIEW_TYPE_ROOM for unknown types.
        int viewType = VIEW_TYPE_ROOM;
        switch (mType) {
            case TYPE_PRIVE:
                viewType = VIEW_TYPE_PRIVE;
                break;
            case TYPE_ROOM:
                viewType = VIEW_TYPE_ROOM;
                break;

        }
        return viewType;
    }

    private void searchPrive(String keywork, final boolean isRefresh) {
        // A refresh always asks for page 0; otherwise the page comes from the recycler view's
        // current page counter.
        BlockNewApi.getInstance().query_new(Customer.class, getConditionsFriend(search)
                , Filters.buildLastestPage(isRefresh ? 0 : linearRecyclerView.getPage()))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<ArrayList<Customer>>() {
                    @Override
                    public void _onNext(ArrayList<Customer> customers) {
                        // An empty first page shows a toast and leaves mDataList untouched. An
                        // empty later page falls into the else branch, adds nothing and only marks
                        // the end of the list.
                        if (linearRecyclerView.getPage() == 0 && customers.size() <= 0) {
                            ToastUtil.show(getString(R.string.search_result_empty));
                            linearRecyclerView.showList();
                        } else {
                            if (isRefresh) {
                                mDataList.clear();
                            }
                            mDataList.addAll(customers);
                            linearRecyclerView.showList();
                            // A short page marks the end of the results. For example, 3 results
                            // when Filters.pageSize is 10 turns on the no-more state.
                            if (customers.size()< Filters.pageSize)
                            {
                                linearRecyclerView.showNoMore(true);
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // On failure the list is only redisplayed, and results already loaded are
                        // kept.
                        linearRecyclerView.showList();
                    }
                });
    }

    /**
     * Builds an $or of two alternatives: name matched as a regular expression against the keyword,
     * or cno equal to the keyword. For keyword ab the list holds {name: {$regex: ab}} and {cno:
     * ab}.
     */
    private Conditions getConditionsFriend(String keywork) {
        HashMap<String, String> map_like = new HashMap();
        map_like.put("$regex", keywork);

        List<Object> conditionList = new ArrayList<>();

        Map<String, Object> nameCondition = new HashMap();
        Map<String, Object> cnoCondition = new HashMap();
        nameCondition.put("name", map_like);
        cnoCondition.put("cno", keywork);
        conditionList.add(nameCondition);
        conditionList.add(cnoCondition);

        Conditions conditions = Conditions.build("$or", conditionList);

        // The $not clause on id is added only when there are ids to exclude, so an empty list adds
        // no condition.
        if (notIds.size()>0)
        {
            HashMap<String, ArrayList<String>> map_not = new HashMap();
            map_not.put("id", notIds);

            conditions.add("$not", map_not);
        }
        return conditions;
    }


    private void searchRoom(String keywork, final boolean isRefresh) {
        // Rooms are sorted by certificate, then state, then creation time, each in descending
        // order.
        BlockNewApi.getInstance().query_new(Room.class, getConditionsRoom(keywork)
                , Filters.buildLastestPageAndOrder(isRefresh ? 0 : linearRecyclerView.getPage(), "certificate DESC,state DESC, create_time DESC"))
                .compose(bindToLifecycle())
                .flatMap(rooms -> {
                    // Attach the matching RongyunRoom to each room found
                    Conditions conditions = Conditions.build();
                    // One second query fetches the RongyunRoom rows for every room id on the page,
                    // instead of running one query per room.
                    ArrayList<String> roomids = new ArrayList<>();
                    for (Room room : rooms) {
                        roomids.add(room.id);
                    }
                    conditions.add("room_id", roomids);
                    return BlockNewApi.getInstance().query_new(RongyunRoom.class, conditions).map(rongyunRooms -> {
                        for (Room room : rooms) {
                            for (RongyunRoom rongyunRoom : rongyunRooms) {
                                // The first RongyunRoom whose room_id matches is attached. A room
                                // with no match keeps its previous rongyunroom value.
                                if (room.id.equals(rongyunRoom.room_id)) {
                                    room.rongyunroom = rongyunRoom;
                                    break;
                                }
                            }
                        }

                        // The same rooms list is passed on, now with its rongyunroom fields set,
                        // so the subscriber receives the enriched objects.
                        return rooms;

                    });
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Room>>() {
                    @Override
                    public void _onNext(ArrayList<Room> rooms) {
                        // Follows the same paging rules as the customer search: toast on an empty
                        // first page, clear on refresh, append otherwise, and mark the end on a
                        // short page.
                        if (linearRecyclerView.getPage() == 0 && rooms.size() <= 0) {
                            ToastUtil.show(getString(R.string.search_result_empty));
                            linearRecyclerView.showList();
                        } else {
                            if (isRefresh) {
                                mDataList.clear();
                            }
                            mDataList.addAll(rooms);
                            linearRecyclerView.showList();
                            if (rooms.size()< Filters.pageSize)
                            {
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
     * Matches rooms whose name fits the keyword as a regular expression or whose rno equals it. It
     * then adds the optional id exclusion and a category condition holding the value Topic.
     */
    private Conditions getConditionsRoom(String keywork) {
        Map<String,String> map_regex=new HashMap<>();
        map_regex.put("$regex",keywork);
        Map<String,Object> map_name=new HashMap<>();
        map_name.put("name",map_regex);
        Map<String,String> map_rno=new HashMap<>();
        map_rno.put("rno",keywork);

        List<Object> conditionList = new ArrayList<>();
        conditionList.add(map_name);
        conditionList.add(map_rno);

        Conditions conditions = Conditions.build("$or",conditionList);

        if (notIds.size()>0)
        {
            HashMap<String, ArrayList<String>> map_not = new HashMap();
            map_not.put("id", notIds);

            conditions.add("$not", map_not);
        }
        HashMap<String,String> map_cat=new HashMap<>();
        map_cat.put("$neg","Topic");
        conditions.add("category",map_cat);
        return conditions;
    }
}
