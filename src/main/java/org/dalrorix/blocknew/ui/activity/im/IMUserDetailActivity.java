/*
 * Shows one person's profile inside the chat feature and offers the actions that fit their
 * relation to the current user. The person comes either as a FriendData passed in or as an id,
 * which synchCustomer turns into a FriendData by loading the Friend link and the Customer record.
 * initType then sets mType from that data: 0 for an accepted contact, 1 for someone with an
 * account but no accepted link, 2 for an entry with no user id, and 3 for a pending request when
 * opened in apply mode. initContact, initMiddle and initBtns each switch on mType to fill the text
 * and show one button group. When a room is given and the current user created it, a top-right
 * menu can remove the person from the room or report them.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mob.analysdk.AnalySDK;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.FriendManager;
import org.dalrorix.blocknew.adapter.GroupManager;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.localmodels.FriendData;
import org.dalrorix.blocknew.models.Complain;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Friend;
import org.dalrorix.blocknew.models.Invitation;
import org.dalrorix.blocknew.models.Member;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.dialog.ComplainDialog;
import org.dalrorix.blocknew.ui.dialog.UserMenuDialog;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Book;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_removeMember;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.MyException;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.permission.PermissionHelper;
import org.dalrorix.blocknew.utils.permission.PermissionInterface;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 *
 * 用户信息
 */

public class IMUserDetailActivity extends BaseActivity implements PermissionInterface {

