/*
 * Shows a local, unpaged search result for friends or groups, chosen by the type extra. Types 0
 * and 1 search friend data through FriendManager, and 2 or higher searches rooms through
 * GroupManager. initView sets the title for the type, attaches a SearchFriendLocalAdapter built
 * with the same type and then starts loadData itself. Each query runs on an io thread, and its
 * result reaches the adapter on the main thread.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.FriendManager;
import org.dalrorix.blocknew.adapter.GroupManager;
import org.dalrorix.blocknew.adapter.SearchFriendLocalAdapter;
import org.dalrorix.blocknew.localmodels.FriendData;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class SearchFriendLocalDataListActivity extends BaseActivity {

    /**
     * type selects what is searched and shown; search is the keyword passed to the local search.
     */
    public static void openActivity(Activity activity, int type, String search) {
        activity.startActivity(new Intent(activity, SearchFriendLocalDataListActivity.class)
                .putExtra("type", type)
                .putExtra("search", search)
        );
    }

    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView vTitle;
    SearchFriendLocalAdapter adapter;

    private int type;
    private String search;

    @OnClick(R.id.btn_left)
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Override
    public void initIntent() {
        // A missing type extra means 0, the friend list.
        type = getIntent().getIntExtra("type", 0);
        search = getIntent().getStringExtra("search");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_local;
    }

    @Override
    protected void initView() {
        vTitle.setVisibility(View.VISIBLE);
        // Only types 0, 1 and 2 get a title; any other type keeps the view's current text.
        switch (type) {
            case 0:
                vTitle.setText("我的好友");
                break;
            case 1:
                vTitle.setText("通讯录好友");
                break;
            case 2:
                vTitle.setText("我的群");
                break;
        }

        adapter = new SearchFriendLocalAdapter(this,type);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Loading starts only after the adapter exists, because the callbacks write into it.
        loadData();
    }

    @Override
    public void loadData() {
        // The base implementation runs first.
        super.loadData();
        if (type<2) {
            FriendManager.getInstance().getLocalSearch(search)
                    .subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<ArrayList<FriendData>>() {
                        @Override
                        public void _onNext(ArrayList<FriendData> friendDatas) {
                            // Entries are split by friend_model_id: a non-empty id goes to
                            // newListFriend, and an empty or null id goes to newList.
                            ArrayList<FriendData> newList = new ArrayList<>();
                            ArrayList<FriendData> newListFriend = new ArrayList<>();
                            for (FriendData data : friendDatas) {
                                if (TextUtils.isEmpty(data.getFriend_model_id())) {
                                    newList.add(data);
                                } else {
                                    newListFriend.add(data);
                                }
                            }

                            // Type 0 shows only entries that have a friend model id. Any other
                            // type below 2, such as 1, shows the entries without one.
                            if (type==0) {
                                adapter.notify_friend(newListFriend);
                            }else {
                                adapter.notify_friend(newList);
                            }
                        }
                    });
        } else {
            // Every type from 2 upward searches rooms instead.
            GroupManager.getInstance().getLocalSearchRoom(search)
                    .subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<ArrayList<Room>>() {
                        @Override
                        public void _onNext(ArrayList<Room> rooms) {
                            adapter.notify_room(rooms);
                        }
                    });
        }
    }
}
