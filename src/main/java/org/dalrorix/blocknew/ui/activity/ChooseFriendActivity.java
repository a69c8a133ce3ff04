/*
 * Lets the user pick friends to add to a group room, then sends them either as direct members or
 * as join requests. loadData fills two lists, my friends and registered phone contacts, and adds a
 * header row for each list that is not empty. getData and getCount flatten the headers and lists
 * into adapter positions, following each section's fold flag. Selection lives in each FriendData's
 * choose flag and is mirrored by the counters mineChooseCount and phoneChooseCount, which the
 * click handlers keep in step and which invitation and joinInvitation use to stop scanning.
 * changeBtn shows the running total on the invite button.
 */
package org.dalrorix.blocknew.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.FriendManager;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.localmodels.FriendData;
import org.dalrorix.blocknew.models.Join;
import org.dalrorix.blocknew.models.Member;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.view.CustomEmptyView;
import org.dalrorix.blocknew.ui.view.SelectableRoundedImageView;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class ChooseFriendActivity extends BaseActivity {
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.btn_invitation)
    TextView btn;
    @BindView(R.id.empty_layout)
    CustomEmptyView customEmptyView;

    private ChooseFriendAdapter mAdapter;

    ArrayList<FriendData> all = new ArrayList<>();

    /**
     * Null until loadData's zip emits; it is read only once mine_Top exists, so an empty adapter
     * never touches it.
     */
    ArrayList<FriendData> mineFriends;
    ArrayList<FriendData> phoneFriends;


    /**
     * Header row with model id "-1", created only when mineFriends is not empty. Its choose flag
     * means the whole section is selected, and a non-null value tells getData that the friends
     * section comes first.
     */
    private FriendData mine_Top;
    /**
     * Header row with model id "-2", created only when phoneFriends is not empty; getPhoneData
     * returns it at offset 0.
     */
    private FriendData phone_Top;


    /**
     * Number of chosen rows in each section. It must equal the number of choose flags set, because
     * invitation and joinInvitation stop scanning when they reach it.
     */
    int mineChooseCount = 0;
    int phoneChooseCount = 0;

    /**
     * When true the section shows only its header: getCount leaves out the list and getData skips
     * over it.
     */
    boolean isMineFold = false;
    boolean isPhoneFold = false;


    private Room room;

    @OnClick({R.id.btn_left, R.id.btn_invitation})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_invitation:
                // A room with flag 0, or one whose customer_id is the current user, gets members
                // added directly; otherwise the choices are sent as join requests to the owner.
                if (room.flag == 0) {
                    invitation();
                } else if (room.customer_id.equals(BlockNewApi.getMeId())) {
                    //群主
                    invitation();
                } else {
                    joinInvitation();
                }
                break;
            case R.id.btn_left:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    /**
     * Looks the room up by id first, then opens the picker with it; resultCode is passed on as the
     * request code. If no room matches, loading is hidden and nothing opens.
     */
    public static void openActivityForResult(BaseActivity activity, String room_id, int resultCode) {
        activity.showLoading();
        BlockNewApi.getInstance().query_new(Room.class, Conditions.build("id", room_id)).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<ArrayList<Room>>() {
            @Override
            public void _onNext(ArrayList<Room> rooms) {
                activity.hintLoading();
                if (rooms.size() > 0) {
                    openActivityForResult(activity, rooms.get(0), resultCode);
                }
            }

            @Override
            public void _onError(Throwable e) {
                super._onError(e);
                activity.hintLoading();
            }
        });
    }

    /**
     * Passes the room as a Parcelable under the "room" key, which initIntent reads back.
     */
    public static void openActivityForResult(Activity activity, Room room, int resultCode) {
        Intent intent = new Intent(activity, ChooseFriendActivity.class);
        intent.putExtra("room", room);
        activity.startActivityForResult(intent, resultCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_friend;
    }

    @Override
    public void initIntent() {
        room = getIntent().getParcelableExtra("room");
    }

    @Override
    protected void initView() {
        mAdapter = new ChooseFriendAdapter();
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setAdapter(mAdapter);
        loadData();
    }

    @Override
    public void loadData() {
        // Waits for both sources. The first emission (local registered contacts) becomes
        // phoneFriends and the second becomes mineFriends; the zipped Boolean is only a signal.
        Observable.zip(FriendManager.getInstance().getLocalRegisteredData(), FriendManager.getInstance().getMineFriends(), (friendData, friendData2) -> {
            mineFriends = friendData2;
            phoneFriends = friendData;
            return true;
        })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Boolean>() {
                    @Override
                    public void _onNext(Boolean b) {
                        // Headers are created only here, after both lists are set. Until then
                        // getCount stays 0, and a list that is empty gets no header row.
                        if (mineFriends.size() > 0) {
                            mine_Top = new FriendData();
                            mine_Top.setFriend_model_id("-1");
                        }
                        if (phoneFriends.size() > 0) {
                            phone_Top = new FriendData();
                            phone_Top.setFriend_model_id("-2");
                        }

                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Maps an adapter position to a row. With both sections open, 3 friends and 2 contacts:
     * position 0 is mine_Top and 1 to 3 are friends. Position 4 gives i=3, which is past the 3
     * friends, so getPhoneData(0) returns phone_Top. Position 6 gives i=5, so getPhoneData(2)
     * returns the second contact.
     */
    public FriendData getData(int i) {
        if(mine_Top != null){
            if (i == 0) {
                return mine_Top;
            } else {
                i = i - 1;
                // Folded friends take up no positions, so the row right after mine_Top is
                // phone_Top.
                if (isMineFold) {
                    return getPhoneData(i);
                } else {
                    if (i < mineFriends.size()) {
                        return mineFriends.get(i);
                    } else {
                        return getPhoneData(i - mineFriends.size());
                    }
                }
            }
        }else {
            return getPhoneData(i);
        }
    }

    /**
     * Offset 0 is the phone header and offset n is contact n-1. isPhoneFold is not checked here;
     * callers stay in range because getCount leaves folded contacts out.
     */
    public FriendData getPhoneData(int i) {
        if (i == 0) {
            return phone_Top;
        } else {
            return phoneFriends.get(i - 1);
        }

    }


    /**
     * Each header that exists adds one row, and its list adds its size unless folded. The example
     * in getData gives 1+3+1+2 = 7 rows, or 4 with friends folded.
     */
    public int getCount() {
        int count = 0;
        if (mine_Top != null) {
            count++;
            if (!isMineFold) {
                count += mineFriends.size();
            }
        }
        if (phone_Top != null) {
            count++;
            if (!isPhoneFold) {
                count += phoneFriends.size();
            }
        }
        return count;
    }


    /**
     * Renders headers and friend rows from the activity's getData and getCount. After any change
     * to selection, fold flags or lists, the whole set is refreshed with notifyDataSetChanged.
     */
    class ChooseFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Types 1 and 2 come from getItemViewType for the two headers; 0 is a friend row.
            switch (viewType) {
                case 1:
                case 2:
                    return new TopViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_friend_choose_top, parent, false));
                case 0:
                default:
                    return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_friend_choose, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The listeners below capture this row object, so clicks change the FriendData itself
            // rather than a position.
            FriendData friendData = getData(position);
            if (holder instanceof TopViewHolder) {
                TopViewHolder holder1 = (TopViewHolder) holder;

                // The "-1" model id marks the friends header; any other row reaching a header
                // holder is the phone header.
                if (friendData.getFriend_model_id().equals("-1")) {
                    holder1.vName.setText("好友：");
                } else {
                    holder1.vName.setText("手机联系人注册用户：");
                }


                holder1.vBtn.setSelected(friendData.isChoose());


                // Tapping a header toggles its section's fold flag. It turns the arrow image to
                // -90 degrees when folded and back to 0 when open.
                holder1.itemView.setOnClickListener(view -> {
                    if (friendData.getFriend_model_id().equals("-1")) {
                        if (getOuter().isMineFold) {
                            getOuter().isMineFold = false;
                            holder1.vAvatar.setRotation(0);
                            getOuter().mAdapter.notifyDataSetChanged();
                        } else {
                            getOuter().isMineFold = true;
                            holder1.vAvatar.setRotation(-90);
                            getOuter().mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (getOuter().isPhoneFold) {
                            getOuter().isPhoneFold = false;
                            holder1.vAvatar.setRotation(0);
                            getOuter().mAdapter.notifyDataSetChanged();
                        } else {
                            getOuter().isPhoneFold = true;
                            holder1.vAvatar.setRotation(-90);
                            getOuter().mAdapter.notifyDataSetChanged();
                        }
                    }

                });


                // The header's button selects or clears its whole section. Every row's flag is set
                // to match, and the counter jumps to the list size or to 0, which keeps the
                // counter equal to the number of flags set.
                holder1.vBtn.setOnClickListener(view -> {
                    boolean isChoose = friendData.isChoose();
                    if (friendData.getFriend_model_id().equals("-1")) {
                        if (isChoose) {
                            friendData.setChoose(false);
                            for (FriendData mineData : getOuter().mineFriends) {
                                mineData.setChoose(false);
                            }
                            getOuter().mineChooseCount = 0;
                            view.setSelected(false);
                        } else {
                            friendData.setChoose(true);
                            for (FriendData mineData : getOuter().mineFriends) {
                                mineData.setChoose(true);
                            }
                            getOuter().mineChooseCount = getOuter().mineFriends.size();
                            view.setSelected(true);
                        }

                    } else {
                        if (isChoose) {
                            friendData.setChoose(false);
                            for (FriendData phoneData : getOuter().phoneFriends) {
                                phoneData.setChoose(false);
                            }
                            getOuter().phoneChooseCount = 0;
                            view.setSelected(false);
                        } else {
                            friendData.setChoose(true);
                            for (FriendData phoneData : getOuter().phoneFriends) {
                                phoneData.setChoose(true);
                            }
                            getOuter().phoneChooseCount = getOuter().phoneFriends.size();
                            view.setSelected(true);
                        }
                    }
                    // Rebinds the rows so they show the new flags, then updates the total on the
                    // button.
                    getOuter().mAdapter.notifyDataSetChanged();
                    getOuter().changeBtn();
                });
            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder holder1 = (ItemViewHolder) holder;

                ImageLoadUtil.GlideImage(activity, holder1.vAvatar, friendData.getAvatar());
                holder1.vName.setText(friendData.getShowName());
                holder1.vBtn.setSelected(friendData.isChoose());
                // An empty model id marks a phone contact; any other value marks a friend.
                // Clearing one row always clears the header flag. Choosing one sets the header
                // flag only when the counter reaches the list size, for example on the third of 3
                // friends.
                holder1.vBtn.setOnClickListener(view -> {
                    boolean isChoose = friendData.isChoose();
                    if (isChoose) {
                        friendData.setChoose(false);
                        if (TextUtils.isEmpty(friendData.getFriend_model_id())) {
                            getOuter().phoneChooseCount--;
                            getOuter().phone_Top.setChoose(false);
                        } else {
                            getOuter().mineChooseCount--;
                            getOuter().mine_Top.setChoose(false);

                        }
                        view.setSelected(false);
                    } else {
                        friendData.setChoose(true);
                        if (TextUtils.isEmpty(friendData.getFriend_model_id())) {
                            getOuter().phoneChooseCount++;
                            getOuter().phone_Top.setChoose(getOuter().phoneChooseCount == getOuter().phoneFriends.size());
                        } else {
                            getOuter().mineChooseCount++;
                            getOuter().mine_Top.setChoose(getOuter().mineChooseCount == getOuter().mineFriends.size());
                        }
                        view.setSelected(true);
                    }
                    getOuter().mAdapter.notifyDataSetChanged();
                    getOuter().changeBtn();
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            FriendData friendData = getData(position);
            if (friendData == mine_Top) {
                return 1;
            } else if (friendData == phone_Top) {
                return 2;
            } else {
                return 0;
            }
        }

        @Override
        public int getItemCount() {
            return getCount();
        }

        private ChooseFriendActivity getOuter() {
            return ChooseFriendActivity.this;
        }

    }

    /**
     * 申请加入群聊
     */
    private void joinInvitation() {
        // Builds one pending request (state 0) per chosen friend, addressed to the room owner and
        // carrying an apply note with the current user's name.
        final ArrayList<Join> joins = new ArrayList<>();
        if (mineChooseCount > 0) {
            int index = 0;
            for (FriendData friendData : mineFriends) {
                if (friendData.isChoose()) {
                    index++;
                    Join join = new Join();
                    join.room_id = room.id;
                    join.room_owner_id = room.customer_id;
                    join.customer_id = friendData.getFriend_id();
                    join.apply = "来自:群成员" + BlockNewApi.getInstance().getmMe().name + "的邀请";

                    join.state = 0;
                    joins.add(join);
                    // Stops once the counter's number of chosen rows has been found, so the rest
                    // of the list is not scanned.
                    if (index == mineChooseCount) {
                        break;
                    }
                }
            }
        }
        if (phoneChooseCount > 0) {
            int index = 0;
            for (FriendData friendData : phoneFriends) {
                if (friendData.isChoose()) {
                    index++;
                    Join join = new Join();
                    join.room_id = room.id;
                    join.room_owner_id = room.customer_id;
                    join.customer_id = friendData.getFriend_id();
                    join.apply = "来自:群成员" + BlockNewApi.getInstance().getmMe().name + "的邀请";

                    join.state = 0;
                    joins.add(join);
                    if (index == phoneChooseCount) {
                        break;
                    }
                }
            }
        }
        // Calls the server only when something was chosen; otherwise a toast asks the user to pick
        // friends.
        if (joins.size() > 0) {
            showLoading();
            BlockNewApi.getInstance().createJoins(joins)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<ArrayList<Join>>() {
                        @Override
                        public void _onNext(ArrayList<Join> joins) {
                            // Finishes with RESULT_CANCELED and no data. Unlike invitation, no member
                            // count goes back to the caller.
                            setResult(RESULT_CANCELED);
                            finish();
                        }

                        @Override
                        public void _onError(Throwable e) {
                            // On failure the loading view is hidden and the screen stays open.
                            super._onError(e);
                            hintLoading();
                        }
                    });
        } else {
            ToastUtil.show("请选择邀请入群的好友");
        }


    }


    /**
     * Adds the chosen friends directly as room members.
     */
    private void invitation() {
        // Builds one Member with state 4 per chosen row, named after the friend's customer name,
        // using the same early stop as joinInvitation.
        final ArrayList<Member> members = new ArrayList<>();
        if (mineChooseCount > 0) {
            int index = 0;
            for (FriendData friendData : mineFriends) {
                if (friendData.isChoose()) {
                    index++;
                    Member member = new Member();
                    member.room_id = room.id;
                    member.customer_id = friendData.getFriend_id();
                    member.name = friendData.getFriend_customer_name();
                    member.state = 4;
                    members.add(member);
                    if (index == mineChooseCount) {
                        break;
                    }
                }
            }
        }
        if (phoneChooseCount > 0) {
            int index = 0;
            for (FriendData friendData : phoneFriends) {
                if (friendData.isChoose()) {
                    index++;
                    Member member = new Member();
                    member.room_id = room.id;
                    member.customer_id = friendData.getFriend_id();
                    member.name = friendData.getFriend_customer_name();
                    member.state = 4;
                    members.add(member);
                    if (index == phoneChooseCount) {
                        break;
                    }
                }
            }

        }

        if (members.size() > 0) {
            showLoading();
            // After the members are created, counts all Member rows for this room and returns that
            // total to the caller as the "size" extra with RESULT_OK.
            BlockNewApi.getInstance().createMembers(members)
                    .flatMap(results -> BlockNewApi.getInstance().count(Member.class, Conditions.build("room_id", room.id)))
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Integer>() {
                        @Override
                        public void _onNext(Integer integer) {
                            Intent intent = new Intent();
                            intent.putExtra("size", integer);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void _onError(Throwable e) {
                            super._onError(e);
                            hintLoading();
                        }
                    });
        } else {
            ToastUtil.show("请选择邀请入群的好友");
        }
    }


    /**
     * Shows the combined choice count in the button label: 2 friends and 1 contact give (3). With
     * nothing chosen, the plain label returns.
     */
    private void changeBtn() {
        int total = mineChooseCount + phoneChooseCount;
        if (total > 0) {
            btn.setText("立即邀请(" + total + ")");
        } else {
            btn.setText("立即邀请");
        }
    }

    /**
     * Header row views. vAvatar is the fold arrow rotated by the header click, and vBtn is the
     * select-all toggle.
     */
    class TopViewHolder extends RecyclerView.ViewHolder {
        public ImageView vAvatar;
        public TextView vName;
        public ImageView vBtn;

        public TopViewHolder(View itemView) {
            super(itemView);
            vAvatar = itemView.findViewById(R.id.iv_avatar);
            vName = itemView.findViewById(R.id.tv_name);
            vBtn = itemView.findViewById(R.id.btn_choose);
        }
    }

    /**
     * Friend row views: avatar, display name and a choose toggle whose selected state mirrors the
     * row's flag.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public SelectableRoundedImageView vAvatar;
        public TextView vName;
        public ImageView vBtn;

        public ItemViewHolder(View itemView) {
            super(itemView);
            vAvatar = itemView.findViewById(R.id.iv_avatar);
            vName = itemView.findViewById(R.id.tv_name);
            vBtn = itemView.findViewById(R.id.btn_choose);
        }
    }

}
