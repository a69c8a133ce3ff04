/*
 * Renders people search results as up to three fixed sections: position 0 holds friends, 1
 * platform users and 2 phone users. Each section is one card with at most three entry rows and a
 * "more" link. The caller passes a map from section position to result list, plus the current
 * query, through notify, which replaces both and redraws every card. onBindViewHolder picks each
 * card's title and "more" target by position, then hands each shown entry to
 * ViewHolder.setFriendItem. That method chooses the row's avatar, subtitle and action button from
 * the entry's friend type. Empty sections collapse to zero size instead of being removed, so
 * positions keep matching map keys.
 */
package org.dalrorix.blocknew.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.localmodels.FriendData;
import org.dalrorix.blocknew.models.Invitation;
import org.dalrorix.blocknew.ui.activity.home.SearchActivity;
import org.dalrorix.blocknew.ui.activity.home.SearchFriendLocalDataListActivity;
import org.dalrorix.blocknew.ui.activity.im.AddFriendMessageEditActivity;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.permission.PermissionHelper;
import org.dalrorix.blocknew.utils.permission.PermissionInterface;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * 搜索结果中好友、平台用户、手机用户分组的适配器
 */
public class SearchIMFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Results keyed by section position (0, 1 or 2); notify replaces the whole map. It starts
     * empty, so getItemCount returns 0 until the first notify.
     */
    private HashMap<Integer, ArrayList<FriendData>> map = new HashMap<>();
    private Context mContext;
    private View.OnClickListener listener;
    /**
     * The query from the latest notify; every "more" link forwards it so the full list screen
     * opens on the same search text.
     */
    private String curSearch;
    /**
     * Ids passed unchanged to SearchActivity by the platform-user "more" link. The constructor
     * replaces this empty default with the caller's list.
     */
    private ArrayList<String> notIds = new ArrayList<>();

    public SearchIMFriendAdapter(Context context, View.OnClickListener listener, ArrayList<String> notIds) {
        this.mContext = context;
        this.listener = listener;
        this.notIds = notIds;
    }

    /**
     * Swaps in the new map and query together and rebinds every card. The "more" lambdas read
     * curSearch when tapped, so they use whatever query was set last.
     */
    public void notify(HashMap<Integer, ArrayList<FriendData>> map, String curSearch) {
        this.map = map;
        this.curSearch = curSearch;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching gives the root RecyclerView.LayoutParams,
        // which onBindViewHolder casts and resizes.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_friend, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder myHolder = (ViewHolder) holder;
        // The adapter position is used directly as the map key, so section order is fixed by the
        // keys 0, 1 and 2, not by insertion order.
        ArrayList<FriendData> list = map.get(position);
        int mCount = list.size();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) myHolder.item.getLayoutParams();
        // A non-empty section restores full width and wrap height, because a recycled holder may
        // have been collapsed to 0×0 by an earlier bind.
        if (mCount > 0) {
            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            myHolder.item.setVisibility(View.VISIBLE);
            // Each "more" link passes its own mode number: 0 (friends) and 1 (phone users) to the
            // local list screen, and 5 (platform users) to SearchActivity together with notIds.
            switch (position) {
                case 0:
                    myHolder.title.setText("好友");
                    myHolder.more.setText("更多好友 >");
                    myHolder.more.setOnClickListener(v -> SearchFriendLocalDataListActivity.openActivity((Activity) mContext, 0, curSearch));
                    break;
                case 1:
                    myHolder.title.setText("平台用户");
                    myHolder.more.setText("更多平台用户 >");
                    myHolder.more.setOnClickListener(v -> SearchActivity.openActivity((Activity) mContext, 5, curSearch, notIds));
                    break;
                case 2:
                    myHolder.title.setText("手机用户");
                    myHolder.more.setText("更多手机用户 >");
                    myHolder.more.setOnClickListener(v -> SearchFriendLocalDataListActivity.openActivity((Activity) mContext, 1, curSearch));
                    break;
            }
            // The link appears only when rows are hidden. For example, 5 entries show three rows
            // plus the link, while exactly 3 entries show three rows and no link.
            if (mCount > 3)
                myHolder.more.setVisibility(View.VISIBLE);
            else myHolder.more.setVisibility(View.GONE);
            // There are always three row slots. With mCount 2, slots 0 and 1 are bound and slot 2
            // is set to GONE, so a recycled third row cannot show stale data.
            for (int i = 0; i < 3; i++) {
                if (i < mCount) {
                    myHolder.list.get(i).setVisibility(View.VISIBLE);
                    myHolder.setFriendItem(mContext, myHolder.list.get(i), list.get(i), listener);
                } else
                    myHolder.list.get(i).setVisibility(View.GONE);
            }
        } else {
            // An empty section shrinks to 0×0 and is hidden instead of being dropped from the map,
            // which keeps later positions aligned with their keys.
            params.height = 0;
            params.width = 0;
            myHolder.item.setVisibility(View.GONE);
        }
        // Reassigning the params makes the width and height changes take effect on the next layout
        // pass.
        myHolder.item.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return map.size();
    }

    /**
     * Holds the card's title, its "more" link and three row views. The rows are stored in the
     * order first, second, third, so a row's list index equals the entry index it shows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ArrayList<View> list = new ArrayList<>();
        public TextView title, more;
        public View item, bottom;

        public ViewHolder(View itemView) {
            super(itemView);
            item = itemView;
            title = itemView.findViewById(R.id.title);
            more = itemView.findViewById(R.id.more);
            bottom = itemView.findViewById(R.id.bottom);
            list.add(itemView.findViewById(R.id.first));
            list.add(itemView.findViewById(R.id.second));
            list.add(itemView.findViewById(R.id.third));
        }

        /**
         * Resets the avatar to the default first so a recycled row never shows the previous image.
         * It also stores the entry as the row's tag, which lets the shared click listener find
         * which FriendData was tapped.
         */
        public void setFriendItem(Context context, View item, FriendData mData, View.OnClickListener listener) {
            TextView mTitle = item.findViewById(R.id.tv_name);
            TextView mId = item.findViewById(R.id.tv_no);
            TextView others = item.findViewById(R.id.btn);
            ImageView mHead = item.findViewById(R.id.iv_avatar);
            ImageView mTag = item.findViewById(R.id.iv_tag);
            ImageView vIcon = item.findViewById(R.id.icon_v);
            mHead.setImageResource(R.drawable.de_default_portrait);
            mTitle.setText(mData.getShowName());
            item.setTag(mData);
            item.setOnClickListener(listener);
            // Any positive certificate shows a badge: 2, 3 and 99 pick their own drawables, and
            // any other positive value, such as 1, falls back to icon_v.
            if (mData.getCertificate() > 0) {
                vIcon.setVisibility(View.VISIBLE);
                int vIconId = R.drawable.icon_v;
                switch (mData.getCertificate()) {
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
            // Type 1 rows show a phone number and an invite button, type 2 rows an add-friend
            // button, and type 0 rows a send-message button. Any other type leaves the subtitle,
            // tag icon and button as they were.
            switch (mData.getFriendType()) {
                case 1:
                    mHead.setImageResource(R.drawable.de_default_portrait);
                    mId.setText("手机号：" + mData.getPhone());
                    others.setText("邀请赚牛刀");
                    others.setTextColor(context.getResources().getColor(R.color.white));
                    others.setBackgroundResource(R.drawable.bg_btn_greed);
                    mTag.setImageResource(R.drawable.icon_phone);
                    // Tapping invite fetches the current user's invitations and uses the first
                    // one's code. If the list is empty, nothing further happens. Otherwise it
                    // requests the contacts permissions and, once they are granted, opens an SMS
                    // composer to this entry's phone.
                    others.setOnClickListener(view ->
                            BlockNewApi
                                    .getInstance()
                                    .query_new(Invitation.class, Conditions.build("customer_id", BlockNewApi.getMeId()))
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new RxSubscriber<ArrayList<Invitation>>() {
                                        @Override
                                        public void _onNext(ArrayList<Invitation> invitations) {
                                            if (invitations.size() > 0) {
                                                Invitation mInvitation = invitations.get(0);
                                                new PermissionHelper((Activity) context, new PermissionInterface() {

                                                    @Override
                                                    public String[] getPermissions() {
                                                        return new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
                                                    }

                                                    @Override
                                                    public void requestPermissionsSuccess() {
                                                        // The message body joins the server-configured share
                                                        // text, the share link and "&invitation_code=" with
                                                        // the code, so a code of ABC ends the body with
                                                        // "&invitation_code=ABC".
                                                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mData.getPhone()));
                                                        intent.putExtra("sms_body", SpDao.getSeverConfigByKey("share-sms-content")
                                                                + SpDao.getSeverConfigByKey("share-link") + "&" + "invitation_code=" + mInvitation.code);
                                                        context.startActivity(intent);
                                                    }

                                                    @Override
                                                    public int getPermissionsRequestCode() {
                                                        // The same request code is returned for every
                                                        // permission request made from this row.
                                                        return 0;
                                                    }

                                                    @Override
                                                    public void requestPermissionsFail() {

                                                    }
                                                }).requestPermissions();
                                            }
                                        }
                                    }));
                    break;
                case 2:
                    // A type 2 entry's subtitle prefers the contact name; when the name is null or
                    // empty, it falls back to the user number.
                    ImageLoadUtil.GlideImage((Activity) context, mHead, mData.getAvatar(), R.drawable.de_default_portrait);
                    if (TextUtils.isEmpty(mData.getName())) {
                        mId.setText("用户ID：" + mData.getCno());
                    } else {
                        mId.setText("手机联系人：" + mData.getName());
                    }
                    others.setText("加好友");
                    others.setTextColor(context.getResources().getColor(R.color.white));
                    others.setBackgroundResource(R.drawable.im_start_chat);
                    mTag.setImageResource(R.drawable.icon_niu);
                    others.setOnClickListener(v -> {
                        // Opens the add-friend message editor with an empty group name, the "from
                        // search" source string and this entry's friend id.
                        context.startActivity(new Intent(context,
                                AddFriendMessageEditActivity.class)
                                .putExtra("extra_groupname", "")
                                .putExtra("extra_from", context.getString(R.string.from_search_tip))
                                .putExtra("extra_friendrid", mData.getFriend_id()));
                    });
                    break;
                case 0:
                    // A friend row uses an orange outline button that opens a private chat, keyed
                    // by friend id and titled with the show name.
                    ImageLoadUtil.GlideImage((Activity) context, mHead, mData.getAvatar(), R.drawable.de_default_portrait);
                    mId.setText("用户ID：" + mData.getCno());
                    others.setText("发消息");
                    others.setTextColor(context.getResources().getColor(R.color.main_orange));
                    others.setBackgroundResource(R.drawable.bg_round_corner_rect_hollow_main);
                    mTag.setImageResource(R.drawable.icon_niu);
                    others.setOnClickListener(view -> IMUtil.openPrivateChat((Activity) context, mData.getFriend_id(), mData.getShowName()));
                    break;
            }
        }
    }
}
