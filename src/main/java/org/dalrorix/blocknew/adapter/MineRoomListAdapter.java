/*
 * Renders a folding, grouped list of chat rooms: a header row, one row per group, each group's
 * rooms when it is unfolded, and a footer row. The listener supplies two maps that share the same
 * keys: rooms per group, and a flag per group that is true while the group is folded. getItemCount
 * rebuilds the flat rooms list from those maps on every call. getItemViewType and onBindViewHolder
 * then read that list by position. Tapping a group row flips its flag and forces a rebuild.
 * Tapping a room row logs in or connects to IM as needed and then opens the group chat.
 */
package org.dalrorix.blocknew.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhihu.matisse.internal.utils.SizeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Map;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.ApplyBusinessActivity;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.room.RoomListActivity;
import org.dalrorix.blocknew.ui.view.SelectableRoundedImageView;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * The adapter is declared without a holder type, so onBindViewHolder picks the holder kind with
 * instanceof checks and casts.
 */
public class MineRoomListAdapter extends RecyclerView.Adapter {
    /**
     * This list is overwritten inside getItemCount, so anything added to it from outside is lost
     * on the next count.
     */
    public ArrayList<Room> rooms = new ArrayList<>();
    BaseActivity activity;
    /**
     * Owns the group-to-rooms map and the group-to-folded map that this adapter reads and, on
     * group clicks, writes.
     */
    private DateListener listener;