    /**
     * Request code for the note editor; onActivityResult matches on it to pick up the new nickname
     * and comment.
     */
    public static final int RC_NOTE_NAME = 99;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.btn_right)
    Button mBtnRight;

    @BindView(R.id.iv_avatar)
    ImageView mAvatar;
    @BindView(R.id.contact_top)
    TextView mUserTop;
    @BindView(R.id.contact_button)
    TextView mUserButton;
    @BindView(R.id.contact_middle)
    TextView mUserMiddle;
    @BindView(R.id.tv_message)
    TextView mMessage;
    @BindView(R.id.tv_from)
    TextView mFrom;

    @BindView(R.id.rl_note)
    View mNoteBtn;
    @BindView(R.id.ll_friend)
    View mFriendBtns;
    @BindView(R.id.ll_apply)
    View mApplyBtns;
    @BindView(R.id.ll_unregistered)
    View mUnregisteredBtns;
    @BindView(R.id.ll_stranger)
    View mStrangerBtns;

    /**
     * Created in initView; every button that sends an SMS goes through it, so it must exist before
     * any click is handled.
     */
    private PermissionHelper mPermissionHelper;

    /**
     * The profile that is shown. It comes from the "friend_data" extra or is rebuilt by
     * synchCustomer and agreeFunc, and the render methods read it without a null check.
     */
    private FriendData localData;
    /**
     * Set only when a room is passed or loaded. isCreated becomes true only in those same places,
     * so the owner menu that uses room.id appears only after room is set.
     */
    private Room room;
    /**
     * Decides what is shown: 0 accepted contact, 1 user with no accepted link, 2 entry without a
     * user id (phone shown), 3 pending request. Set by initType, or forced to 0 after agreeFunc.
     */
    private int mType;
    /**
     * The current user's first invitation, loaded on the first SMS tap and reused afterwards;
     * requestPermissionsSuccess reads its code.
     */
    private Invitation invitation;
    /**
     * Source text passed to the add-friend screen; when a room is known it is replaced by the
     * formatted group tip.
     */
    private String from;
    private String groupName;
    /**
     * True when the room's customer_id equals the current user's id; controls whether the
     * top-right menu button is shown.
     */
    private boolean isCreated;

    private String customer_id;
    /**
     * Chosen by the tapped button before the permission request: true puts the invitation text and
     * link in the SMS body, false leaves the body empty.
     */
    private boolean isSendLink = false;


    /**
     * Opens the screen with data already in hand; synchCustomer still reloads it from the server
     * when it has a friend id.
     */
    public static void openActivity_friendData(Activity activity, FriendData friendData,
                                               String value) {
        activity.startActivity(new Intent(activity, IMUserDetailActivity.class)
                .putExtra("friend_data", friendData)
                .putExtra("from", value));
    }

    /**
     * Apply mode: initIntent checks only that the "apply" extra exists, so the value 1 carries no
     * meaning. The Friend query is then reversed, looking for the other user's request to the
     * current user.
     */
    public static void openActivity_apply(Activity activity, String friend_Id) {
        activity.startActivity(new Intent(activity, IMUserDetailActivity.class)
                .putExtra("customer_id", friend_Id)
                .putExtra("apply", 1));
    }


    /**
     * Opens the screen by customer id only; synchCustomer builds the FriendData from the server.
     */
    public static void openActivity_customer(Activity activity, String id, String value) {
        activity.startActivity(new Intent(activity, IMUserDetailActivity.class)
                .putExtra("customer_id", id)
                .putExtra("from", value));
    }

    /**
     * Room passed as an object, so initIntent can run the owner check at once; the caller gets
     * RESULT_OK or RESULT_CANCELED back.
     */
    public static void openActivity_Group(Activity activity, String id, Room room,int RequestCode) {
        activity.startActivityForResult(new Intent(activity, IMUserDetailActivity.class)
                .putExtra("customer_id", id)
                .putExtra("room", room),RequestCode);
    }

    /**
     * Room passed by id; initIntent loads it and applies the owner check when the query returns.
     */
    public static void openActivity_Group(Activity activity, String id, String roomId,int RequestCode) {
        activity.startActivityForResult(new Intent(activity, IMUserDetailActivity.class)
                .putExtra("customer_id", id)
                .putExtra("room_id", roomId),RequestCode);
    }

    /**
     * Switches synchCustomer to the reversed Friend query and lets initType choose 3 for state 0;
     * cleared after a request is accepted.
     */
    boolean isApply = false;

    @OnClick({R.id.btn_left, R.id.iv_avatar, R.id.rl_note, R.id.btn_chat, R.id.btn_chat_stranger,
            R.id.btn_chat_apply, R.id.btn_del, R.id.btn_add_friend, R.id.btn_agree, R.id.btn_send,
            R.id.btn_apply, R.id.btn_right})
    void onClick(View view) {
        // Each chat button sets RESULT_OK before finish, so a caller that used
        // startActivityForResult knows a chat was opened.
        switch (view.getId()) {
            case R.id.btn_left:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_chat:
                setResult(RESULT_OK);
                IMUtil.openPrivateChat(activity, localData.getFriend_id(),
                        localData.getShowName());
                finish();
                break;
            case R.id.btn_chat_stranger:
                // Unlike btn_chat, the stranger and apply buttons first register the id with
                // FriendManager.addShow before opening the chat.
                FriendManager.getInstance().addShow(localData.getFriend_id());
                setResult(RESULT_OK);
                IMUtil.openPrivateChat(activity, localData.getFriend_id(),
                        localData.getShowName());
                finish();
                break;
            case R.id.btn_chat_apply:
                FriendManager.getInstance().addShow(localData.getFriend_id());
                setResult(RESULT_OK);
                IMUtil.openPrivateChat(activity, localData.getFriend_id(),
                        localData.getShowName());
                finish();
                break;
            case R.id.btn_agree:
                agreeFunc();
                break;
            case R.id.btn_add_friend:
                activity.startActivity(new Intent(activity, AddFriendMessageEditActivity.class)
                        .putExtra("extra_groupname", groupName)
                        .putExtra("extra_from", from)
                        .putExtra("extra_friendrid", localData.getFriend_id()));
                break;
            case R.id.btn_apply:
                // The invitation is loaded only once and kept in the field. If the current user
                // has none, loading just ends and no SMS is started.
                if (invitation == null) {
                    showLoading();
                    BlockNewApi.getInstance().query_new(Invitation.class,
                            Conditions.build("customer_id", BlockNewApi.getMeId()))
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RxSubscriber<ArrayList<Invitation>>() {
                                @Override
                                public void _onNext(ArrayList<Invitation> invitations) {
                                    hintLoading();
                                    if (invitations.size() > 0) {
                                        invitation = invitations.get(0);
                                        // Set before requestPermissions, because the permission
                                        // callback builds the SMS body from it.
                                        isSendLink = true;
                                        mPermissionHelper.requestPermissions();
                                    }
                                }

                                @Override
                                public void _onError(Throwable e) {
                                    hintLoading();
                                }
                            });
                } else {
                    isSendLink = true;
                    mPermissionHelper.requestPermissions();
                }
                break;
            case R.id.btn_send:
                if (invitation == null) {
                    showLoading();
                    BlockNewApi.getInstance().query_new(Invitation.class,
                            Conditions.build("customer_id", BlockNewApi.getMeId()))
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RxSubscriber<ArrayList<Invitation>>() {
                                @Override
                                public void _onNext(ArrayList<Invitation> invitations) {
                                    hintLoading();
                                    if (invitations.size() > 0) {
                                        invitation = invitations.get(0);
                                        // Same path as btn_apply, except the SMS opens with an
                                        // empty body and no invitation link.
                                        isSendLink = false;
                                        mPermissionHelper.requestPermissions();
                                    }
                                }

                                @Override
                                public void _onError(Throwable e) {
                                    hintLoading();
                                }
                            });
                } else {
                    isSendLink = false;
                    mPermissionHelper.requestPermissions();
                }
                break;
            case R.id.rl_note:
                // The result comes back in onActivityResult under RC_NOTE_NAME.
                Intent data = new Intent(activity, NoteInformationActivity.class);
                data.putExtra("extra_friend", localData);
                startActivityForResult(data, RC_NOTE_NAME);
                break;
            case R.id.btn_right:
                // Only reachable when mBtnRight is visible, which needs isCreated and so a loaded
                // room.
                showMenu();
                break;
        }
    }

    /**
     * Both menu actions dismiss the menu after starting their own work; the report action opens a
     * second dialog.
     */
    private void showMenu() {
        new UserMenuDialog(activity, new UserMenuDialog.ClickListener() {
            @Override
            public void bannedClick(UserMenuDialog userMenuDialog) {
                showComplainDialog();
                userMenuDialog.dismiss();
            }

            @Override
            public void delClick(UserMenuDialog userMenuDialog) {
                delMember();
                userMenuDialog.dismiss();
            }
        }).show();
    }

    /**
     * 从房间中删除成员
     */
    private void delMember() {
        // Finds the membership row for this room and user and deletes the first match. An empty
        // result becomes a MyException carrying a "member already removed" message, which reaches
        // _onError through the superclass handler.
        showLoading();
        BlockNewApi.getInstance().query_new(Member.class,
                Conditions.build("room_id", room.id)
                        .add("customer_id", customer_id))
                .flatMap(members -> {
                    if (members.size() > 0) {
                        return BlockNewApi.getInstance().destroy(members.get(0));
                    } else {
                        return Observable.error(new MyException("该成员已移除"));
                    }
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Member>() {
                    @Override
                    public void _onNext(Member member) {
                        hintLoading();
                        ToastUtil.show("成功移除该成员");
                        // After the server delete, GroupManager's cache is updated and two bus
                        // events are posted: one general book refresh, and one carrying the room
                        // and customer ids.
                        GroupManager.getInstance().delMemberFormRoom(room.id,customer_id);
                        RxBus.getInstance().post(new RxBusEvent_Book());
                        RxBus.getInstance().post(new RxBusEvent_removeMember(room.id, customer_id));
                    }

                    @Override
                    public void _onError(Throwable e) {
                        super._onError(e);
                        hintLoading();
                    }
                });
    }

    /**
     * The dialog returns the chosen category index as which; the dialog is dismissed before the
     * report is sent.
     */
    public void showComplainDialog() {
        new ComplainDialog(this, (dialog, which) -> {
            dialog.dismiss();
            complainSend(which);
        }).show();
    }

    /**
     * Builds a report on the shown user (entity_id) inside the current room, filed by the current
     * user, and closes the screen once it is saved.
     */
    private void complainSend(int which) {
        showLoading();
        Complain complain = new Complain();
        complain.entity_id = customer_id;
        complain.category = which;
        // Needs room set; this runs only from the owner menu, which is shown only when a room was
        // loaded.
        complain.room_id = room.id;
        complain.customer_id = BlockNewApi.getMeId();
        BlockNewApi.getInstance().save_new(complain)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Complain>() {
                    @Override
                    public void _onNext(Complain complain) {
                        hintLoading();
                        finish();
                    }

                    @Override
                    public void _onError(Throwable e) {
                        super._onError(e);
                        hintLoading();
                    }
                });
    }

    /**
     * Reads the launch extras into fields. Only the room-id path does network work; every other
     * extra is copied at once.
     */
    @Override
    public void initIntent() {
        Intent data = getIntent();
        if (data.hasExtra("friend_data"))
            localData = data.getParcelableExtra("friend_data");
        if (data.hasExtra("apply"))
            isApply = true;
        if (data.hasExtra("from"))
            from = data.getStringExtra("from");
        if (data.hasExtra("customer_id"))
            customer_id = data.getStringExtra("customer_id");
        if (data.hasExtra("room")) {
            room = data.getParcelableExtra("room");
            groupName = room.name;
            isCreated = room.customer_id.equals(BlockNewApi.getMeId());
            // Overrides any "from" extra, so a room-based launch always credits the group as the
            // source.
            from = String.format(getString(R.string.from_group_tip), groupName);
        }
        if (data.hasExtra("room_id")){
            String room_id = data.getStringExtra("room_id");
            // Loaded through bindToLifecycle, so the result is dropped if the screen is closed
            // first. Nothing happens when no room matches the id.
            BlockNewApi.getInstance().query_new(Room.class, Conditions.build("id",room_id))
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<ArrayList<Room>>() {
                        @Override
                        public void _onNext(ArrayList<Room> rooms) {
                            if (rooms.size()>0){
                                room = rooms.get(0);
                                groupName = room.name;
                                isCreated = room.customer_id.equals(BlockNewApi.getMeId());
                                from = String.format(getString(R.string.from_group_tip), groupName);
                                // The room arrives later, so the callback applies the owner check
                                // to mBtnRight itself instead of relying on initView.
                                if (isCreated){
                                    mBtnRight.setVisibility(View.VISIBLE);
                                    mBtnRight.setBackground(getResources().getDrawable(R.drawable.icon_menu));
                                }else{
                                    mBtnRight.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    });
        }

    }

    /**
     * Example: friend_model_id set, isApply true, state 0 gives 3. The same row without apply mode
     * gives 1. Any nonzero state gives 0 in either mode. With no friend_model_id, an empty friend
     * id gives 2, otherwise 1.
     */
    private void initType() {
        // Analytics are sent only in release builds.
        if (LocalConfig.isVersionRelease) {
            HashMap<String, Object> showmap = new HashMap<>();
            showmap.put("二级窗口", "好友");
            AnalySDK.trackEvent("社群", showmap);
        }
        if (TextUtils.isEmpty(localData.getFriend_model_id())) {
            if (TextUtils.isEmpty(localData.getFriend_id()))
                mType = 2;
            else
                mType = 1;
        } else if (isApply)
            if (localData.getState() == 0)
                mType = 3;
            else
                mType = 0;
        else if (localData.getState() == 0)
            mType = 1;
        else
            mType = 0;
    }

    @Override
    protected void initView() {
        // Uses isCreated as set from a "room" extra; the "room_id" path updates the button later
        // in its own callback.
        if (isCreated){
            mBtnRight.setVisibility(View.VISIBLE);
            mBtnRight.setBackground(getResources().getDrawable(R.drawable.icon_menu));
        }else{
            mBtnRight.setVisibility(View.INVISIBLE);
        }
        mPermissionHelper = new PermissionHelper(this, this);
        mTitle.setText(R.string.user_details);
        // Rendering is left to synchCustomer, which calls the init methods directly or after the
        // server data returns.
        synchCustomer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the note editor changes anything. The new nickname and comment are
        // written into localData and pushed to the chat user cache, then the header is redrawn.
        if (requestCode == RC_NOTE_NAME) {
            if (resultCode == RESULT_OK) {
                String name = data.getStringExtra("nickname");
                localData.setFriend_nick_name(name);
                localData.setComment(data.getStringExtra("comment"));
                IMUtil.refreshUserInfoCache(localData);
                RxBus.getInstance().post(new RxBusEvent_Book());
                initContact();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_im_user_datail;
    }

    @Override
    public String[] getPermissions() {
        // Contact permissions guard the SMS invitation path; the request code 0 below is the one
        // PermissionHelper checks in onRequestPermissionsResult.
        return new String[]{Manifest.permission.READ_CONTACTS, Manifest
                .permission.WRITE_CONTACTS};
    }

    @Override
    public int getPermissionsRequestCode() {
        return 0;
    }

    @Override
    public void requestPermissionsSuccess() {
        // invitation is always set here, because both call sites request permissions only after
        // loading or reusing it.
        Uri uri = Uri.parse("smsto:" + localData.getPhone());
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        String share_sms_content = SpDao.getSeverConfigByKey("share-sms-content");
        // The code is added with '&' as one more query parameter. With content C, link L and code
        // K, the body is C + L + "&invitation_code=K".
        String share_url = SpDao.getSeverConfigByKey("share-link") + "&invitation_code=" +
                invitation.code;
        String message = share_sms_content + share_url;
        intent.putExtra("sms_body", isSendLink ? message : "");
        startActivity(intent);
    }

    @Override
    public void requestPermissionsFail() {
        ToastUtil.show(getString(R.string.tip_request_permissions_fail));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The contacts permission's answer goes to the helper: allowed opens the SMS, refused tells
        // so. Any other result goes to the superclass.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Picks the id to load: localData's friend id if present, else customer_id. With no id there
     * is nothing to fetch, so the screen is drawn straight from localData.
     */
    private void synchCustomer() {
        String friend_id = "";
        if (localData != null) {
            friend_id = localData.getFriend_id();
        } else {
            friend_id = customer_id;
        }
        if (TextUtils.isEmpty(friend_id)) {
            initType();
            initContact();
            initMiddle();
            initBtns();
        } else {
            Observable<ArrayList<Friend>> observable;
            // In apply mode the other user is customer_id and the current user is friend_id,
            // matching a request sent to the current user. Otherwise the current user is the owner
            // of the link.
            if (isApply)
                observable = BlockNewApi.getInstance().query_new(Friend.class,
                        Conditions.build("customer_id", friend_id)
                                .add("friend_id", BlockNewApi.getMeId()));
            else
                observable = BlockNewApi.getInstance().query_new(Friend.class,
                        Conditions.build("customer_id", BlockNewApi.getMeId())
                                .add("friend_id", friend_id));
            // Copy made because the lambdas below need an effectively final variable, and
            // friend_id was reassigned.
            String finalFriend_id = friend_id;
            // The Friend query and the Customer lookup run one after the other. Their results are
            // merged into a new localData, which replaces any FriendData passed in.
            observable.flatMap((Function<ArrayList<Friend>, ObservableSource<FriendData>>) friends ->
                    BlockNewApi.getInstance().query_custom(Customer.class,
                            Conditions.build("id", finalFriend_id)).map(customers -> {
                        if (friends.size() > 0) {
                            Friend friend = friends.get(0);
                            friend.customer = customers.get(0);
                            localData = new FriendData(friend);
                            // Only accepted links (state not 0) are written to FriendManager; a
                            // pending row builds localData but is not synced.
                            if (friend.state != 0)
                                FriendManager.getInstance().synchFriend(localData);
                        } else {
                            // No Friend row: the profile is built from the Customer alone.
                            Customer customer = customers.get(0);
                            localData = new FriendData(customer);
                        }
                        RxBus.getInstance().post(new RxBusEvent_Book());
                        UserInfo userInfo = RongUserInfoManager.getInstance()
                                .getUserInfo(finalFriend_id);
                        // The chat library's user cache is refreshed only if it already holds this
                        // user; otherwise nothing is added.
                        if (userInfo != null) {
                            userInfo.setPortraitUri(Uri.parse(localData.getAvatar()));
                            userInfo.setName(localData.getFriend_customer_name());
                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                        }
                        return localData;
                    })).compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<FriendData>() {
                        @Override
                        public void _onNext(FriendData friendData) {
                            // Fixed order: initType must set mType before the three render methods
                            // switch on it.
                            initType();
                            initContact();
                            initMiddle();
                            initBtns();
                        }
                    });
        }
    }

    private void initContact() {
        // An empty avatar URL shows the default portrait; otherwise Glide loads it with the same
        // image as placeholder.
        if (TextUtils.isEmpty(localData.getAvatar())) {
            mAvatar.setImageResource(R.drawable.de_default_portrait);
        } else {
            ImageLoadUtil.GlideImage(activity, mAvatar, localData.getAvatar(),
                    R.drawable.de_default_portrait);
        }

        mUserTop.setText(localData.getShowName());
        // Shown only when friend_nick_name is set, and the text itself comes from
        // getFriend_customer_name.
        if (TextUtils.isEmpty(localData.getFriend_nick_name())) {
            mUserButton.setVisibility(View.GONE);
        } else {
            mUserButton.setVisibility(View.VISIBLE);
            mUserButton.setText("昵称:" + localData.getFriend_customer_name());
        }

        // Hidden first so that only case 0 with a non-empty comment makes it visible again.
        mMessage.setVisibility(View.GONE);

        switch (mType) {
            case 0:
                mUserMiddle.setText("用户id:" + localData.getCno());
                if (!TextUtils.isEmpty(localData.getComment())) {
                    mMessage.setVisibility(View.VISIBLE);
                    mMessage.setText(localData.getComment());
                }
                break;
            case 1://陌生人
                mUserMiddle.setText("用户id:" + localData.getCno());
                break;
            case 2://通讯录
                // Entries without a user id show the phone number instead of a user number.
                mUserMiddle.setText("手机号:" + localData.getPhone());
                break;
            case 3:
                mUserMiddle.setText("用户id:" + localData.getCno());
                break;
        }
    }

    /**
     * Sets the note row, the message line and the source line for each mType. Case 0 repeats the
     * comment check from initContact, and case 3 uses mMessage for the request text.
     */
    private void initMiddle() {
        switch (mType) {
            case 0:
                mNoteBtn.setVisibility(View.VISIBLE);
                mMessage.setVisibility(TextUtils.isEmpty(localData.getComment()) ? View.GONE : View.VISIBLE);
                mFrom.setVisibility(View.GONE);
                break;
            case 1:
                mNoteBtn.setVisibility(View.GONE);
                mMessage.setVisibility(View.GONE);
                mFrom.setVisibility(View.GONE);
                break;
            case 2:
                mNoteBtn.setVisibility(View.GONE);
                mMessage.setVisibility(View.GONE);
                mFrom.setVisibility(View.GONE);
                break;
            case 3:
                mNoteBtn.setVisibility(View.GONE);
                mMessage.setVisibility(View.VISIBLE);
                mMessage.setText(localData.getApply());
                mFrom.setVisibility(View.VISIBLE);
                // Source comes from localData.getSource(), not from the "from" field.
                mFrom.setText("来源:" + localData.getSource());
                break;
        }
    }

    /**
     * Exactly one of the four button groups is visible for each mType; a value outside 0 to 3
     * leaves them as laid out, hidden.
     */
    private void initBtns() {
        switch (mType) {
            case 0:
                mFriendBtns.setVisibility(View.VISIBLE);
                mApplyBtns.setVisibility(View.GONE);
                mUnregisteredBtns.setVisibility(View.GONE);
                mStrangerBtns.setVisibility(View.GONE);
                break;
            case 1:
                mFriendBtns.setVisibility(View.GONE);
                mApplyBtns.setVisibility(View.GONE);
                mUnregisteredBtns.setVisibility(View.GONE);
                mStrangerBtns.setVisibility(View.VISIBLE);
                break;
            case 2:
                mFriendBtns.setVisibility(View.GONE);
                mApplyBtns.setVisibility(View.GONE);
                mUnregisteredBtns.setVisibility(View.VISIBLE);
                mStrangerBtns.setVisibility(View.GONE);
                break;
            case 3:
                mFriendBtns.setVisibility(View.GONE);
                mApplyBtns.setVisibility(View.VISIBLE);
                mUnregisteredBtns.setVisibility(View.GONE);
                mStrangerBtns.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Accepting is a three-step chain. The existing Friend row (friend_model_id) is saved with
     * state 1. A second Friend is built from the current user's id, the applicant's customer_id
     * and state 1, and saved. The Customer named by its friend_id is then attached.
     */
    private void agreeFunc() {
        showLoading();
        Friend friend = new Friend();
        friend.id = localData.getFriend_model_id();
        friend.state = 1;
        BlockNewApi.getInstance().save_new(friend)
                .flatMap((Function<Friend, ObservableSource<Friend>>) friend1 -> {
                    Friend friend2 = new Friend(BlockNewApi.getMeId(), friend1.customer_id,
                            1);
                    return BlockNewApi.getInstance().save_custom(friend2)
                            .flatMap(friend3 -> BlockNewApi.getInstance().query_custom(Customer
                                    .class, Conditions.build("id", friend3.friend_id)).map
                                    (customers -> {
                                        // A missing Customer leaves customer unset rather than
                                        // failing the chain.
                                        if (customers.size() > 0)
                                            friend3.customer = customers.get(0);
                                        return friend3;
                                    }));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Friend>() {
                    @Override
                    public void _onNext(Friend friend) {
                        // Clearing isApply and forcing mType to 0 redraws the screen as an
                        // accepted contact without running initType again.
                        isApply = false;
                        localData = new FriendData(friend);
                        FriendManager.getInstance().synchFriend(localData);
                        // Records the accepted request under the current user's id in SpDao, then
                        // announces the change on the bus for other screens.
                        SpDao.addApply(BlockNewApi.getMeId(), friend.id);
                        RxBus.getInstance().post(new RxBusEvent_Book());
                        RxBus.getInstance().post(new RxBusEvent<>("friend_update", friend));
                        mType = 0;
                        initContact();
                        initMiddle();
                        initBtns();
                        hintLoading();
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // On failure only the loading view is hidden; localData and mType keep
                        // their old values.
                        hintLoading();
                    }
                });

    }

}
