/*
 * Searches chat rooms for a keyword and shows local matches above server matches in one list.
 * goSearch loads local rooms on a new thread and records their ids in notIds. It then runs the
 * server query, which reads notIds to leave those rooms out, and merges the two lists into a map
 * keyed 0 and 1. On the main thread the empty view is toggled and the adapter is refreshed with
 * the keyword; the adapter holds the same notIds list.
 */
package org.dalrorix.blocknew.ui.fragment.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.GroupManager;
import org.dalrorix.blocknew.adapter.SearchIMRoomAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.view.CustomEmptyView;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class RoomSearchListFragment extends BaseSearchFragment {
    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    CustomEmptyView customEmptyView;
    SearchIMRoomAdapter adapter;

    /**
     * Shared with the adapter. It holds only the ids of the latest local matches, never the
     * current user's id.
     */
    private ArrayList<String> notIds = new ArrayList<>();

    public static RoomSearchListFragment getInstance() {
        RoomSearchListFragment fragment = new RoomSearchListFragment();
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        customEmptyView.setEmptyImage(R.drawable.icon_search_empty);
        customEmptyView.setEmptyText(getString(R.string.tip_search_null));

        adapter = new SearchIMRoomAdapter(getActivity(), notIds);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_recycler_list;
    }

    @Override
    public void goSearch(final String keyword) {
        // The local search comes first because getConditionsRoom reads notIds, which the flatMap
        // fills before the server call.
        GroupManager.getInstance().getLocalSearchRoom(keyword)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<ArrayList<Room>, ObservableSource<HashMap<Integer, ArrayList<Room>>>>() {
                    @Override
                    public ObservableSource<HashMap<Integer, ArrayList<Room>>> apply(final ArrayList<Room> searchRooms) {
                        // Cleared so that ids from a previous keyword don't leave rooms out of
                        // this search.
                        notIds.clear();
                        for (Room room : searchRooms) {
                            notIds.add(room.id);
                        }

                        return getLineSearchRoom(keyword).map(new Function<ArrayList<Room>, HashMap<Integer, ArrayList<Room>>>() {
                            @Override
                            public HashMap<Integer, ArrayList<Room>> apply(final ArrayList<Room> resultRooms) {
                                HashMap<Integer, ArrayList<Room>> resultMap = new HashMap<>();
                                // Key 0 holds local rooms and key 1 at most four server rooms.
                                // _onNext and the adapter read these keys.
                                resultMap.put(0, searchRooms);
                                resultMap.put(1, resultRooms);
                                return resultMap;
                            }
                        });
                    }
                }).compose(this.<HashMap<Integer, ArrayList<Room>>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<HashMap<Integer, ArrayList<Room>>>() {
                    @Override
                    public void _onNext(HashMap<Integer, ArrayList<Room>> resultRooms) {
                        // The empty view shows only when both lists are empty; the adapter is
                        // notified in both cases.
                        if (resultRooms.get(0).size() == 0
                                && resultRooms.get(1).size() == 0) {
                            customEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            customEmptyView.setVisibility(View.GONE);
                        }

                        adapter.notify(resultRooms, keyword);
                    }
                });
    }

    @Override
    public void clearData() {
        if (adapter != null) {
            // An empty map with an empty keyword resets the list. The null check covers calls made
            // before initView has created the adapter.
            adapter.notify(new HashMap<Integer, ArrayList<Room>>(), "");
        }
    }

    private Observable<ArrayList<Room>> getLineSearchRoom(String keyWord) {
        // Filters request offset 0, limit 4, ordered by certificate, state and then create time,
        // each descending. query_custom already yields Room objects, so no mapping step follows.
        return BlockNewApi.getInstance().query_custom(Room.class, getConditionsRoom(keyWord), Filters.build("offset", 0).add("limit", 4).add("order", "certificate DESC,state DESC,create_time DESC"), 1);
    }

    /**
     * Example: keyword "go" with local rooms r1 and r2 gives $or [{name: {$regex: "go"}}, {rno:
     * "go"}], $not {id: [r1, r2]} and a category entry. With no local matches the $not part is
     * left out.
     */
    private Conditions getConditionsRoom(String keyWord) {
        HashMap<String, String> regex = new HashMap<>();
        regex.put("$regex", keyWord);

        HashMap<String, HashMap<String, String>> name = new HashMap<>();
        name.put("name", regex);

        HashMap<String, String> definition = new HashMap<>();
        definition.put("rno", keyWord);

        ArrayList<HashMap> status = new ArrayList<>();
        status.add(name);
        status.add(definition);

        //排除本地已找到的群
        Conditions condititions = Conditions.build("$or", status);
        // Skipped when nothing matched locally, so the query never carries an empty id list.
        if (notIds.size() > 0) {
            HashMap<String, ArrayList<String>> roomIds = new HashMap<>();
            roomIds.put("id", notIds);
            condititions.add("$not", roomIds);
        }

        //去除话题房间
        HashMap<String, String> category = new HashMap<>();
        category.put("$neg", "Topic");
        condititions.add("category", category);
        return condititions;
    }

}
