/*
 * Shows a contact list in a RecyclerView, with one fixed header row above the contacts. The
 * adapter keeps no copy of the data: every count and every bind asks the DateListener for the
 * current FriendData list and the red-dot flag. The caller therefore changes its list and then
 * notifies the adapter. Adapter position 0 is the header, and position p (p ≥ 1) shows list entry
 * p − 1. Each contact row shows a name, an avatar, a badge chosen by certificate level and a tag
 * chosen by friend type, and a tap opens a detail screen or the login flow depending on that type.
 */
package org.dalrorix.blocknew.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.localmodels.FriendData;
import org.dalrorix.blocknew.ui.activity.im.ApplyFriendListActivity;
import org.dalrorix.blocknew.ui.activity.im.IMUserDetailActivity;
import org.dalrorix.blocknew.ui.view.SelectableRoundedImageView;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;

public class MineAddressBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Source of the rows and of the header's red-dot flag; it is read on every bind and count, so
     * it must stay valid for as long as the adapter is attached.
     */
    private DateListener listener;
    /**
     * Used to inflate rows, load images, read strings and start activities from the click
     * handlers.
     */
    private Activity activity;
    /**
     * Controls whether the header's tip view is visible; it starts as true.
     */
    private boolean isShowSynch = true;

    /**
     * Only stored here; the header shows the new value the next time it is bound.
     */
    public void SetShowSynch(boolean isShowSynch) {
        this.isShowSynch = isShowSynch;
    }

    public MineAddressBookAdapter(Activity activity, DateListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0, which is every position after the first, inflates a contact row; any other
        // type, which getItemViewType gives only to position 0, inflates the header.
        if (viewType == 0) {
            return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_mine_friend, parent, false));
        } else {
            return new HeadViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_mine_friend_head, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Offset by one because position 0 is the header; e.g. position 3 shows list index 2.
            FriendData data = listener.getDateList().get(position - 1);
            ((ItemViewHolder) holder).vName.setText(data.getShowName());
            ((ItemViewHolder) holder).vAvatar.setImageResource(R.drawable.de_default_portrait);
            // The default portrait set just above stays when there is no avatar URL; otherwise the
            // image loader replaces it and uses the same drawable as its placeholder.
            if (!TextUtils.isEmpty(data.getAvatar())) {
                ImageLoadUtil.GlideImage(activity, ((ItemViewHolder) holder).vAvatar, data.getAvatar(), R.drawable.de_default_portrait);
            }
            // A certificate of zero or less hides the badge. A positive value picks the badge: 2,
            // 3 and 99 each have their own drawable, and any other positive value, e.g. 1, keeps
            // icon_v.
            if (data.getCertificate() > 0) {
                ((ItemViewHolder) holder).vIcon.setVisibility(View.VISIBLE);
                int res = R.drawable.icon_v;
                switch (data.getCertificate()) {
                    case 2:
                        res = R.drawable.icon_v2;
                        break;
                    case 3:
                        res = R.drawable.icon_v3;
                        break;
                    case 99:
                        res = R.drawable.icon_guan;
                        break;
                }
                ((ItemViewHolder) holder).vIcon.setImageResource(res);
            } else {
                ((ItemViewHolder) holder).vIcon.setVisibility(View.GONE);
            }
            // Friend type picks both the tag image and the tap target. Type 1 passes the whole
            // FriendData to the detail screen, while types 0 and 2 pass only the friend id. Type 2
            // also checks login at tap time and sends the user to the login flow instead when not
            // logged in.
            switch (data.getFriendType()) {
                case 1:
                    ((ItemViewHolder) holder).vTag.setImageResource(R.drawable.icon_phone);
                    ((ItemViewHolder) holder).itemView.setOnClickListener(v -> IMUserDetailActivity.openActivity_friendData(activity, data, activity.getString(R.string.from_phone_tip)));
                    break;
                case 0:
                    ((ItemViewHolder) holder).vTag.setImageResource(R.drawable.icon_niu);
                    ((ItemViewHolder) holder).itemView.setOnClickListener(v -> IMUserDetailActivity.openActivity_customer(activity, data.getFriend_id(), activity.getString(R.string.from_phone_tip)));
                    break;
                case 2:
                    ((ItemViewHolder) holder).vTag.setImageResource(R.drawable.icon_niu);
                    ((ItemViewHolder) holder).itemView.setOnClickListener(v -> {
                        if (CommonUtils.isLogin()) {
                            IMUserDetailActivity.openActivity_customer(activity, data.getFriend_id(), activity.getString(R.string.from_phone_tip));
                        } else {
                            CommonUtils.goLogin(activity);
                        }
                    });
                    break;
            }
        } else if (holder instanceof HeadViewHolder) {
            ((HeadViewHolder) holder).BtnNewFriend.setOnClickListener(v -> activity.startActivity(new Intent(activity, ApplyFriendListActivity.class)));
            ((HeadViewHolder) holder).vKefu.setOnClickListener(v -> IMUtil.openPrivateChat(activity,BlockNewApi.getInstance().getmMe().service.service_customer_id,"我的客服"));
            ((HeadViewHolder) holder).Red.setVisibility(listener.isRed() ? View.VISIBLE : View.GONE);
            ((HeadViewHolder) holder).Tip.setVisibility(isShowSynch ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the header, so an empty list still shows the header on its own.
        return listener.getDateList().size() + 1;
    }

    /**
     * Returns the index within the given list, not the adapter position (which is one higher), of
     * the first entry whose upper-cased sort letters start with the character code section, or -1
     * when none does. E.g. section 'B' matches the first entry whose sort letters are "bob". Every
     * entry checked needs non-empty sort letters, because charAt(0) is read.
     */
    public int getPositionForSection(int section, List<FriendData> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header (type 1); all other positions are contact rows
        // (type 0), which matches the branch in onCreateViewHolder.
        if (position == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView vName;
        public SelectableRoundedImageView vAvatar;
        public ImageView vTag, vIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            vName = (TextView) itemView.findViewById(R.id.tv_name);
            vAvatar = (SelectableRoundedImageView) itemView.findViewById(R.id.iv_avatar);
            vTag = (ImageView) itemView.findViewById(R.id.iv_tag);
            vIcon = (ImageView) itemView.findViewById(R.id.icon_v);
        }
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        public View BtnNewFriend, BtnGround, Red, Tip, vKefu;

        public HeadViewHolder(View itemView) {
            super(itemView);
            BtnNewFriend = itemView.findViewById(R.id.btn_new_friend);
            BtnGround = itemView.findViewById(R.id.btn_group);
            Red = itemView.findViewById(R.id.red);
            Tip = itemView.findViewById(R.id.rl_tip);
            vKefu=itemView.findViewById(R.id.btn_kefu);
        }
    }


    /**
     * Implemented by the adapter's owner: getDateList backs every row and the item count, and
     * isRed sets the header's red dot each time the header is bound.
     */
    public interface DateListener {
        List<FriendData> getDateList();

        boolean isRed();
    }
}
