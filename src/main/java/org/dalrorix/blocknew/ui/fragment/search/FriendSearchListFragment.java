/*
 * Searches friends for a keyword and shows three groups in one list: matching local friends,
 * people found on the server, and local entries without a friend link. goSearch loads local
 * matches on a new thread and sorts them, collecting the ids of linked friends in notIds. It then
 * builds the server query from that list, so those ids and the current user's id are left out.
 * Both results are merged into a map keyed 0, 1 and 2, which reaches the adapter on the main
 * thread. onClick opens a detail screen chosen by the tapped entry's fields.
 */
package org.dalrorix.blocknew.ui.fragment.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import org.dalrorix.blocknew.adapter.FriendManager;
import org.dalrorix.blocknew.adapter.SearchIMFriendAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.localmodels.FriendData;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.ui.activity.im.IMUserDetailActivity;
import org.dalrorix.blocknew.ui.view.CustomEmptyView;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class FriendSearchListFragment extends BaseSearchFragment implements View.OnClickListener {
    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    CustomEmptyView customEmptyView;
    SearchIMFriendAdapter adapter;

    /**
     * Shared with the adapter and rewritten on each search. It holds the ids of linked local
     * friends and, once getConditionsFriend runs, the current user's id.
     */
    ArrayList<String> notIds = new ArrayList<>();

    public static FriendSearchListFragment getInstance() {
        FriendSearchListFragment fragment = new FriendSearchListFragment();
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        customEmptyView.setEmptyImage(R.drawable.icon_search_empty);
        customEmptyView.setEmptyText(getString(R.string.tip_search_null));

        // The fragment itself is passed as the click listener, so taps on rows arrive in onClick.
        adapter = new SearchIMFriendAdapter(getActivity(), this, notIds);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_recycler_list;
    }

    @Override
    public void goSearch(final String keyword) {
        // The local lookup comes first because the server query depends on notIds, which the
        // flatMap fills from local results before calling getConditionsFriend.
        FriendManager.getInstance().getLocalSearch(keyword)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<ArrayList<FriendData>, ObservableSource<HashMap<Integer, ArrayList<FriendData>>>>() {
                    @Override
                    public ObservableSource<HashMap<Integer, ArrayList<FriendData>>> apply(final ArrayList<FriendData> friendDatas) {
                        final ArrayList<FriendData> searchLocal = new ArrayList<>();
                        final ArrayList<FriendData> searchLine = new ArrayList<>();
                        final ArrayList<FriendData> searchSend = new ArrayList<>();

                        // Cleared on each search so that ids from an earlier keyword, including
                        // the user's id appended last time, don't pile up.
                        notIds.clear();
                        for (FriendData friendData : friendDatas) {
                            //判断是否是已经存在的朋友
                            if (TextUtils.isEmpty(friendData.getFriend_model_id())) {
                                // An entry with no friend model id goes to the third group
                                // whatever its state.
                                searchSend.add(friendData);
                            } else {
                                // Linked friends whose state is 0 land in no group and are not
                                // added to notIds, so the server query does not leave them out.
                                if (friendData.getState() != 0) {
                                    searchLocal.add(friendData);
                                    notIds.add(friendData.getFriend_id());
                                }
                            }
                        }
                        // Group keys: 0 for local linked friends, 1 for at most four server
                        // results, 2 for unlinked local entries. The empty check and the adapter
                        // read these keys.
                        return getLineSearchFriend(getConditionsFriend(keyword)).map(new Function<ArrayList<FriendData>, HashMap<Integer, ArrayList<FriendData>>>() {
                            @Override
                            public HashMap<Integer, ArrayList<FriendData>> apply(ArrayList<FriendData> resultFriends) {
                                HashMap<Integer, ArrayList<FriendData>> resultMap = new HashMap<>();
                                resultMap.put(0, searchLocal);
                                resultMap.put(1, resultFriends);
                                resultMap.put(2, searchSend);
                                return resultMap;
                            }
                        });
                    }
                }).compose(this.<HashMap<Integer, ArrayList<FriendData>>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<HashMap<Integer, ArrayList<FriendData>>>() {
                    @Override
                    public void _onNext(HashMap<Integer, ArrayList<FriendData>> resultFriends) {
                        // The empty view shows only when all three groups are empty; the adapter
                        // is notified in both cases.
                        if (resultFriends.get(0).size() == 0
                                && resultFriends.get(1).size() == 0
                                && resultFriends.get(2).size() == 0) {
                            customEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            customEmptyView.setVisibility(View.GONE);
                        }

                        adapter.notify(resultFriends, keyword);
                    }
                });
    }

    @Override
    public void clearData() {
        if (adapter != null) {
            // An empty map with an empty keyword resets the list. The null check covers calls made
            // before initView has created the adapter.
            adapter.notify(new HashMap<Integer, ArrayList<FriendData>>(), "");
        }
    }

    @Override
    public void onClick(View view) {
        // Logged-out users are sent to login instead of a detail screen.
        if (CommonUtils.isLogin()) {
            FriendData friendData = (FriendData) view.getTag();
            // Three cases. With no model id and no friend id, the detail opens from the FriendData
            // itself with the phone tip. With no model id but a friend id, it opens the customer
            // with the search tip. A linked friend opens the customer with no tip.
            if (TextUtils.isEmpty(friendData.getFriend_model_id())) {
                if (TextUtils.isEmpty(friendData.getFriend_id())) {
                    IMUserDetailActivity.openActivity_friendData(activity, friendData, getString(R.string.from_phone_tip));
                } else {
                    IMUserDetailActivity.openActivity_customer(activity, friendData.getFriend_id(), getString(R.string.from_search_tip));
                }
            } else {
                IMUserDetailActivity.openActivity_customer(activity, friendData.getFriend_id(), null);
            }
        } else {
            CommonUtils.goLogin(activity);
        }
    }

    private Observable<ArrayList<FriendData>> getLineSearchFriend(Conditions conditions) {
        // Requests Customer records at offset 0, limit 4, ordered by certificate and then create
        // time, both descending. Each one is wrapped in a FriendData so group 1 has the same type
        // as the local groups.
        return BlockNewApi.getInstance().query_new(Customer.class, conditions, Filters.build("offset", 0).add("limit", 4).add("order", "certificate DESC, create_time DESC"), 1)
                .map(new Function<ArrayList<Customer>, ArrayList<FriendData>>() {
                    @Override
                    public ArrayList<FriendData> apply(ArrayList<Customer> customers) {
                        ArrayList<FriendData> friends = new ArrayList<>();
                        Customer friendModel;
                        for (int i = 0, count = customers.size(); i < count; i++) {
                            friendModel = customers.get(i);
                            friends.add(new FriendData(friendModel));
                        }
                        return friends;
                    }
                });
    }

    /**
     * Example: keyword "ann" with linked friends f1 and f2 gives $or [{name: {$regex: "ann"}},
     * {cno: "ann"}, {mobile: "ann"}] plus $not {id: [f1, f2, me]}. The id list is notIds itself,
     * not a copy.
     */
    private Conditions getConditionsFriend(String keyword) {
        HashMap<String, String> regex = new HashMap<>();
        regex.put("$regex", keyword);

        HashMap<String, HashMap<String, String>> name = new HashMap<>();
        name.put("name", regex);

        HashMap<String, String> cno = new HashMap<>();
        cno.put("cno", keyword);

        HashMap<String, String> mobile = new HashMap<>();
        mobile.put("mobile", keyword);

        ArrayList<HashMap> status = new ArrayList<>();
        status.add(name);
        status.add(cno);
        status.add(mobile);

        //排除本地已有的好友和自己
        notIds.add(BlockNewApi.getMeId());
        // Because the user's id is appended to the shared list, the adapter sees it in notIds too.
        HashMap<String, ArrayList<String>> ids = new HashMap<>();
        ids.put("id", notIds);

        return Conditions.build("$or", status).add("$not", ids);

    }
}
