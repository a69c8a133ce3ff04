/*
 * Renders group search results as two cards: position 0 holds the user's own groups and any other
 * position holds popular groups. Each card shows up to three rooms and adds a "more" link when the
 * list has over three. The caller swaps in a map keyed by position, plus the query, through
 * notify, which redraws everything. onBindViewHolder sizes or collapses each card, sets its labels
 * and "more" target, and passes each shown room to setRoomItem with a flag for whether it belongs
 * to section 0. That flag decides the tap action: enter the group chat, or open the group's detail
 * page.
 */
package org.dalrorix.blocknew.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.home.SearchActivity;
import org.dalrorix.blocknew.ui.activity.home.SearchFriendLocalDataListActivity;
import org.dalrorix.blocknew.ui.activity.im.GroupDetailActivity;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * 搜索结果中我的群、热门群分组的适配器
 */
public class SearchIMRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Room lists keyed by section position; notify replaces the whole map, and it is empty until
     * then.
     */
    private HashMap<Integer, ArrayList<Room>> map = new HashMap<>();
    private Activity activity;
    private String curSearch;
    /**
     * Ids forwarded unchanged to SearchActivity by the popular-group "more" link.
     */
    private ArrayList<String> notIds = new ArrayList<>();

    public SearchIMRoomAdapter(Activity activity, ArrayList<String> notIds) {
        this.activity = activity;
        this.notIds = notIds;
    }

    /**
     * Replaces the data and the query together; the "more" lambdas read curSearch when tapped, so
     * they see the newest query.
     */
    public void notify(HashMap<Integer, ArrayList<Room>> map, String curSearch) {
        this.map = map;
        this.curSearch = curSearch;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_search_room, parent, false);// 创建一个视图对象
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder myHolder = (ViewHolder) holder;
        // As in the friend adapter, the adapter position doubles as the map key.
        ArrayList<Room> list = map.get(position);
        int mCount = list.size();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) myHolder.item.getLayoutParams();
        if (mCount > 0) {
            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            myHolder.item.setVisibility(View.VISIBLE);
            // Only position 0 is labeled as the user's groups; every other position gets the
            // popular-group labels.
            myHolder.title.setText(position == 0 ? "我的群" : "热门群");
            myHolder.more.setText(position == 0 ? "更多我的群 >" : "更多热门群 >");
            // The link chooses its target by position: mode 2 on the local list screen for own
            // groups, mode 4 in SearchActivity (with notIds) for popular groups.
            myHolder.more.setOnClickListener(v -> {
                if (position == 0) {
                    SearchFriendLocalDataListActivity.openActivity(activity, 2, curSearch);
                } else {
                    SearchActivity.openActivity(activity, 4, curSearch, notIds);
                }
            });
            // The link shows only when entries exceed the three row slots, for example 4 rooms
            // give three rows plus the link.
            if (mCount > 3)
                myHolder.more.setVisibility(View.VISIBLE);
            else myHolder.more.setVisibility(View.GONE);
            // Slots past the list size are hidden, so a card with one room hides its second and
            // third rows even when recycled.
            for (int i = 0; i < 3; i++) {
                if (i < mCount) {
                    myHolder.list.get(i).setVisibility(View.VISIBLE);
                    myHolder.setRoomItem(activity, myHolder.list.get(i), list.get(i), position == 0);
                } else
                    myHolder.list.get(i).setVisibility(View.GONE);
            }
        } else {
            // An empty section collapses to 0×0 and is hidden, so positions still match map keys.
            params.height = 0;
            params.width = 0;
            myHolder.item.setVisibility(View.GONE);
        }
        myHolder.item.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return map.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ArrayList<View> list = new ArrayList<>();
        public TextView title, more;
        public View item;

        public ViewHolder(View itemView) {
            super(itemView);
            item = itemView;
            title = itemView.findViewById(R.id.title);
            more = itemView.findViewById(R.id.more);
            list.add(itemView.findViewById(R.id.first));
            list.add(itemView.findViewById(R.id.second));
            list.add(itemView.findViewById(R.id.third));
        }

        /**
         * Loads the room icon with the default group portrait as its placeholder, shows the badge
         * and name, and stores the room as the row's tag.
         */
        public void setRoomItem(Activity activity, View item, Room mData, boolean isMyGroup) {
            ImageView mIcon = item.findViewById(R.id.iv_room_avatar);
            ImageView vIcon = item.findViewById(R.id.icon_v);
            TextView title = item.findViewById(R.id.tv_room_title);
            ImageLoadUtil.GlideImage(activity, mIcon, mData.icon, R.drawable.rc_default_group_portrait);
            // Badge choice matches the friend rows: 2, 3 and 99 have their own drawables, and
            // other positive values use icon_v.
            if (mData.certificate > 0) {
                vIcon.setVisibility(View.VISIBLE);
                int vIconId = R.drawable.icon_v;
                switch (mData.certificate) {
                    case 2:
                        vIconId = R.drawable.icon_v2;
                        break;
                    case 3:
                        vIconId = R.drawable.icon_v3;
                        break;
                    case 99:
                        vIconId = R.drawable.icon_guan;
                        break;
                }
                vIcon.setImageResource(vIconId);
            } else
                vIcon.setVisibility(View.GONE);
            title.setText(mData.name);
            item.setTag(mData);
            // Rooms outside section 0 open the group detail page by room id. Rooms in section 0
            // require a login first, and without one the user is sent to the login screen.
            item.setOnClickListener(v -> {
                if (isMyGroup) {
                    if (CommonUtils.isLogin()) {
                        // If the IM connection is up, the user joins at once. Otherwise the code
                        // connects first and joins only when the connect call emits true; a false
                        // result ends the tap with no join.
                        if (IMUtil.checkConnect()) {
                            IMUtil.joinGroupChat(BlockNewApi.getMeId(), BlockNewApi.getInstance().getmMe().name, mData)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new RxSubscriber<String>() {
                                        @Override
                                        public void _onNext(String targetId) {
                                            // The group info cache is refreshed before the chat
                                            // opens, with the join result observed on the main
                                            // thread because it starts an activity.
                                            IMUtil.refreshGroupInfoCache(mData);
                                            IMUtil.openJoinGroupChat(activity, targetId, mData.name);
                                        }
                                    });
                        } else {
                            IMUtil._connect()
                                    .subscribe(new RxSubscriber<Boolean>() {
                                        @Override
                                        public void _onNext(Boolean aBaseData) {
                                            if (aBaseData) {
                                                IMUtil.joinGroupChat(BlockNewApi.getMeId(), BlockNewApi.getInstance().getmMe().name, mData)
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(new RxSubscriber<String>() {
                                                            @Override
                                                            public void _onNext(String targetId) {
                                                                IMUtil.refreshGroupInfoCache(mData);
                                                                IMUtil.openJoinGroupChat(activity, targetId, mData.name);
                                                            }
                                                        });
                                            }
                                        }
                                    });
                        }
                    } else
                        CommonUtils.goLogin(activity);
                } else
                    GroupDetailActivity.openActivity(activity, mData.id);
            });
        }
    }

}
