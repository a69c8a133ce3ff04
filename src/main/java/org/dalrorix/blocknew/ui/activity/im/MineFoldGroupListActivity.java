/*
 * Shows the signed-in user's folded group rooms as a list and opens a group chat when a row is
 * tapped. openActivity copies the rooms into the static roomArrayList before starting the screen,
 * and FoldRoomListAdapter reads that list directly for counts and rows. RxBus fold-change events
 * for group conversations take rooms out of the list or put them back, using removeMap to remember
 * what was taken. A tap joins the group chat, connecting to IM first if needed, or sends a
 * signed-out user to login. The list is emptied in onDestroy only when the screen is finishing.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mob.analysdk.AnalySDK;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.view.SelectableRoundedImageView;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_FoldChange;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * 二级页-我的折叠群列表
 */

public class MineFoldGroupListActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView vTitle;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    /**
     * Reads roomArrayList directly, so any change to that list has to be followed by a notify call
     * on this adapter.
     */
    private FoldRoomListAdapter mAdapter;
    /**
     * Rooms dropped from the list by an unfold event, keyed by room id, so that a later fold event
     * for the same id can restore the same Room object.
     */
    private Map<String, Room> removeMap = new HashMap<>();
    /**
     * Static list that openActivity fills and the adapter reads directly. It is shared by every
     * instance and emptied in onDestroy when the screen finishes.
     */
    public static ArrayList<Room> roomArrayList = new ArrayList<>();

    public static void openActivity(BaseActivity activity, ArrayList<Room> rooms) {
        // Clearing first makes the list hold exactly the passed rooms instead of adding them to
        // rooms from an earlier opening.
        roomArrayList.clear();
        roomArrayList.addAll(rooms);
        Intent intent = new Intent(activity, MineFoldGroupListActivity.class);
        activity.startActivity(intent);
    }

    @OnClick(R.id.btn_left)
    void onClick(View view) {
        // Only btn_left is bound to this handler, so the switch has a single case.
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The room count is formatted into the title string resource; for example, three rooms
        // fill the placeholder with "3".
        vTitle.setText(String.format(CommonUtils.getString(R.string.mine_fold_group_title), roomArrayList.size() + ""));

        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Leaves the shared list empty until the next openActivity call. A screen recreated by a
        // configuration change keeps it.
        if (isFinishing()) roomArrayList.clear();
    }

    @Override
    public void initIntent() {

    }

    @Override
    protected void initView() {
        // Analytics are sent only when LocalConfig marks a release build.
        if (LocalConfig.isVersionRelease) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("二级窗口","折叠群");
            AnalySDK.trackEvent("社群", map);
        }

        vTitle.setText(String.format(CommonUtils.getString(R.string.mine_fold_group_title), roomArrayList.size() + ""));
        mAdapter = new FoldRoomListAdapter();
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setAdapter(mAdapter);

        // Only GROUP conversation events are handled. For a list [A, B, C], an unfold event for B
        // gives [A, C] and stores B in removeMap; a later fold event for B gives [B, A, C]. A fold
        // event for an id never removed here is ignored.
        registerRxBus(RxBusEvent_FoldChange.class, (o) -> {
            if (o.getType() == Conversation.ConversationType.GROUP) {
                if (!o.isFold()) {
                    for (Room r : roomArrayList) {
                        // The loop breaks right after removing, so the list is not iterated again
                        // after it changes. Only the first room with a matching id is removed.
                        if (o.getId().equals(r.id)) {
                            roomArrayList.remove(r);
                            removeMap.put(r.id, r);
                            break;
                        }
                    }
                    // The adapter is notified even when no room matched.
                    mAdapter.notifyDataSetChanged();
                } else {
                    Room r = removeMap.get(o.getId());
                    if(r != null) {
                        // Restored rooms go to the top of the list, not back to their earlier
                        // position.
                        roomArrayList.add(0, r);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_group_list;
    }

    public class FoldRoomListAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View convertView = LayoutInflater.from(activity).inflate(R.layout.item_room_all, parent, false);
            return new ItemViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The position indexes the shared static list, which must not change without a
            // matching adapter notification.
            final Room room = roomArrayList.get(position);
            ItemViewHolder vh = (ItemViewHolder) holder;
            ImageLoadUtil.GlideImage(activity, vh.vRoomAvatar, room.icon, R.drawable.rc_default_group_portrait);
            // A positive certificate shows a badge: 3, 2 and 99 pick their own drawables and any
            // other positive value keeps icon_v. Zero or a negative value hides the badge.
            if (room.certificate > 0) {
                vh.vIcon.setVisibility(View.VISIBLE);
                int res = R.drawable.icon_v;

                switch (room.certificate) {
                    case 3:
                        res = R.drawable.icon_v3;
                        break;
                    case 2:
                        res = R.drawable.icon_v2;
                        break;
                    case 99:
                        res = R.drawable.icon_guan;
                        break;
                }

                vh.vIcon.setImageResource(res);
            } else {
                vh.vIcon.setVisibility(View.GONE);
            }

            vh.vRoomTitle.setText(room.name);
            // The listener is set again on every bind, so it always captures the room currently
            // shown in this row.
            holder.itemView.setOnClickListener((v) -> {
                if (CommonUtils.isLogin()) {
                    // If IM is connected, the group is joined at once. Otherwise a connection is
                    // made first, and the join runs only when the connect result is true; a false
                    // result does nothing.
                    if (IMUtil.checkConnect()) {
                        IMUtil.joinGroupChat(BlockNewApi.getMeId(), BlockNewApi.getInstance().getmMe().name, room)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new RxSubscriber<String>() {
                                    @Override
                                    public void _onNext(String s) {
                                        // The group info cache is refreshed before the chat opens,
                                        // using the string returned by the join as the chat target
                                        // and the room name as its title.
                                        IMUtil.refreshGroupInfoCache(room);
                                        IMUtil.openJoinGroupChat(activity, s, room.name);
                                    }
                                });
                    } else {
                        IMUtil._connect().subscribe(new RxSubscriber<Boolean>() {
                            @Override
                            public void _onNext(Boolean o) {
                                if (o) {
                                    // The connect result is not moved to the main thread, but the
                                    // join result inside is, so opening the chat still happens on
                                    // the main thread.
                                    IMUtil.joinGroupChat(BlockNewApi.getMeId(), BlockNewApi.getInstance().getmMe().name, room)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new RxSubscriber<String>() {
                                                @Override
                                                public void _onNext(String s) {
                                                    IMUtil.refreshGroupInfoCache(room);
                                                    IMUtil.openJoinGroupChat(activity, s, room.name);
                                                }
                                            });
                                }
                            }
                        });
                    }
                } else {
                    // A signed-out user goes to the login screen and no join is attempted.
                    CommonUtils.goLogin(activity);
                }
            });
        }

        @Override
        public int getItemCount() {
            return roomArrayList.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            public ImageView vIcon;
            public SelectableRoundedImageView vRoomAvatar;
            public TextView vRoomTitle;

            public ItemViewHolder(View convertView) {
                super(convertView);
                // The holder looks up its views by id itself; these rows are not bound through
                // ButterKnife.
                vIcon = (ImageView) convertView.findViewById(R.id.icon_v);
                vRoomAvatar = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_room_avatar);
                vRoomTitle = (TextView) convertView.findViewById(R.id.tv_room_title);
            }
        }
    }
}
