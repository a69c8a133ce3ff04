/*
 * Shows one group chat room's details and the actions on it, for a room whose id arrives in the
 * "TargetId" extra. loadData starts several independent queries: the newest bulletin, the room
 * followed by its owner, the member count, the first members, and the current user's own
 * membership, which is fetched only when isFromConversation is true. That flag splits the screen
 * into a member mode and a preview mode with a join button. initGroupData sets isCreated once both
 * room and owner are loaded, and owner-only clicks check it. Sub-screens report back through
 * onActivityResult, keyed by the RC_ constants.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.mob.analysdk.AnalySDK;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.GroupManager;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.models.Bulletin;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Member;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.ChooseFriendActivity;
import org.dalrorix.blocknew.ui.activity.home.BulletinListActivity;
import org.dalrorix.blocknew.ui.activity.home.CertifyActivity;
import org.dalrorix.blocknew.ui.activity.poster.ApplyPosterActivity;
import org.dalrorix.blocknew.ui.dialog.DialogWithYesOrNoUtils;
import org.dalrorix.blocknew.ui.dialog.GroupFullDialog;
import org.dalrorix.blocknew.ui.dialog.GroupMenuDialog;
import org.dalrorix.blocknew.ui.proof.InPutDataActivity;
import org.dalrorix.blocknew.ui.view.DemoGridView;
import org.dalrorix.blocknew.ui.view.SelectableRoundedImageView;
import org.dalrorix.blocknew.ui.view.switchbutton.SwitchButton;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Book;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_removeMember;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.OperationRong;
import org.dalrorix.blocknew.utils.common.SpUtil;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class GroupDetailActivity extends BaseActivity {


    @BindView(R.id.btn_right)
    Button mBtnRight;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.group_member_look)
    View mMemberLook;              //查看成员
    @BindView(R.id.member)
    View mMemberConversation;

    /**
     * Owner-only switch that mirrors mRoom.flag: initGroupData checks it when the flag is not 0,
     * and toggling it saves the room with flag 1 or 0.
     */
    @BindView(R.id.sw_join)
    SwitchButton swJoin;
    @BindView(R.id.ll_sw_join)
    LinearLayout mSwjoin;
    @BindView(R.id.ll_head)
    LinearLayout mHead;
    /**
     * Shown only in member mode (isFromConversation true), alongside the menu button, notice row
     * and grouping row.
     */
    @BindView(R.id.ll_joined)
    LinearLayout mJoined;
    @BindView(R.id.head_complain)
    View mHeadComplain;

    @BindView(R.id.group_header)
    ImageView mGroupHeader;
    @BindView(R.id.iv_group_name)
    ImageView mGroupNameEdit;

    @BindView(R.id.group_name)
    TextView mGroupName;           //群名称
    @BindView(R.id.group_id)
    TextView mGroupId;             //得到群id
    @BindView(R.id.tv_group_master)
    TextView mGroupMasterName;     //群主
    @BindView(R.id.tv_create_time)
    TextView mGroupCreateTime;     //创建时间
    @BindView(R.id.tv_announcement_data)
    TextView mGroupNoticeData;     //群公告
    @BindView(R.id.group_displayname_text)
    TextView mSelfGroupNick;       //我的群昵称
    @BindView(R.id.group_master)
    View mGroupMaster;             //群主
    @BindView(R.id.gridview)
    DemoGridView mGridView;           //群成员
    @BindView(R.id.group_management_text)
    TextView mTvGroupManagement; //群管理
    @BindView(R.id.chat_equip)
    RelativeLayout chatEquip;
    @BindView(R.id.chat_mining)
    RelativeLayout chatMining;
    @BindView(R.id.group_displayname)
    LinearLayout mGroupDisplayName;
    @BindView(R.id.group_announcement)
    LinearLayout mGroupNotice;
    @BindView(R.id.group_join)
    Button mJoinBtn;
    @BindView(R.id.group_quit)
    Button mQuitBtn;
    @BindView(R.id.group_dismiss)
    Button mDismissBtn;
    @BindView(R.id.group_clean)
    LinearLayout groupClean;
    @BindView(R.id.sw_group_top)
    SwitchButton messageTop;
    /**
     * Mute switch; besides the user's choice it is forced on and made unclickable while the user's
     * membership state is 4, see the sw_fold branch and loadData.
     */
    @BindView(R.id.sw_group_notfaction)
    SwitchButton messageNotification;
    /**
     * Fold switch; loadData checks it when selfMember.state is 4, and toggling it saves the
     * membership with state 4 or 1.
     */
    @BindView(R.id.sw_fold)
    SwitchButton messageFold;
    @BindView(R.id.tv_group_custom)
    TextView mTvCustomGroup;
    @BindView(R.id.group_custom)
    View mCustomGroup;
    @BindView(R.id.look_more_member)
    TextView mlookMore;

    @BindView(R.id.group_member_size_look)
    TextView mTextViewMemberSizeLook;
    @BindView(R.id.group_member_size)
    TextView mTextViewMemberSize;


    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    /**
     * Room id taken from the "TargetId" extra; used as room_id in every query, as the Rong group
     * id in RongIMExitGroup, and passed on to the complain, mining, equip, poster and bulletin
     * screens.
     */
    String fromConversationId;
    /**
     * Read with a default of true, so an intent without the extra opens member mode; both static
     * launchers below put false and so open preview mode.
     */
    private boolean isFromConversation;
    /**
     * Stays false until initGroupData compares the room's customer_id with the current user's id,
     * so before the room and owner have loaded every owner-only click (rename, header, certify,
     * notice creation) does nothing.
     */
    private boolean isCreated = false;
    /**
     * Members from the latest loadMember call that have a non-null customer; cleared and refilled
     * on every call and handed to a new GridAdapter.
     */
    ArrayList<Member> mGroupMember = new ArrayList<>();
    /**
     * -1 until loadCount returns; it is passed to TotalGroupMemberActivity and put in the
     * back-button result as "size", so a very early exit reports -1.
     */
    private int memberCount = -1;
    /**
     * Loaded only in member mode, so in preview mode it stays null and the nickname, grouping,
     * fold and announcement actions return early.
     */
    private Member selfMember;
    private Customer master;
    /**
     * Newest bulletin of the room or null; isLoadBulletin turns true once that query answers, even
     * with an empty list, and the announcement click waits for it.
     */
    private Bulletin bulletin = null;
    private boolean isLoadBulletin = false;
    /**
     * Comes from the intent; when true, the first loadMember result scrolls to the mining entry
     * and shows a guide, then the flag is cleared and stored.
     */
    boolean is_first_mining_coin = false;
    private Room mRoom;
    private String coin_unit;

    /**
     * Request codes matched in onActivityResult; EXIT_CODE is instead the result code this screen
     * returns after quitting or dismissing the room.
     */
    public static final int RC_ALL_USE = 520;
    public static final int EXIT_CODE = 501;
    public static final int RC_CHOOSE = 511;
    public static final int RC_NOTICE = 512;
    public static final int RC_USERDETAIL = 510;
    public static final int RC_GROUP_NAME = 530;
    public static final int RC_MINE_NICK = 540;
    public static final int RC_CUSOME_GROUP = 560;
    public static final int RC_JOINE_LOGIN = 1000;
    public static final int RC_CHOOSE_PHOTO = 1001;

    @OnCheckedChanged({R.id.sw_group_top, R.id.sw_group_notfaction, R.id.sw_fold, R.id.sw_join})
    void checkedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.sw_group_top:
                if(LocalConfig.isVersionRelease){
                    HashMap<String, Object> eventMap = new HashMap<>();
                    eventMap.put("按钮", "置顶");
                    AnalySDK.trackEvent("群资料", eventMap);
                }
                // Pins or unpins the Rong group conversation; before mRoom has loaded the switch
                // moves but nothing is written.
                if (isChecked) {
                    if (mRoom != null) {
                        OperationRong.setConversationTop(Conversation.ConversationType.GROUP, mRoom.id, true);
                    }
                } else {
                    if (mRoom != null) {
                        OperationRong.setConversationTop(Conversation.ConversationType.GROUP, mRoom.id, false);
                    }
                }
                break;
            case R.id.sw_group_notfaction:
                if(LocalConfig.isVersionRelease){
                    HashMap<String, Object> eventMap = new HashMap<>();
                    eventMap.put("按钮", "免打扰");
                    AnalySDK.trackEvent("群资料", eventMap);
                }
                if (isChecked) {
                    if (mRoom != null) {
                        OperationRong.setConverstionNotif(Conversation.ConversationType.GROUP, mRoom.id, true);
                    }
                } else {
                    // Unmuting is allowed only when selfMember is loaded and its state is not 4;
                    // otherwise, including a null selfMember, a toast is shown and the switch is
                    // put back to checked.
                    if (mRoom != null) {
                        //注意: 免打扰状态与折叠状态
                        if (selfMember != null && selfMember.state != 4) {
                            OperationRong.setConverstionNotif(Conversation.ConversationType.GROUP, mRoom.id, false);
                            return;
                        }
                        ToastUtil.show("折叠状态无法取消免打扰模式");
                        messageNotification.setChecked(true);
                    }
                }
                break;
            case R.id.sw_fold:
                // Both the membership and the room are needed, because the save and the mute call
                // use them; without them the switch moves but nothing is saved.
                if (selfMember == null || mRoom == null) return;
                if(LocalConfig.isVersionRelease){
                    HashMap<String, Object> eventMap = new HashMap<>();
                    eventMap.put("按钮", "折叠");
                    AnalySDK.trackEvent("群资料", eventMap);
                }
                // State 4 is written into selfMember before the save; on success, mute is forced
                // on, if it was off, and locked, so the mute branch above can no longer undo it,
                // then GroupManager is synced.
                if (isChecked) {
                    selfMember.state = 4;
                    BlockNewApi.getInstance().save_new(selfMember)
                            .compose(bindToLifecycle())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RxSubscriber<Member>() {
                                @Override
                                public void _onNext(Member member) {
                                    if (!messageNotification.isChecked()) {
                                        messageNotification.setChecked(true);
                                        messageNotification.setClickable(false);
                                        OperationRong.setConverstionNotif(Conversation.ConversationType.GROUP, mRoom.id, true);
                                    }
                                    GroupManager.getInstance().synchMember(selfMember);
                                }
                            });
                } else {
                    // Setting state 1 unlocks the mute switch after the save but leaves it
                    // checked; the user must turn mute off separately.
                    selfMember.state = 1;
                    BlockNewApi.getInstance().save_new(selfMember)
                            .compose(bindToLifecycle())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RxSubscriber<Member>() {
                                @Override
                                public void _onNext(Member member) {
                                    GroupManager.getInstance().synchMember(selfMember);
                                    messageNotification.setClickable(true);
                                }
                            });
                }
                break;
            // The flag is only flipped and saved when it differs from the new switch position,
            // e.g. checking with flag 1 saves nothing, so setting the switch to match the current
            // flag causes no request. The room returned by the server replaces mRoom and an
            // RxBusEvent_Book is posted.
            case R.id.sw_join:
                if (isChecked) {
                    if (mRoom.flag == 0) {
                        mRoom.flag = 1;
                        BlockNewApi.getInstance().save_new(mRoom)
                                .compose(bindToLifecycle())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new RxSubscriber<Room>() {
                                    @Override
                                    public void _onNext(Room room) {
                                        mRoom = room;
                                        GroupManager.getInstance().synchRoom(room);
                                        RxBus.getInstance().post(new RxBusEvent_Book());
                                    }
                                });
                    }
                } else {
                    if (mRoom.flag == 1) {
                        mRoom.flag = 0;
                        BlockNewApi.getInstance().save_new(mRoom)
                                .compose(bindToLifecycle())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new RxSubscriber<Room>() {
                                    @Override
                                    public void _onNext(Room room) {
                                        mRoom = room;
                                        GroupManager.getInstance().synchRoom(room);
                                        RxBus.getInstance().post(new RxBusEvent_Book());
                                    }
                                });
                    }
                }
                break;
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @OnClick({R.id.btn_left,
            R.id.btn_right,
            R.id.group_management,
            R.id.group_member,
            R.id.group_qr,
            R.id.group_clean,
            R.id.group_quit,
            R.id.group_join,
            R.id.group_dismiss,
            R.id.group_announcement,
            R.id.ll_group_name,
            R.id.group_header,
            R.id.group_master,
            R.id.chat_equip,
            R.id.look_more_member,
            R.id.complain,
            R.id.head_complain,
            R.id.chat_mining,
            R.id.group_custom,
            R.id.group_displayname})
    void onClick(View view) {
        // Single click handler for the ids listed above; several cases return early while the
        // room, owner, membership or bulletin data they need has not loaded yet.
        switch (view.getId()) {
            case R.id.btn_right:
                if (mRoom != null) {
                    showMenu();
                }
                break;
            case R.id.group_member:
            case R.id.look_more_member:
                if (mRoom == null) return;
                if(LocalConfig.isVersionRelease){
                    HashMap<String, Object> eventMap = new HashMap<>();
                    eventMap.put("功能点", "群成员");
                    AnalySDK.trackEvent("群资料", eventMap);
                }
                // The member list's result comes back as RC_ALL_USE: RESULT_OK closes this screen
                // too, RESULT_CANCELED with a positive "size" refreshes the count and the grid.
                TotalGroupMemberActivity.openActivityForResult(activity, mRoom, memberCount, RC_ALL_USE);
                break;
            case R.id.group_qr:
                if (mRoom != null) {
                    if(LocalConfig.isVersionRelease){
                        HashMap<String, Object> eventMap = new HashMap<>();
                        eventMap.put("按钮", "分享");
                        AnalySDK.trackEvent("群资料", eventMap);
                    }
                    GroupQrShowActivity.openActivity(activity, mRoom);
                }
                break;
            case R.id.ll_group_name:
                // Only the owner may rename; the current name is preset in the input screen and
                // the answer is handled under RC_GROUP_NAME.
                if (isCreated && mRoom != null)
                    InPutDataActivity.openActivityForResult(this, RC_GROUP_NAME, 2, 20, getString(R.string.new_group_name), mRoom.name);
                break;
            case R.id.group_displayname:
                // Edits the user's own nickname in this room, preset with the current one;
                // onActivityResult saves it under RC_MINE_NICK.
                if (selfMember != null)
                    InPutDataActivity.openActivityForResult(this, RC_MINE_NICK, 20, getString(R.string.group_nick), selfMember.name);
                break;
            case R.id.group_header:
                if (isCreated)
                    GroupHeadShowActivity.openActivityForResult(activity, RC_CHOOSE_PHOTO, mRoom);
                break;
            case R.id.group_master:
                // The owner row is visible only in preview mode; a non-owner tapping it gets a
                // private chat with the owner once the owner has loaded.
                if (!isCreated && master != null) {
                    IMUtil.openPrivateChat(activity, master.id, master.name);
                }
                break;
            case R.id.group_announcement:
                // With a bulletin present every member sees the bulletin list; with none, only the
                // owner is sent to the notice editor, and anyone else's tap does nothing.
                if (!isLoadBulletin || selfMember == null) return;
                if(LocalConfig.isVersionRelease){
                    HashMap<String, Object> eventMap = new HashMap<>();
                    eventMap.put("功能点", "群公告");
                    AnalySDK.trackEvent("群资料", eventMap);
                }
                if (bulletin != null) {
                    BulletinListActivity.openActivity(activity, fromConversationId);
                } else {
                    if (isCreated)
                        GroupNoticeActivity.openActivityForResult(activity, fromConversationId, isCreated, RC_NOTICE);
                }
                break;
            case R.id.group_clean:
                _cleanMessage();

                break;
            case R.id.group_management:
                // Requires the owner to be loaded, which also means mRoom is set and isCreated has
                // been computed by initGroupData.
                if (master != null) {
                    GroupManagementActivity.openActivity(activity, mRoom, isCreated);
                    if(LocalConfig.isVersionRelease){
                        HashMap<String, Object> eventMap = new HashMap<>();
                        eventMap.put("功能点", "群管理");
                        AnalySDK.trackEvent("群资料", eventMap);
                    }
                }
                break;
            case R.id.btn_left:
                // Hands the possibly edited room, the member count and the bulletin back to the
                // caller under "data", "size" and "bulletin"; with no room loaded only RESULT_OK
                // is returned.
                if (mRoom != null) {
                    Intent intent = new Intent();
                    intent.putExtra("data", mRoom);
                    intent.putExtra("size", memberCount);
                    intent.putExtra("bulletin", bulletin);
                    activity.setResult(RESULT_OK, intent);
                } else {
                    activity.setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.group_quit:
                this._exitRoom();
                break;
            case R.id.group_join:
                this._joinRoom();
                break;
            case R.id.complain:
            case R.id.head_complain:
                startActivity(new Intent(activity, ComplainActivity.class)
                        .putExtra("TargetId", fromConversationId));
                break;
            case R.id.chat_mining:
                ChatMiningActivity.openActivity(activity, fromConversationId);
                break;
            case R.id.chat_equip:
                SetEquipActivity.openActivity(activity, fromConversationId);
                break;
            case R.id.group_custom:
                if (selfMember == null) return;
                // Tells the grouping screen whether the user owns the room: 0 for the owner, 1 for
                // anyone else.
                int choiceCategory = isCreated ? 0 : 1;
                CustomGroupActivity.openActivityForResult(activity, choiceCategory, selfMember, RC_CUSOME_GROUP);
                if(LocalConfig.isVersionRelease){
                    HashMap<String, Object> eventMap = new HashMap<>();
                    eventMap.put("功能点", "分组");
                    AnalySDK.trackEvent("群资料", eventMap);
                }
                break;
        }
    }

    /**
     * Clears the group's messages locally through RongIM, with a toast reporting the outcome, and
     * separately asks RongIMClient to drop the server history up to the current time; the second
     * call is made right away and does not wait for the first.
     */
    private void _cleanMessage() {
        if (RongIM.getInstance() == null) return;
        if (mRoom == null) return;
        RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, mRoom.id, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if(LocalConfig.isVersionRelease){
                    HashMap<String, Object> eventMap = new HashMap<>();
                    eventMap.put("按钮", "清空");
                    AnalySDK.trackEvent("群资料", eventMap);
                }
                ToastUtil.show(CommonUtils.getString(R.string.clear_success));
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                ToastUtil.show(CommonUtils.getString(R.string.clear_failure));
            }
        });
        RongIMClient.getInstance().cleanRemoteHistoryMessages(Conversation.ConversationType.GROUP, mRoom.id, System.currentTimeMillis(), null);
    }

    /**
     * Without a login, the login screen is opened with RC_JOINE_LOGIN. onActivityResult then
     * joins or opens the application form, following the room's flag.
     */
    private void _joinRoom() {
        if (CommonUtils.isLogin()) {
            // Flag 0 joins at once: the join call returns a chat id, which is opened before this
            // screen closes with RESULT_OK. Any other flag value sends the user to the application
            // form instead; on a join error only the loading view is hidden and the screen stays.
            if (mRoom.flag == 0) {
                showLoading();
                IMUtil.joinGroupChat(BlockNewApi.getMeId(), BlockNewApi.getInstance().getmMe().name, mRoom)  //申请加群
                        .compose(this.bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxSubscriber<String>() {
                            @Override
                            public void _onNext(final String id) {
                                hintLoading();

                                IMUtil.refreshGroupInfoCache(mRoom);
                                IMUtil.openJoinGroupChat(activity, id, mRoom.name);
                                setResult(Activity.RESULT_OK);
                                finish();
                            }


                            @Override
                            public void _onError(Throwable e) {
                                super._onError(e);
                                hintLoading();
                            }
                        });
            } else {
                ApplyGroupMessageEditActivity.openActivity(activity, mRoom);
            }
        } else {
            CommonUtils.goLogin(activity, RC_JOINE_LOGIN);
        }

    }

    /**
     * The menu receives the room's certificate value and isCreated; its certify entry acts only
     * for the owner, and its delete entry goes through the same confirmation as the quit button.
     */
    private void showMenu() {
         new GroupMenuDialog(activity, mRoom.certificate, new GroupMenuDialog.ClickListener() {
            @Override
            public void shareClick(GroupMenuDialog dialog) {
                GroupQrShowActivity.openActivity(activity, mRoom);
                dialog.dismiss();
            }

            @Override
            public void posterClick(GroupMenuDialog dialog) {
                ApplyPosterActivity.openActivity(activity, fromConversationId);
                dialog.dismiss();
            }

            @Override
            public void certifyClick(GroupMenuDialog dialog) {
                if (isCreated && mRoom != null) {
                    if(LocalConfig.isVersionRelease){
                        HashMap<String, Object> eventMap = new HashMap<>();
                        eventMap.put("按钮", "加v认证");
                        AnalySDK.trackEvent("群资料", eventMap);
                    }
                    CertifyActivity.openActivity(activity, mRoom);
                }
                dialog.dismiss();
            }

            @Override
            public void bannedClick(GroupMenuDialog dialog) {
                startActivity(new Intent(activity, ComplainActivity.class)
                        .putExtra("TargetId", fromConversationId));
                dialog.dismiss();
            }

            @Override
            public void delClick(GroupMenuDialog dialog) {
                _exitRoom();
                dialog.dismiss();
            }
        }, isCreated).show();
    }


    /**
     * One confirmation handles both cases: the owner destroys the whole room, a member destroys
     * only their own membership. Either way the local GroupManager data is removed, an
     * RxBusEvent_Book is posted and EXIT_CODE is returned, all only after the server call
     * succeeds.
     */
    private void _exitRoom() {
        DialogWithYesOrNoUtils.getInstance().showDialog(activity, getString(isCreated ? R.string.confirm_dismiss_group : R.string.confirm_quit_group), new DialogWithYesOrNoUtils.DialogCallBack() {
            @Override
            public void executeEvent(DialogInterface dialog) {
                if (isCreated) {
                    BlockNewApi.getInstance().destroy(mRoom)
                            .compose(bindToLifecycle())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RxSubscriber<Room>() {
                                @Override
                                public void _onNext(Room room) {
                                    GroupManager.getInstance().delRoomAndMember(fromConversationId);
                                    RxBus.getInstance().post(new RxBusEvent_Book());
                                    activity.setResult(EXIT_CODE);
                                    finish();
                                }
                            });
                    // Runs as soon as the destroy request is subscribed, not in _onNext, so it
                    // does not wait for the server's answer.
                    RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, mRoom.id, null);

                } else {
                    // Without a loaded membership, which is always the case in preview mode,
                    // confirming does nothing.
                    if (selfMember != null)
                        BlockNewApi.getInstance().destroy(selfMember)
                                .compose(bindToLifecycle())
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new RxSubscriber<Member>() {
                                    @Override
                                    public void _onNext(Member member) {
                                        // Clears and removes the local Rong conversation for this
                                        // room before the cached room and membership are deleted
                                        // and the screen closes.
                                        RongIMExitGroup();
                                        GroupManager.getInstance().delRoomAndMember(fromConversationId, selfMember.id);
                                        RxBus.getInstance().post(new RxBusEvent_Book());
                                        ToastUtil.show(getString(R.string.quit_success));
                                        activity.setResult(EXIT_CODE);
                                        finish();
                                    }
                                });
                }
            }

            @Override
            public void executeEditEvent(String editText) {

            }
        });
    }

    /**
     * Both launchers set isFromConversation to false, so they always open preview mode; member
     * mode needs an intent without that extra or with it set to true.
     */
    public static void openActivityForResult(Activity activity, String fromConversationId, int requestCode) {
        activity.startActivityForResult(new Intent(activity, GroupDetailActivity.class)
                .putExtra("TargetId", fromConversationId)
                .putExtra("isFromConversation", false), requestCode);
    }

    public static void openActivity(Activity activity, String fromConversationId) {
        activity.startActivity(new Intent(activity, GroupDetailActivity.class)
                .putExtra("TargetId", fromConversationId)
                .putExtra("isFromConversation", false));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_group_detail;
    }

    @Override
    public void initIntent() {
        // Called before initView, whose visibility toggles and loadData queries depend on these
        // three fields.
        fromConversationId = getIntent().getStringExtra("TargetId");
        isFromConversation = getIntent().getBooleanExtra("isFromConversation", true);
        is_first_mining_coin = getIntent().getBooleanExtra("is_first_mining_coin", false);

    }

    @Override
    protected void initView() {
        mTitle.setText(R.string.group_info);
        mBtnRight.setBackground(getResources().getDrawable(R.drawable.icon_menu));

        // Member mode shows the menu, the joined block, conversation members, notice and grouping
        // rows; preview mode instead shows the complaint header, member look row and owner row.
        mBtnRight.setVisibility(isFromConversation ? View.VISIBLE : View.GONE);
        mJoined.setVisibility(isFromConversation ? View.VISIBLE : View.GONE);
        mHeadComplain.setVisibility(isFromConversation ? View.GONE : View.VISIBLE);
        mMemberConversation.setVisibility(isFromConversation ? View.VISIBLE : View.GONE);
        mMemberLook.setVisibility(isFromConversation ? View.GONE : View.VISIBLE);
        mGroupMaster.setVisibility(isFromConversation ? View.GONE : View.VISIBLE);
        mGroupNotice.setVisibility(isFromConversation ? View.VISIBLE : View.GONE);
        mCustomGroup.setVisibility(isFromConversation ? View.VISIBLE : View.GONE);

        loadData();
        // When a member is removed from this room elsewhere, the count and the grid are reloaded;
        // events for other rooms are ignored.
        registerRxBus(RxBusEvent_removeMember.class, rxBusEvent_removeMember -> {
            if (rxBusEvent_removeMember.getRoom_id().equals(fromConversationId)) {
                loadCount();
                loadMember();
            }
        });
    }

    @Override
    public void loadData() {
        // Fetches at most one bulletin, the newest by update_time, at offset 0.
        BlockNewApi.getInstance().query_new(
                Bulletin.class,
                Conditions.build("room_id", fromConversationId),
                Filters.build("offset", 0).add("limit", 1).add("order", "update_time DESC"))
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Bulletin>>() {
                    @Override
                    public void _onNext(ArrayList<Bulletin> bulletins) {
                        isLoadBulletin = true;
                        if (bulletins.size() > 0) {
                            bulletin = bulletins.get(0);
                            mGroupNoticeData.setText(bulletin.content);
                        } else {
                            mGroupNoticeData.setText("暂无公告");
                        }

                    }
                });
        // The owner query needs mRoom.customer_id, so it is chained after the room query with
        // flatMap; this lambda runs before observeOn, on whatever thread the room query emits.
        BlockNewApi.getInstance()
                .queryOne(Room.class, Conditions.build("id", fromConversationId))
                .flatMap(room -> {
                    mRoom = room;
                    IMUtil.refreshGroupInfoCache(room);
                    // Only in member mode is the room written to GroupManager and an
                    // RxBusEvent_Book posted.
                    if (isFromConversation) {
                        GroupManager.getInstance().synchRoom(room);
                        RxBus.getInstance().post(new RxBusEvent_Book());
                    }
                    return BlockNewApi.getInstance().queryOne(Customer.class, Conditions.build("id", mRoom.customer_id));
                })
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Customer>() {
                    @Override
                    public void _onNext(Customer c) {
                        master = c;
                        // Runs only after both room and owner are known, since initGroupData reads
                        // both mRoom and master.
                        initGroupData();
                    }
                });
        loadCount();
        loadMember();
        if (isFromConversation)
            BlockNewApi.getInstance()
                    .queryOne(Member.class, Conditions.build("room_id", fromConversationId).add("customer_id", BlockNewApi.getMeId()), 2)
                    .compose(this.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Member>() {
                        @Override
                        public void _onNext(Member member) {
                            selfMember = member;
                            GroupManager.getInstance().synchMember(selfMember);
                            // A state of 4 checks the fold switch and locks the mute switch,
                            // matching what the sw_fold branch does after saving.
                            messageFold.setChecked(selfMember.state == 4);
                            messageNotification.setClickable(selfMember.state != 4);
                            mSelfGroupNick.setText(selfMember.name + "  >");
                            if (selfMember.group != null)
                                mTvCustomGroup.setText(selfMember.group.name + " >");
                            else
                                mTvCustomGroup.setText("未定义 >");
                        }
                    });
    }

    /**
     * Counts every member row of the room, not only state 1, and shows "look more" only above 9,
     * e.g. 12 shows it and 9 hides it; both size labels get the same formatted count.
     */
    private void loadCount() {
        BlockNewApi.getInstance().count(Member.class, Conditions.build("room_id", fromConversationId))
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Integer>() {
                    @Override
                    public void _onNext(Integer cnt) {
                        memberCount = cnt;
                        if (memberCount > 9) {
                            mlookMore.setVisibility(View.VISIBLE);
                        } else {
                            mlookMore.setVisibility(View.GONE);
                        }
                        mTextViewMemberSize.setText(String.format(getString(R.string.all_group_member), memberCount));
                        mTextViewMemberSizeLook.setText(String.format(getString(R.string.all_group_member), memberCount));
                    }
                });
    }


    private void loadMember() {
        // 9 in member mode leaves a tenth grid cell for the add button, 10 in preview mode; only
        // state 1 members are fetched, ordered by role descending then create time ascending, and
        // those without a customer are dropped, so the grid can hold fewer.
        int limit = isFromConversation ? 9 : 10;
        BlockNewApi.getInstance().query_new(Member.class,
                Conditions.build("room_id", fromConversationId).add("state", 1),
                Filters.build("order", "role DESC,create_time ASC").add("offset", 0).add("limit", limit), 2)
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Member>>() {
                    @Override
                    public void _onNext(ArrayList<Member> list) {
                        mGroupMember.clear();
                        for (Member m : list) {
                            if (m.customer != null) {
                                IMUtil.refreshGroupUserInfoCache(m);
                                mGroupMember.add(m);
                            }
                        }
                        initGroupMemberData();
                        if (is_first_mining_coin) {
                            // first visit: scroll to the mining entry and show the guide over it
                            Handler handler = new Handler();
                            // The guide is measured after a 100 ms delay, posted once the grid
                            // adapter has been set; scrollTo moves the scroll view to a fixed 500
                            // pixel offset first.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollView.scrollTo(0, 500);
                                            ImageView iv = new ImageView(activity);
                                            iv.setImageResource(R.drawable.bg_guide_mining_set);
                                            int[] location = new int[2];

                                            // getLocationOnScreen fills the array with the mining
                                            // entry's screen x and y; the dialog gets x unchanged
                                            // and y lessened by 44, and tapping it opens the
                                            // mining screen.
                                            chatMining.getLocationOnScreen(location);
                                            int x = location[0];
                                            int y = location[1];
                                            new GroupFullDialog(activity, x, y-44, iv, groupFullDialog -> {
                                                groupFullDialog.dismiss();
                                                ChatMiningActivity.openActivity(activity, fromConversationId);
                                            }).show();

                                            // Cleared in memory so later loadMember calls, e.g.
                                            // after a member is removed, don't show the guide
                                            // again, and stored false in shared preferences.
                                            is_first_mining_coin = false;
                                            SpUtil.putBoolean("local_config", "local_first_mining_coin", is_first_mining_coin);
                                        }
                                    });
                                }
                            }, 100);
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login, a flag other than 0 opens the application form; flag 0 joins
        // directly, exactly as in _joinRoom.
        if (requestCode == RC_JOINE_LOGIN && resultCode == Activity.RESULT_OK) {
            if (mRoom.flag != 0) {
                ApplyGroupMessageEditActivity.openActivity(activity, mRoom);
                return;
            }
            showLoading();
            IMUtil.joinGroupChat(BlockNewApi.getMeId(), BlockNewApi.getInstance().getmMe().name, mRoom)  //申请加群
                    .compose(GroupDetailActivity.this.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<String>() {
                        @Override
                        public void _onNext(final String id) {
                            hintLoading();

                            IMUtil.refreshGroupInfoCache(mRoom);
                            IMUtil.openJoinGroupChat(activity, id, mRoom.name);
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                        @Override
                        public void _onError(Throwable e) {
                            super._onError(e);
                            hintLoading();
                        }
                    });
        }else if (requestCode == RC_MINE_NICK && resultCode == Activity.RESULT_OK) {
            // The nickname is shown at once and saved afterwards; only a successful save refreshes
            // the Rong user cache for the returned member.
            selfMember.name = data.getStringExtra("text");
            mSelfGroupNick.setText(selfMember.name + "  >");
            BlockNewApi.getInstance().save_new(selfMember)
                    .compose(GroupDetailActivity.this.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Member>() {
                        @Override
                        public void _onNext(Member member) {
                            IMUtil.refreshGroupUserInfoCache(member);
                        }
                    });
        } else if (requestCode == RC_GROUP_NAME && resultCode == Activity.RESULT_OK) {
            // The new name is shown at once. A failed save restores the previous name.
            final String oldName = mRoom.name;
            mRoom.name = data.getStringExtra("text");
            mGroupName.setText(mRoom.name);
            showLoading();
            BlockNewApi.getInstance().save_new(mRoom)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Room>() {
                        @Override
                        public void _onNext(Room room) {
                            IMUtil.refreshGroupInfoCache(room);
                            GroupManager.getInstance().synchRoom(room);
                            RxBus.getInstance().post(new RxBusEvent_Book());
                            hintLoading();
                        }

                        @Override
                        public void _onError(Throwable e) {
                            super._onError(e);
                            mRoom.name = oldName;
                            mGroupName.setText(oldName);
                            hintLoading();
                        }
                    });
        } else if (requestCode == RC_CHOOSE_PHOTO && resultCode == Activity.RESULT_OK) {
            // The header screen returns a whole room, which replaces mRoom rather than only its
            // icon.
            mRoom = data.getParcelableExtra("room");
            ImageLoadUtil.GlideImage(this, mGroupHeader, mRoom.icon, R.drawable.actionbar_avatar_default);
        } else if (requestCode == RC_USERDETAIL && resultCode == Activity.RESULT_OK) {
            activity.setResult(Activity.RESULT_OK);
            finish();
        } else if (requestCode == RC_ALL_USE && resultCode == Activity.RESULT_OK) {
            activity.setResult(Activity.RESULT_OK);
            finish();
        } else if (requestCode == RC_ALL_USE && resultCode == Activity.RESULT_CANCELED) {
            if (data != null) {
                int cnt = data.getIntExtra("size", 0);
                if (cnt > 0) {
                    memberCount = cnt;
                    mTextViewMemberSize.setText(String.format(getString(R.string.all_group_member), memberCount));
                    mTextViewMemberSizeLook.setText(String.format(getString(R.string.all_group_member), memberCount));
                    loadMember();
                }
            }

        } else if (requestCode == RC_CHOOSE && resultCode == Activity.RESULT_OK) {
            // The add-member result refreshes only when "size" is above 0; a missing extra reads
            // as 0 and leaves the count unchanged.
            int cnt = data.getIntExtra("size", 0);
            if (cnt > 0) {
                memberCount = cnt;
                mTextViewMemberSize.setText(String.format(getString(R.string.all_group_member), memberCount));
                mTextViewMemberSizeLook.setText(String.format(getString(R.string.all_group_member), memberCount));
                loadMember();
            }
        } else if (requestCode == RC_NOTICE && resultCode == Activity.RESULT_OK) {
            //群公告
            bulletin = data.getParcelableExtra("bulletin");
            mGroupNoticeData.setText(bulletin.content);
        } else if (requestCode == RC_CUSOME_GROUP && data != null) {
            Member member = data.getParcelableExtra("member");
            if (member != null)
                selfMember = member;
            String name = data.getStringExtra("name");
            if (TextUtils.isEmpty(name)) {
                mTvCustomGroup.setText("未定义 >");
            } else {
                mTvCustomGroup.setText(name + " >");
            }
        }

    }

    /**
     * Chains three Rong calls: look up the conversation, clear its messages, then remove it; an
     * error at either step ends the chain without a message.
     */
    private void RongIMExitGroup() {
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, fromConversationId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, fromConversationId, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, fromConversationId, null);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
            }

            @Override
            public void onError(io.rong.imlib.RongIMClient.ErrorCode errorCode) {
            }
        });

    }

    /**
     * Fills header, name, number, owner and creation date, computes isCreated, and then sets
     * visibility by mode and ownership.
     */
    private void initGroupData() {
        ImageLoadUtil.GlideImage(activity, mGroupHeader, mRoom.icon);
        mGroupName.setText(mRoom.name);
        mGroupId.setText(mRoom.rno);
        mGroupMasterName.setText(master.name + "  >");
        mGroupCreateTime.setText(TimeDateUtil.getFormatTime(mRoom.create_time, "yyyy-MM-dd "));
        // The single place isCreated is set: true only when the room's customer_id equals the
        // current user's id.
        isCreated = mRoom.customer_id.equals(BlockNewApi.getMeId());
        mTvGroupManagement.setText(isCreated ? "合并群、分组 >" : "分组 >");
        // In member mode the pin and mute switches are set from Rong's stored state; the callbacks
        // skip their work when the view or the result is null.
        if (isFromConversation) {

            if (RongIM.getInstance() != null) {
                RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, mRoom.id, new RongIMClient.ResultCallback<Conversation>() {
                    @Override
                    public void onSuccess(Conversation conversation) {
                        if (messageTop == null) {
                            return;
                        }
                        if (conversation == null) {
                            return;
                        }
                        if (conversation.isTop()) {
                            messageTop.setChecked(true);
                        } else {
                            messageTop.setChecked(false);

                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, mRoom.id, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        if (messageNotification == null) {
                            return;
                        }
                        if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                            messageNotification.setChecked(true);
                        } else {
                            messageNotification.setChecked(false);
                        }


                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }
            // Owners see the join switch, the rename pencil and the equip entry; other members get
            // an INVISIBLE pencil, which keeps its space, and no equip entry; both see the mining
            // entry and none of the join, quit or dismiss buttons.
            if (isCreated) {
                mSwjoin.setVisibility(View.VISIBLE);
                mDismissBtn.setVisibility(View.GONE);
                mQuitBtn.setVisibility(View.GONE);
                mJoinBtn.setVisibility(View.GONE);
                mGroupNameEdit.setVisibility(View.VISIBLE);
                swJoin.setChecked(mRoom.flag == 0 ? false : true);
                chatEquip.setVisibility(View.VISIBLE);
                chatMining.setVisibility(View.VISIBLE);
            } else {
                mSwjoin.setVisibility(View.GONE);
                mDismissBtn.setVisibility(View.GONE);
                mQuitBtn.setVisibility(View.GONE);
                mJoinBtn.setVisibility(View.GONE);
                mGroupNameEdit.setVisibility(View.INVISIBLE);
                chatEquip.setVisibility(View.GONE);
                chatMining.setVisibility(View.VISIBLE);
            }
        } else {
            // Preview mode hides the equip and mining entries and shows only the join button; the
            // rename pencil still follows ownership.
            if (isCreated) {
                mGroupNameEdit.setVisibility(View.VISIBLE);
                mGroupNameEdit.setVisibility(View.VISIBLE);
            } else {
                mGroupNameEdit.setVisibility(View.INVISIBLE);
            }
            chatEquip.setVisibility(View.GONE);
            chatMining.setVisibility(View.GONE);
            mJoinBtn.setVisibility(View.VISIBLE);
            mQuitBtn.setVisibility(View.GONE);
            mDismissBtn.setVisibility(View.GONE);
        }
    }

    /**
     * An empty list returns before setting an adapter, so the grid keeps whatever adapter it had.
     */
    final void initGroupMemberData() {
        if (mGroupMember == null || mGroupMember.size() <= 0) {
            return;
        }

        GridAdapter gridAdapter = new GridAdapter(activity, mGroupMember);
        mGridView.setAdapter(gridAdapter);
    }

    /**
     * Grid adapter for the member preview; in member mode it adds one extra trailing cell for
     * inviting members.
     */
    private class GridAdapter extends BaseAdapter {

        Context context;
        private List<Member> list;


        public GridAdapter(Context context, List<Member> list) {
            // A list of 31 or more is cut to its first 30, while exactly 30 is kept whole;
            // loadMember supplies at most 10.
            if (list.size() >= 31) {
                this.list = list.subList(0, 30);
            } else {
                this.list = list;
            }
            this.context = context;
        }

        /**
         * Replaces the list without the 30 cap applied in the constructor.
         */
        public void updateListView(List<Member> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public int getCount() {
            // Member mode adds one cell, e.g. 9 members give 10 cells with the last one being the
            // add button.
            return isFromConversation ? list.size() + 1 : list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).
                        inflate(R.layout.social_chatsetting_gridview_item, parent, false);
            }
            final View finalConvertView = convertView;
            SelectableRoundedImageView iv_avatar = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_avatar);
            TextView tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            ImageView badge_delete = (ImageView) convertView.findViewById(R.id.badge_delete);
            ImageView vImage = (ImageView) convertView.findViewById(R.id.icon_v);

            // Recycled cells keep the badges from their previous binding, so both are hidden
            // before each bind.
            vImage.setVisibility(View.GONE);
            badge_delete.setVisibility(View.GONE);

            // the last cell is the "add member" button when opened from the conversation
            if (position == getCount() - 1 && isFromConversation) {
                iv_avatar.setImageResource(R.drawable.btn_member_add);
                finalConvertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChooseFriendActivity.openActivityForResult(activity, mRoom, RC_CHOOSE);

                    }
                });
            } else {
                tv_username.setTextColor(CommonUtils.getColor(R.color.c_333));
                // The label shows the customer name, then the member's own name replaces it when
                // not empty; only with a member name is the color changed, orange for position 0
                // (first by role descending) and grey for the rest.
                final Member member = list.get(position);
                if (member.customer != null) {
                    tv_username.setText(member.customer.name);
                    ImageLoadUtil.GlideImage(activity, iv_avatar, member.customer.avatar);
                    // Any positive certificate shows a badge: 99, 2 and 3 have their own icons,
                    // and any other positive value uses the default one.
                    if (member.customer.certificate > 0) {
                        vImage.setVisibility(View.VISIBLE);
                        switch (member.customer.certificate) {
                            case 99: vImage.setImageResource(R.drawable.icon_guan); break;
                            case 2: vImage.setImageResource(R.drawable.icon_v2); break;
                            case 3: vImage.setImageResource(R.drawable.icon_v3); break;
                            default: vImage.setImageResource(R.drawable.icon_v); break;
                        }
                    }
                }
                if (!TextUtils.isEmpty(member.name)) {
                    tv_username.setText(member.name);
                    if (position == 0) {
                        tv_username.setTextColor(CommonUtils.getColor(R.color.main_orange));
                    } else {
                        tv_username.setTextColor(CommonUtils.getColor(R.color.c_999));
                    }
                }
                finalConvertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The user detail screen answers under RC_USERDETAIL, and a RESULT_OK
                        // answer closes this screen too.
                        IMUserDetailActivity.openActivity_Group(activity, member.customer_id, mRoom, RC_USERDETAIL);
                    }
                });
            }

            return convertView;
        }
    }

}
