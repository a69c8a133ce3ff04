/*
 * Shows a paged list of Room records for one set of query conditions. The conditions come from the
 * fragment arguments and default to flag 0. ListFragment supplies the shared linearRecyclerView,
 * mList, disposables and isFirst state. loadData requests pages of 20 rooms and writes them into
 * mList, which is cleared first on a refresh. RoomViewHolder creates and binds every row.
 */
package org.dalrorix.blocknew.ui.fragment.im;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.fragment.ListFragment;
import org.dalrorix.blocknew.ui.holder.RoomViewHolder;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * <pre>
 *     desc   : 社群
 * </pre>
 */
public class AllRoomListFragment extends ListFragment<Room> {

    /**
     * Conditions applied to every page request; set once in onCreate.
     */
    Conditions conditions;

    /**
     * Stores the conditions under the key "conditions" so that onCreate can read them back from
     * the arguments.
     */
    public static AllRoomListFragment getInstance( Conditions conditions) {
        AllRoomListFragment newFragment = new AllRoomListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("conditions",conditions);
        newFragment.setArguments(bundle);

        return newFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment created without arguments falls back to the condition flag = 0.
        Bundle bundle = getArguments();
        if (bundle != null){
            conditions = bundle.getParcelable("conditions");
        }else {
            conditions = Conditions.build("flag",0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stops a refresh spinner that is still showing while no subscription is recorded in
        // disposables.
        if (linearRecyclerView.getSwipeRefreshLayout().isRefreshing()&&disposables.size()==0) linearRecyclerView.getSwipeRefreshLayout().setRefreshing(false);
    }

    @Override
    public void loadData(final boolean isRefresh) {
        // The first load skips dispose(); later refreshes dispose earlier subscriptions before the
        // new request starts.
        if (!isFirst &&isRefresh)
            dispose();

        // The offset is the page index times 20. A refresh uses 0, and page 3 gives offset 60,
        // which with limit 20 asks for rows 60 to 79. Rows are sorted by certificate, then state,
        // then create_time, all descending.
        BlockNewApi.getInstance().query_new(Room.class, conditions, Filters.build("offset", (isRefresh ? 0 : linearRecyclerView.getPage()) * 20)
                .add("limit",20)
                .add("order","certificate DESC,state DESC, create_time DESC")
        ).compose(this.<ArrayList<Room>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Room>>() {
                    @Override
                    public void _onNext(ArrayList<Room> list) {
                        // A refresh replaces the list contents, while paging appends to them.
                        if (isRefresh)
                            mList.clear();

                        int size = list.size();
                        mList.addAll(list);
                        linearRecyclerView.showList();
                        // A page shorter than Filters.pageSize marks the end of the data and shows
                        // the no-more state.
                        if (size < Filters.pageSize)
                            linearRecyclerView.showNoMore(true);
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // On error the list view is restored and nothing is retried.
                        linearRecyclerView.showList();
                    }

                    @Override
                    public void _onSubscribe(Disposable disposable) {
                        // Recording the subscription lets dispose() and the onResume check see it.
                        // Setting isFirst false makes later refreshes dispose first.
                        disposables.add(disposable);
                        isFirst = false;
                    }
                });
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        return RoomViewHolder.getInstance(parent,activity);
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, Room obj) {
        RoomViewHolder.bind(holder,obj,activity);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
