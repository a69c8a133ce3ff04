/*
 * Detail screen for a private chat with one user. It shows that user's avatar, name and number,
 * three switches (pin, do-not-disturb and fold), and buttons to go back or clear the history.
 * loadData reads mTargetIdId, which only initIntent sets, and runs a customer query and a friend
 * query together. When both arrive, updateUI fills the views and getState sets the switches from
 * the IM SDK and from the friend record. Switch changes come back through onCheckedChanged. The
 * fold switch is guarded by mSettingFold so that getState's own setChecked calls are not saved as
 * user changes.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.PromptPopupDialog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.FriendManager;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.localmodels.FriendData;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Friend;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.view.SelectableRoundedImageView;
import org.dalrorix.blocknew.ui.view.switchbutton.SwitchButton;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Book;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_FoldChange;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.OperationRong;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class PrivateChatDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView vTitle;
    @BindView(R.id.friend_header)
    SelectableRoundedImageView vHeader;
    @BindView(R.id.friend_name)
    TextView vName;
    @BindView(R.id.friend_id)
    TextView vId;
    @BindView(R.id.sw_freind_top)
    SwitchButton messageTop;//会话置顶
    @BindView(R.id.sw_friend_notfaction)
    SwitchButton messageNotification;//会话提醒
    @BindView(R.id.sw_fold)
    SwitchButton messageFold;//会话折叠
    private Conversation.ConversationType mConversationType;

    /**
     * The other user's id, taken from the "TargetId" extra, is used both in the queries and as the
     * conversation target of every IM call here.
     */
    private String mTargetIdId;
    /**
     * First matching customer record, or null if the query returned none.
     */
    private Customer customer;
    /**
     * The current user's friend row for the target, or null when none exists. In this screen state
     * 4 marks the chat as folded and 1 as unfolded.
     */
    private Friend friend = null;
    /**
     * True only while getState sets the fold switch in code.
     */
    private boolean mSettingFold = false;

    @Override
    protected void initView() {
        vTitle.setText(R.string.user_detail);
        loadData();
    }

    @Override
    public void loadData() {
        showLoading();
        // zip waits for both queries and emits a single map holding the "customer" and "friend"
        // lists. The friend query matches rows where friend_id is the target and customer_id is
        // the current user.
        Observable.zip(BlockNewApi.getInstance().query_custom(Customer.class, Conditions.build("id", mTargetIdId)),
                BlockNewApi.getInstance().query_custom(Friend.class, Conditions.build("friend_id", mTargetIdId).add("customer_id", BlockNewApi.getMeId())), (customerList, friendList) -> {
                    HashMap<String, ArrayList> map = new HashMap<>();
                    map.put("customer", customerList);
                    map.put("friend", friendList);
                    return map;
                }).compose(bindToLifecycle()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<HashMap<String, ArrayList>>() {
            @Override
            public void _onNext(HashMap<String, ArrayList> map) {
                ArrayList<Customer> customers = map.get("customer");
                // Only the first record is used; an empty or missing list leaves customer null.
                if (customers != null && customers.size() > 0) {
                    customer = customers.get(0);
                }
                ArrayList<Friend> friends = map.get("friend");
                if (friends != null && friends.size() > 0) {
                    friend = friends.get(0);
                    // The customer is attached to the friend before the friend is synced, so the
                    // synced data carries the profile.
                    friend.customer = customer;
                    // Only friend rows with a positive state go into FriendManager; a book event
                    // is posted so that its listeners refresh.
                    if (friend.state > 0) {
                        FriendManager.getInstance().synchFriend(new FriendData(friend));
                        RxBus.getInstance().post(new RxBusEvent_Book());
                    }
                }
                // Runs even when customer is null, so the switch states are still loaded.
                updateUI(customer);
                hintLoading();
            }
        });
    }

    private void updateUI(Customer customer) {
        if (customer != null) {
            ImageLoadUtil.GlideImage(activity, vHeader, customer.avatar);
            vName.setText(customer.name);
            vId.setText("用户ID：" + customer.cno);
        }
        // Switch states are read after the records arrive, because the fold state depends on
        // friend and customer.
        getState();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_detail;
    }

    @Override
    public void initIntent() {
        // conversationType is read from the extra, but every IM call in this class passes PRIVATE
        // directly.
        mTargetIdId = getIntent().getStringExtra("TargetId");
        mConversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("conversationType");
    }

    @OnClick({R.id.btn_left, R.id.clean_friend})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // RESULT_OK is set before finishing so that the caller sees the result.
                activity.setResult(RESULT_OK);
                finish();
                break;
            case R.id.clean_friend:
                // Clearing happens only after the warning dialog is confirmed. Local messages are
                // cleared through RongIM, and the remote history is cleared with the current time
                // as the cutoff.
                PromptPopupDialog.newInstance(activity, getString(R.string.clean_private_chat_history)).setLayoutRes(R.layout.rc_dialog_popup_prompt_warning).setPromptButtonClickedListener(() -> {
                    // With no IM instance or no target id, confirming does nothing.
                    if (RongIM.getInstance() != null && mTargetIdId != null) {
                        RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, mTargetIdId, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean bool) {
                                ToastUtil.show(getString(R.string.clear_success));
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                ToastUtil.show(getString(R.string.clear_failure));
                            }
                        });

                        RongIMClient.getInstance().cleanRemoteHistoryMessages(Conversation.ConversationType.PRIVATE, mTargetIdId, System.currentTimeMillis(), null);
                    }
                }).show();
                break;
        }
    }

    /**
     * Pin and do-not-disturb states arrive asynchronously from the IM SDK, while the fold state is
     * set synchronously from local data.
     */
    private void getState() {
        //接口实现告诉我们此用户是否开启了新消息页面置顶，开启了，我们便在这里setChecked(true);如果用户未开启置顶，则setChecked(false);
        if (mTargetIdId != null && RongIM.getInstance() != null) {
            RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, mTargetIdId, new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    // A null conversation leaves the pin switch unchanged; errors are ignored in
                    // the same way.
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
            RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, mTargetIdId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                    // The switch is checked only for DO_NOT_DISTURB; every other status unchecks
                    // it.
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
        // setChecked fires onCheckedChanged, so the guard is raised first and the fold branch
        // skips saving. It must be lowered afterwards, or later user toggles would be ignored.
        mSettingFold = true;
        if (friend != null) {
            // For a friend, folded means state 4.
            messageFold.setChecked(friend.state == 4);
        } else if (customer != null) {
            // For a non-friend, folded means the user is not in FriendManager's show list.
            messageFold.setChecked(!FriendManager.getInstance().isInShow(customer.id));
        }
        mSettingFold = false;
    }

    //会话置顶、提醒、折叠开关监听
    @OnCheckedChanged({R.id.sw_freind_top, R.id.sw_friend_notfaction, R.id.sw_fold})
    void onCheckedChanged(CompoundButton view, boolean isTurnOn) {
        // Pin and notification changes are forwarded straight to OperationRong with the new value.
        switch (view.getId()) {
            case R.id.sw_freind_top:
                if (isTurnOn) {
                    OperationRong.setConversationTop(Conversation.ConversationType.PRIVATE, mTargetIdId, true);
                } else {
                    OperationRong.setConversationTop(Conversation.ConversationType.PRIVATE, mTargetIdId, false);
                }
                break;
            case R.id.sw_friend_notfaction:
                if (isTurnOn) {
                    OperationRong.setConverstionNotif(Conversation.ConversationType.PRIVATE, mTargetIdId, true);
                } else {
                    OperationRong.setConverstionNotif(Conversation.ConversationType.PRIVATE, mTargetIdId, false);
                }
                break;
            case R.id.sw_fold:
                // Skips changes made by getState so that loading the screen never writes the fold
                // state back.
                if (mSettingFold) {
                    break;
                }
                if (isTurnOn) {//开启折叠
                    // For a friend, folding saves state 4 to the server. When the save succeeds,
                    // do-not-disturb is turned on if it was off, the friend is re-synced, and a
                    // fold event is posted.
                    if (friend != null) {
                        friend.state = 4;
                        BlockNewApi.getInstance().save_new(friend)
                                .compose(bindToLifecycle())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new RxSubscriber<Friend>() {
                                    @Override
                                    public void _onNext(Friend friend) {
                                        if (!messageNotification.isChecked()) {
                                            messageNotification.setChecked(true);
                                            OperationRong.setConverstionNotif(Conversation.ConversationType.PRIVATE, mTargetIdId, true);
                                        }
                                        FriendManager.getInstance().synchFriend(new FriendData(friend));
                                        // The event's first flag is true in both friend branches
                                        // and false in both non-friend branches. The second flag
                                        // is true when folding and false when unfolding.
                                        RxBus.getInstance().post(new RxBusEvent_FoldChange("fold_change", Conversation.ConversationType.PRIVATE, mTargetIdId, true, true));
                                    }
                                });
                    } else {
                        // For a non-friend, folding is local only: do-not-disturb is turned on
                        // immediately and the user is removed from the show list.
                        messageNotification.setChecked(true);
                        OperationRong.setConverstionNotif(Conversation.ConversationType.PRIVATE, mTargetIdId, true);
                        FriendManager.getInstance().delShow(mTargetIdId);
                        RxBus.getInstance().post(new RxBusEvent_FoldChange("fold_change", Conversation.ConversationType.PRIVATE, mTargetIdId, false, true));
                    }
                } else {//关闭折叠
                    if (friend != null) {
                        // For a friend, unfolding saves state 1; do-not-disturb is left as it is.
                        friend.state = 1;
                        BlockNewApi.getInstance().save_new(friend)
                                .compose(bindToLifecycle())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new RxSubscriber<Friend>() {
                                    @Override
                                    public void _onNext(Friend friend) {
                                        FriendManager.getInstance().synchFriend(new FriendData(friend));
                                        RxBus.getInstance().post(new RxBusEvent_FoldChange("fold_change", Conversation.ConversationType.PRIVATE, mTargetIdId, true, false));
                                    }
                                });
                    } else {
                        // For a non-friend, unfolding sets do-not-disturb on and adds the user
                        // back to the show list.
                        messageNotification.setChecked(true);
                        OperationRong.setConverstionNotif(Conversation.ConversationType.PRIVATE, mTargetIdId, true);
                        FriendManager.getInstance().addShow(mTargetIdId);
                        RxBus.getInstance().post(new RxBusEvent_FoldChange("fold_change", Conversation.ConversationType.PRIVATE, mTargetIdId, false, false));
                    }
                }
                break;
        }
    }
}
