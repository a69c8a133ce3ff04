/*
 * Renders a chat-group row with an avatar, a title and a certification badge, and decides what a
 * tap does. The open flag, set at construction by which getInstance is called, chooses the tap.
 * When it is true, a logged-in user joins the group chat, connecting to IM first if needed, and
 * the chat screen opens; when it is false, the group detail screen opens. Two bind overloads do
 * the same work: one takes a ClickableViewHolder and sets the listener on getParentView, the other
 * takes a RecyclerView.ViewHolder and uses itemView. Java picks between them by the argument's
 * declared type.
 */
package org.dalrorix.blocknew.ui.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.im.GroupDetailActivity;
import org.dalrorix.blocknew.ui.view.SelectableRoundedImageView;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

import pl.droidsonroids.gif.GifImageView;

public class RoomViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

    /**
     * Read on every bind, so changing this public field before the next bind changes the tap
     * behaviour; only the two-argument constructor sets it.
     */
    public boolean open = false;
    public SelectableRoundedImageView vRoomAvatar;
    public TextView vRoomTitle;
    public GifImageView vIcon;

    private RoomViewHolder(View view) {
        super(view);
        vRoomAvatar = $(R.id.iv_room_avatar);
        vRoomTitle = $(R.id.tv_room_title);
        vIcon = $(R.id.icon_v);
    }

    private RoomViewHolder(View view, boolean open) {
        super(view);
        this.open = open;
        vRoomAvatar = $(R.id.iv_room_avatar);
        vRoomTitle = $(R.id.tv_room_title);
        vIcon = $(R.id.icon_v);
    }

    /**
     * Pass true for rows that join the chat on tap; the overload without the flag leaves open
     * false, so its rows open group details.
     */
    public static RoomViewHolder getInstance(ViewGroup parent, final Activity context, boolean open) {
        return new RoomViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_room_all, parent, false), open);
    }

    public static RoomViewHolder getInstance(ViewGroup parent, final Activity context) {
        return new RoomViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_room_all, parent, false));
    }

    /**
     * The model must be a Room and the holder a RoomViewHolder, or the casts throw
     * ClassCastException.
     */
    public static void bind(AbsRecyclerViewAdapter.ClickableViewHolder holder, Model model, final Activity context) {
        final Room item = (Room) model;
        RoomViewHolder mholder = (RoomViewHolder) holder;
        ImageLoadUtil.GlideImage(context, mholder.vRoomAvatar, item.icon,R.drawable.rc_default_group_portrait);
        // A positive certificate shows the badge: 2 gives icon_v2, 3 gives icon_v3, 99 gives
        // icon_guan, and any other positive value such as 1 or 5 keeps icon_v; zero or below hides
        // it.
        if (item.certificate > 0) {
            mholder.vIcon.setVisibility(View.VISIBLE);
            int ico = R.drawable.icon_v;
            switch (item.certificate) {
                case 2:
                    ico = R.drawable.icon_v2;
                    break;
                case 3:
                    ico = R.drawable.icon_v3;
                    break;
                case 99:
                    ico = R.drawable.icon_guan;
                    break;
            }
            mholder.vIcon.setImageResource(ico);
        } else {
            mholder.vIcon.setVisibility(View.GONE);
        }
        mholder.vRoomTitle.setText(item.name);

        if (mholder.open) {
            holder.getParentView().setOnClickListener(v -> {
                if (CommonUtils.isLogin()) {
                    // When IM is already connected the join starts at once; otherwise _connect
                    // runs first and the join follows only if it emits true.
                    if (IMUtil.checkConnect())
                        IMUtil.joinGroupChat(BlockNewApi.getMeId(), BlockNewApi.getInstance().getmMe().name, item)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new RxSubscriber<String>() {
                                    @Override
                                    public void _onNext(String targetId) {
                                        // The result is observed on the main thread because this
                                        // callback opens a screen; the group info cache is
                                        // refreshed with this Room before the chat opens on the
                                        // returned target id.
                                        IMUtil.refreshGroupInfoCache(item);
                                        IMUtil.openJoinGroupChat(context, targetId, item.name);
                                    }
                                });
                    else {
                        IMUtil._connect().subscribe(new RxSubscriber<Boolean>() {
                            @Override
                            public void _onNext(Boolean aBoolean) {
                                // A false result ends the flow with no join and no message to the
                                // user.
                                if (aBoolean)
                                    IMUtil.joinGroupChat(BlockNewApi.getMeId(), BlockNewApi.getInstance().getmMe().name, item)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new RxSubscriber<String>() {
                                                @Override
                                                public void _onNext(String targetId) {
                                                    IMUtil.refreshGroupInfoCache(item);
                                                    IMUtil.openJoinGroupChat(context, targetId, item.name);
                                                }
                                            });
                            }
                        });
                    }
                } else
                    CommonUtils.goLogin(context);
            });
        }
        else
            holder.getParentView().setOnClickListener(v -> GroupDetailActivity.openActivity(context, item.id));
    }

    /**
     * Same binding as the overload above for callers holding a plain RecyclerView.ViewHolder, with
     * the listener set on itemView instead of getParentView.
     */
    public static void bind(RecyclerView.ViewHolder holder, Model model, final Activity context) {
        final Room item = (Room) model;
        RoomViewHolder mholder = (RoomViewHolder) holder;
        ImageLoadUtil.GlideImage(context, mholder.vRoomAvatar, item.icon,R.drawable.rc_default_group_portrait);
        if (item.certificate > 0) {
            mholder.vIcon.setVisibility(View.VISIBLE);
            int ico = R.drawable.icon_v;
            switch (item.certificate) {
                case 2:
                    ico = R.drawable.icon_v2;
                    break;
                case 3:
                    ico = R.drawable.icon_v3;
                    break;
                case 99:
                    ico = R.drawable.icon_guan;
                    break;
            }
            mholder.vIcon.setImageResource(ico);
        } else {
            mholder.vIcon.setVisibility(View.GONE);
        }
        mholder.vRoomTitle.setText(item.name);

        // Each bind replaces the click listener, so a recycled row always acts on the Room it
        // currently shows.
        if (mholder.open) {
            holder.itemView.setOnClickListener(v -> {
                if (CommonUtils.isLogin()) {
                    if (IMUtil.checkConnect())
                        IMUtil.joinGroupChat(BlockNewApi.getMeId(), BlockNewApi.getInstance().getmMe().name, item)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new RxSubscriber<String>() {
                                    @Override
                                    public void _onNext(String targetId) {
                                        IMUtil.refreshGroupInfoCache(item);
                                        IMUtil.openJoinGroupChat(context, targetId, item.name);
                                    }
                                });
                    else {
                        IMUtil._connect().subscribe(new RxSubscriber<Boolean>() {
                            @Override
                            public void _onNext(Boolean aBoolean) {
                                if (aBoolean)
                                    IMUtil.joinGroupChat(BlockNewApi.getMeId(), BlockNewApi.getInstance().getmMe().name, item)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new RxSubscriber<String>() {
                                                @Override
                                                public void _onNext(String targetId) {
                                                    IMUtil.refreshGroupInfoCache(item);
                                                    IMUtil.openJoinGroupChat(context, targetId, item.name);
                                                }
                                            });
                            }
                        });
                    }
                } else
                    CommonUtils.goLogin(context);
            });
        }
        else
            holder.itemView.setOnClickListener(v -> GroupDetailActivity.openActivity(context, item.id));
    }
}