    public MineRoomListAdapter(BaseActivity activity, DateListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These cases match the values returned by getItemViewType: 0 header, 1 group row, 3
        // footer, 4 room.
        switch (viewType) {
            case 0:
                return new TopViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_room_top, parent, false));
            case 1:
                return new ItemTopViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_room_type_top, parent, false));
            case 3:
                return new BottomViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_hot_group, parent, false));

            case 4:
                return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_room_all, parent, false));

        }
        // Any other view type falls back to a room row.
        return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_room_all, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // This works because getItemCount has just rebuilt rooms with one entry per position,
        // header and footer included.
        final Room room = rooms.get(position);

        if (holder instanceof TopViewHolder) {
            ((TopViewHolder) holder).vBusiness.setOnClickListener(view -> ApplyBusinessActivity.openActivity(activity));
        } else if (holder instanceof ItemTopViewHolder) {
            ((ItemTopViewHolder) holder).vName.setText(room.name);
            ((ItemTopViewHolder) holder).vTopText.setVisibility(View.GONE);
            ((ItemTopViewHolder) holder).vTopLine.setVisibility(View.GONE);
            // Group rows are recycled, so the label and its line are hidden first. They are shown
            // again only for groups that carry a section label in customer_id, which getItemCount
            // sets for "mine" and for the first custom group.
            if (!TextUtils.isEmpty(room.customer_id) ) {
                ((ItemTopViewHolder) holder).vTopText.setVisibility(View.VISIBLE);
                ((ItemTopViewHolder) holder).vTopLine.setVisibility(View.VISIBLE);
                ((ItemTopViewHolder) holder).vTopText.setBackgroundResource(R.color.c_ededed);
                ((ItemTopViewHolder) holder).vTopText.setText(room.customer_id);
            }

            ((ItemTopViewHolder) holder).vAvatar.setRotation(listener.getDataFold().get(room.rno) ? -90: 0 );

            ((ItemTopViewHolder) holder).itemView.setOnClickListener(view -> {
                    // A true flag means folded, and the arrow is then rotated by -90. Flipping the
                    // flag and calling notifyDataSetChanged makes getItemCount add or drop this
                    // group's rooms.
                    if (listener.getDataFold().get(room.rno)) {
                        listener.getDataFold().put(room.rno, false);
                    } else {
                        listener.getDataFold().put(room.rno, true);
                    }
                    ((ItemTopViewHolder) holder).vAvatar.setRotation(listener.getDataFold().get(room.rno) ? -90: 0 );
                    notifyDataSetChanged();
            });
        }
        // This is a separate if, not an else-if, but a holder is only ever one of these types, so
        // at most one branch runs.
        if (holder instanceof ItemViewHolder) {

            ImageLoadUtil.GlideImage(activity, ((ItemViewHolder) holder).vRoomAvatar, room.icon, R.drawable.rc_default_group_portrait);
            ((ItemViewHolder) holder).vRoomTitle.setText(room.name);
            // A certificate of 0 or below hides the badge. A value of 2, 3 or 99 picks its own
            // drawable, and any other positive value keeps icon_v.
            if (room.certificate > 0) {
                ((ItemViewHolder) holder).vIcon.setVisibility(View.VISIBLE);
                int icon_id = R.drawable.icon_v;
                switch (room.certificate) {
                    case 2:
                        icon_id = R.drawable.icon_v2;
                        break;
                    case 3:
                        icon_id = R.drawable.icon_v3;
                        break;
                    case 99:
                        icon_id = R.drawable.icon_guan;
                        break;
                }
                ((ItemViewHolder) holder).vIcon.setImageResource(icon_id);
            } else {
                ((ItemViewHolder) holder).vIcon.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(view -> {
                // Users who are not logged in go to the login screen (149) and no IM call is made.
                if (CommonUtils.isLogin()) {
                    // When IM is already connected, the app joins the group directly. The id it
                    // emits is used to refresh the cached group info and open the chat on the main
                    // thread.
                    if (IMUtil.checkConnect()) {
                        IMUtil.joinGroupChat(BlockNewApi.getMeId(),
                                BlockNewApi.getInstance().getmMe().name, room)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new RxSubscriber<String>() {
                                    @Override
                                    public void _onNext(String id) {
                                        IMUtil.refreshGroupInfoCache(room);
                                        IMUtil.openJoinGroupChat(activity, id, room.name);
                                    }
                                });
                    } else {
                        // When IM is not connected, it connects first and only joins if the
                        // connection reports true. A false result leaves the tap with no visible
                        // effect.
                        IMUtil._connect().subscribe(new RxSubscriber<Boolean>() {
                            @Override
                            public void _onNext(Boolean ok) {
                                if (ok) {
                                    IMUtil.joinGroupChat(BlockNewApi.getMeId(),
                                            BlockNewApi.getInstance().getmMe().name, room)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new RxSubscriber<String>() {
                                                @Override
                                                public void _onNext(String id) {
                                                    IMUtil.refreshGroupInfoCache(room);
                                                    IMUtil.openJoinGroupChat(activity, id, room.name);
                                                }
                                            });
                                }

                            }
                        });
                    }


                } else {
                    CommonUtils.goLogin(activity);
                }
            });
        } else if (holder instanceof BottomViewHolder) {
            ((BottomViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer opens the full room list with default conditions and a fixed
                    // title.
                    RoomListActivity.openActivity(activity, Conditions.build(), "热门群");
                }
            });
        }
    }

    /**
     * Holder for a single room row. Its avatar container gets a 34dp left margin so rooms appear
     * indented under their group row.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public SelectableRoundedImageView vRoomAvatar;
        public TextView vRoomTitle;
        public ImageView vIcon;
        public View rl_room_avatar;

        public ItemViewHolder(View view) {
            super(view);
            vRoomAvatar = (SelectableRoundedImageView) view.findViewById(R.id.iv_room_avatar);
            vRoomTitle = (TextView) view.findViewById(R.id.tv_room_title);
            vIcon = (ImageView) view.findViewById(R.id.icon_v);
            rl_room_avatar = view.findViewById(R.id.rl_room_avatar);
            // The cast assumes rl_room_avatar sits inside a RelativeLayout in item_room_all.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_room_avatar.getLayoutParams();
            layoutParams.setMargins((int) SizeUtils.dp2px(activity, 34), 0, 0, 0);

        }
    }

    /**
     * Holder for a group row: the group name, an arrow image whose rotation shows the fold state,
     * and an optional section label with its line.
     */
    public class ItemTopViewHolder extends RecyclerView.ViewHolder {
        public View vTop;
        public View vTopLine;
        public ImageView vAvatar;
        public TextView vName;
        public TextView vTopText;

        public ItemTopViewHolder(View view) {
            super(view);
            vTop = view.findViewById(R.id.rl_top);
            vTopLine = view.findViewById(R.id.line_top);
            vAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            vName = (TextView) view.findViewById(R.id.tv_name);
            vTopText = (TextView) view.findViewById(R.id.tv_top);

        }
    }

    public class TopViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout vBusiness;

        public TopViewHolder(View view) {
            super(view);
            vBusiness = (RelativeLayout) view.findViewById(R.id.rl_business);
        }
    }

    /**
     * The whole inflated footer layout is the clickable view, so no child lookup is needed.
     */
    public class BottomViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout textView;

        public BottomViewHolder(View view) {
            super(view);
            textView = (RelativeLayout) view;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position checks run in order. The header at 0 wins, then the footer at the last index.
        // Between them, a Room with an empty id is a group row, because the group rows built in
        // getItemCount never set id.
        if (position == 0) {
            return 0;
        }
        if (position == rooms.size() - 1) {
            return 3;
        }
        if (TextUtils.isEmpty(rooms.get(position).id)) {
            return 1;
        }
        return 4;
    }

    // Rebuilds the flat list: header, one row per group followed by its rooms when unfolded,
    // and a footer whose name holds the count of created and joined rooms.
    @Override
    public int getItemCount() {
        // Count and contents are recomputed from the listener's maps each time RecyclerView asks.
        // For example, with mine unfolded holding 2 rooms and join folded holding 3, and mine
        // iterated first, rooms becomes header, mine row, 2 rooms, join row, footer named "5", so
        // the count is 6.
        rooms.clear();
        rooms.add(new Room());
        int mySize = 0;
        boolean isSet = false;
        // Group order follows the iteration order of the fold map.
        for (Map.Entry<String, Boolean> entry : listener.getDataFold().entrySet()) {
            // Fold keys that have no room list are skipped entirely, with no group row.
            if (listener.getDateList().get(entry.getKey()) != null) {

                int size = listener.getDateList().get(entry.getKey()).size();
                // Only "mine" and "join" add to mySize. Folded groups and custom groups are not
                // counted in the footer.
                if (entry.getKey().equals("mine")) {
                    Room room = new Room();
                    room.name = "我创建的(" + size + ")";
                    room.rno = "mine";
                    room.customer_id = "默认分组";
                    rooms.add(room);
                    mySize += listener.getDateList().get(entry.getKey()).size();
                } else if (entry.getKey().equals("join")) {
                    Room room = new Room();
                    room.name = "我加入的(" + size + ")";
                    room.rno = "join";
                    rooms.add(room);
                    mySize += listener.getDateList().get(entry.getKey()).size();
                } else if (entry.getKey().equals("fold")) {
                    Room room = new Room();
                    room.name = "折叠群(" + size + ")";
                    room.rno = "fold";
                    rooms.add(room);
                } else {
                    Room room = new Room();
                    room.name = entry.getKey() + "(" + size + ")";
                    room.rno = entry.getKey();
                    // isSet makes only the first custom group carry the section label, so the
                    // label heads the run of custom groups.
                    if (!isSet) {
                        room.customer_id = "自定义分组";
                        isSet = true;
                    }
                    rooms.add(room);
                }
                // A group's rooms are added right after its row only while its flag is false.
                if (!entry.getValue()) {
                    rooms.addAll(listener.getDateList().get(entry.getKey()));
                }
            }
        }
        Room room = new Room();
        room.name = "" + mySize;
        rooms.add(room);
        return rooms.size();
    }

    /**
     * Any caller that refreshes the list goes through this method, which triggers the getItemCount
     * rebuild.
     */
    public void notifyData() {
        notifyDataSetChanged();
    }

    /**
     * Both maps are read on every count and bind. getDataFold must contain a flag for each group
     * key that is shown.
     */
    public interface DateListener {
        Map<String, ArrayList<Room>> getDateList();

        Map<String, Boolean> getDataFold();
    }
}
