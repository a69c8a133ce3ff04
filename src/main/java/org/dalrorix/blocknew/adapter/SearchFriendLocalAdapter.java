/*
 * Lists local search results in one of two modes fixed at construction: with type 2 it shows rooms
 * bound through RoomViewHolder, and otherwise friend entries in its own ViewHolder. notify_friend
 * and notify_room replace the backing list and refresh, and getItemCount reads only the list for
 * the current mode. Each friend row gets a certificate badge, an avatar, an identifying line and a
 * button styled by friend type. Tapping a row opens IMUserDetailActivity for that friend. The
 * context is cast to Activity throughout, so it must be an Activity.
 */
package org.dalrorix.blocknew.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.localmodels.FriendData;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.im.IMUserDetailActivity;
import org.dalrorix.blocknew.ui.holder.RoomViewHolder;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;

public class SearchFriendLocalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<FriendData> friendDataArrayList = new ArrayList<>();
    private ArrayList<Room> rooms = new ArrayList<>();
    private Context mContext;
    private int type;

    public SearchFriendLocalAdapter(Context mActivity,int type) {
        this.mContext = mActivity;
        this.type = type;
    }

    /**
     * Keeps the given list itself as the backing data. In friend mode, a null list would make
     * getItemCount throw.
     */
    public void notify_friend(ArrayList<FriendData> fds) {
        friendDataArrayList = fds;
        notifyDataSetChanged();
    }

    public void notify_room(ArrayList<Room> rooms){
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // type 2 shows group rooms instead of friends
        if(type == 2){
            return RoomViewHolder.getInstance(parent, (Activity) mContext,true);
        }
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.include_search_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        // RoomViewHolder is created only in type 2, so the instanceof check follows the mode.
        // There, position indexes rooms; otherwise it indexes the friend list.
        if(vh instanceof RoomViewHolder) {
            Room room = rooms.get(position);
            RoomViewHolder.bind(vh,room,(Activity) mContext);
        } else {
            ViewHolder holder = (ViewHolder) vh;
            final FriendData friendData = friendDataArrayList.get(position);
            holder.vName.setText(friendData.getShowName());
            // A badge is shown only for a certificate above 0. Values 2 and 3 get their own icons,
            // 99 gets icon_guan, and any other positive value, such as 1, gets the plain icon_v.
            if (friendData.getCertificate() > 0) {
                holder.vIcon.setVisibility(View.VISIBLE);
                int resId;
                switch (friendData.getCertificate()) {
                    case 2:
                        resId = R.drawable.icon_v2;
                        break;
                    case 3:
                        resId = R.drawable.icon_v3;
                        break;
                    case 99:
                        resId = R.drawable.icon_guan;
                        break;
                    default:
                        resId = R.drawable.icon_v;
                        break;
                }
                holder.vIcon.setImageResource(resId);
            } else {
                holder.vIcon.setVisibility(View.GONE);
            }
            // Type 0 loads the avatar and shows the user ID with a send-message button. Type 1
            // shows the default portrait and the phone number with an invite button. Type 2 loads
            // the avatar and shows the contact name, or the user ID when the name is empty, with
            // an add-friend button.
            switch (friendData.getFriendType()) {
                case 0:
                    ImageLoadUtil.GlideImage((Activity) mContext, holder.vAvatar, friendData.getAvatar(), R.drawable.de_default_portrait);
                    holder.vNo.setText("用户ID：" +
                            friendData.getCno());
                    holder.vBtn.setText("发消息");
                    holder.vBtn.setTextColor(mContext.getResources().getColor(R.color.main_orange));
                    holder.vBtn.setBackgroundResource(R.drawable.bg_round_corner_rect_hollow_main);
                    holder.vTag.setImageResource(R.drawable.icon_niu);
                    break;
                case 1:
                    holder.vAvatar.setImageResource(R.drawable.de_default_portrait);
                    holder.vNo.setText("手机号：" + friendData.getPhone());
                    holder.vBtn.setText("邀请赚牛刀");
                    holder.vBtn.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.vBtn.setBackgroundResource(R.drawable.bg_btn_greed);
                    holder.vTag.setImageResource(R.drawable.icon_phone);
                    break;
                case 2:
                    ImageLoadUtil.GlideImage((Activity) mContext, holder.vAvatar, friendData.getAvatar(), R.drawable.de_default_portrait);
                    if (TextUtils.isEmpty(friendData.getName())) {
                        holder.vNo.setText("用户ID：" +
                                friendData.getCno());
                    } else {
                        holder.vNo.setText("手机联系人：" +
                                friendData.getName());
                    }
                    holder.vBtn.setText("添加好友");
                    holder.vBtn.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.vBtn.setBackgroundResource(R.drawable.im_start_chat);
                    holder.vTag.setImageResource(R.drawable.icon_niu);
                    break;
            }
            // The lambda captures this row's friendData. The from_phone_tip string is passed along
            // with it whatever the friend type.
            holder.itemView.setOnClickListener(view ->
                    IMUserDetailActivity.openActivity_friendData((Activity) mContext, friendData, SearchFriendLocalAdapter.this.mContext.getString(R.string.from_phone_tip)));
        }
    }

    @Override
    public int getItemCount() {
        if(type == 2) {
            return rooms.size();
        }
        return friendDataArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView vName;
        TextView vNo;
        TextView vBtn;
        ImageView vAvatar;
        ImageView vTag, vIcon;

        /**
         * Each child view is looked up once here, so binding only has to set values.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            vName = itemView.findViewById(R.id.tv_name);
            vNo = itemView.findViewById(R.id.tv_no);
            vBtn = itemView.findViewById(R.id.btn);
            vAvatar = itemView.findViewById(R.id.iv_avatar);
            vTag = itemView.findViewById(R.id.iv_tag);
            vIcon = itemView.findViewById(R.id.icon_v);
        }
    }
}
