/*
 * Lets the user pick a recent IM conversation, or a contact returned by SharePrivateListActivity,
 * and sends a pending share payload to it. The payload arrives through intent extras that the
 * static startActivityWith* helpers set and initIntent reads: either a MessageContent under
 * SHARE_MESSAGE_EXTRA or an image Uri under SHARE_URI. initView wires the recycler to mList and
 * calls loadData, which fetches group and private conversations from RongIMClient, fills in
 * missing titles and portraits from the server, and appends the result to mList. Tapping a row,
 * the list header, the empty placeholder or a returned contact leads to send, whose success
 * callbacks finish this screen.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.im.message.GameMessage;
import org.dalrorix.blocknew.im.message.GameStatisticsMessage;
import org.dalrorix.blocknew.im.message.ShareMessage;
import org.dalrorix.blocknew.im.message.ShareParams;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.RecentContact;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class RecentContactListActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener {
    /**
     * Request code for the contact picker; onActivityResult only acts on results carrying this
     * code.
     */
    public static final int RC_TO_PRI = 99;
    /**
     * Key under which the picker's result intent carries the chosen RecentContact.
     */
    public static final String CONTACT_EXTRA = "contact_extra";
    public static final String SHARE_URI = "uri";
    /**
     * Key shared by the four message starters; only the declared parameter type differs between
     * them.
     */
    public static final String SHARE_MESSAGE_EXTRA = "MessageContent";
    @BindView(R.id.lrv)
    LinearRecyclerView linearRecyclerView;
    @BindView(R.id.bar_title)
    TextView tvTitle;
    @BindView(R.id.vEmpty)
    View vEmpty;
    /**
     * Pending payload, null when the screen was started with only a Uri. send branches on its
     * runtime type, so a MessageContent other than ShareMessage, GameMessage or
     * GameStatisticsMessage sends nothing from this field.
     */
    MessageContent messageContent;
    /**
     * Image to share; send ignores it when it is null or equals Uri.EMPTY.
     */
    private Uri uri;
    /**
     * The same instance is handed to the recycler in initView and later filled by loadData, so it
     * must not be reassigned.
     */
    private List<RecentContact> mList = new ArrayList<>();

    /**
     * Handles the back icon and the empty placeholder. The placeholder opens the full contact
     * picker for a result, as the list header does.
     */
    @OnClick({R.id.bar_left_iv, R.id.vEmpty})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_iv:
                SwitchActivityUtil.finishActivity(activity);
                break;
            case R.id.vEmpty: {
                Intent intent = new Intent(activity, SharePrivateListActivity.class);
                startActivityForResult(intent, RC_TO_PRI);
                break;
            }
        }
    }

    @Override
    public void initIntent() {
        // Either extra may be missing, which leaves its field null; send checks both before use.
        messageContent = getIntent().getParcelableExtra(SHARE_MESSAGE_EXTRA);
        uri = getIntent().getParcelableExtra(SHARE_URI);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recent_contact_list;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code leaves this screen open with nothing sent.
        if (resultCode == RESULT_OK && requestCode == RC_TO_PRI) {
            RecentContact contact = data.getParcelableExtra(CONTACT_EXTRA);
            send(contact);
        }
    }

    @Override
    protected void initView() {
        // Every outcome of loadData's subscriber calls hintLoading, which hides this indicator
        // again.
        showLoading();
        tvTitle.setText(R.string.recent_contact);
        linearRecyclerView.setLinearRecyclerListener(this);
        // The list is passed by reference; loadData's addAll followed by showList is what makes
        // rows appear.
        linearRecyclerView.setModelList(mList);
        linearRecyclerView.waiting();
        // The header row is a shortcut to the full contact picker, same as the empty placeholder.
        linearRecyclerView.getHeadView().setOnClickListener(view -> {
            Intent intent = new Intent(activity, SharePrivateListActivity.class);
            startActivityForResult(intent, RC_TO_PRI);
        });
        loadData();
    }

    /**
     * Turns the SDK's callback query into an Observable that emits one list per callback: the
     * conversations, or an empty list when the SDK returns null or reports an error, so this step
     * never emits an error downstream. Only GROUP and PRIVATE conversations are requested.
     */
    private Observable<List<Conversation>> getConversationList() {
        return Observable.create(emitter -> {
            RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                @Override
                public void onSuccess(List<Conversation> conversations) {
                    if (conversations != null) {
                        emitter.onNext(conversations);
                    } else {
                        emitter.onNext(new ArrayList<>());
                    }


                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    emitter.onNext(new ArrayList<>());
                }
            }, Conversation.ConversationType.GROUP, Conversation.ConversationType.PRIVATE);
        });
    }

    @Override
    public void loadData() {
        // The query runs on a new thread, results are delivered on the main thread, and
        // bindToLifecycle ties the subscription to this activity's lifecycle.
        getConversationList()
                .subscribeOn(Schedulers.newThread())
                .flatMap((Function<List<Conversation>, ObservableSource<List<RecentContact>>>) conversations -> {
                    // Conversations missing a title or portrait are looked up on the server
                    List<String> pri = new ArrayList<String>();
                    // Ids of conversations that lack a title or a portrait, split by type; the
                    // server is asked only about these.
                    List<String> grps = new ArrayList<String>();
                    for (Conversation conversation : conversations) {
                        String title = conversation.getConversationTitle();
                        String uri = conversation.getPortraitUrl();
                        // A conversation counts as incomplete when either value is empty, not only
                        // when both are.
                        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(uri)) {
                            if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                                grps.add(conversation.getTargetId());
                            } else if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                pri.add(conversation.getTargetId());
                            }
                        }
                    }
                    // Each query filters its model by id against the collected list; both are
                    // built even when a list is empty.
                    Conditions conditions_pri = Conditions.build();
                    conditions_pri.add("id", pri);
                    Observable<ArrayList<Customer>> observable_pri = BlockNewApi.getInstance().query_custom(Customer.class, conditions_pri);

                    Conditions conditions_grp = Conditions.build();
                    conditions_grp.add("id", grps);
                    Observable<ArrayList<Room>> observable_grp = BlockNewApi.getInstance().query_custom(Room.class, conditions_grp);
                    // zip waits for one result from each query and pairs them; an error from
                    // either query reaches the subscriber's onError instead.
                    return Observable.zip(observable_pri, observable_grp, (customers, rooms) -> {
                        List<RecentContact> recentContacts = new ArrayList<>();
                        // Rebuilds the list in conversation order. Example: A complete, B private
                        // without a portrait, C group without a title gives A from its
                        // conversation, B from the Customer with id B, C from the Room with id C.
                        // An incomplete conversation with no matching Customer or Room is dropped.
                        for (Conversation conversation : conversations) {
                            String targetId = conversation.getTargetId();
                            String title = conversation.getConversationTitle();
                            String uri = conversation.getPortraitUrl();
                            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(uri)) {
                                boolean find = false;
                                for (Customer customer : customers) {
                                    // Every matching customer is added, and a customer match skips
                                    // the room search, so an id found in both lists yields only
                                    // customer entries. The entry's type comes from which list
                                    // matched, not from the conversation's own type.
                                    if (customer.id.equals(targetId)) {
                                        recentContacts.add(new RecentContact(customer.name, customer.avatar, customer.id, Conversation.ConversationType.PRIVATE, customer.certificate));
                                        find = true;
                                    }
                                }
                                if (find) continue;
                                for (Room room : rooms) {
                                    if (room.id.equals(targetId)) {
                                        recentContacts.add(new RecentContact(room.name, room.icon, room.id, Conversation.ConversationType.GROUP, room.certificate));
                                    }
                                }
                            } else {
                                // Complete conversations are used as stored locally, with no
                                // server lookup.
                                recentContacts.add(new RecentContact(conversation));
                            }
                        }

                        return recentContacts;
                    });
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<List<RecentContact>>() {
                    @Override
                    public void _onNext(List<RecentContact> recentContacts) {
                        // An empty result shows the placeholder, whose tap opens the contact
                        // picker.
                        if (recentContacts == null || recentContacts.size() == 0) {
                            linearRecyclerView.showEmpty(true);
                            vEmpty.setVisibility(View.VISIBLE);
                            hintLoading();
                        } else {
                            vEmpty.setVisibility(View.GONE);
                            // Results are appended to whatever mList already holds, not swapped
                            // in.
                            mList.addAll(recentContacts);
                            linearRecyclerView.showList();
                            hintLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the loading indicator is hidden; neither the empty
                        // placeholder nor the list is shown.
                        super.onError(e);
                        hintLoading();
                    }
                });
    }

    @Override
    public void loadData(boolean isUpdate) {

    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int ViewType) {
        // Every row uses item_recent_contact, matching the single view type 0 from
        // getItemViewType.
        return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_recent_contact, parent, false));
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder contactViewHolder, int position, Model model) {
        final RecentContact contact = (RecentContact) model;
        if (contactViewHolder instanceof ItemViewHolder) {
            final ItemViewHolder holder = (ItemViewHolder) contactViewHolder;
            // A blank name or portrait skips the setter. The loader gets a group placeholder for
            // GROUP contacts and a person placeholder otherwise.
            if (!TextUtils.isEmpty(contact.name)) {
                holder.vName.setText(contact.name);
            }

            if (!TextUtils.isEmpty(contact.uri)) {
                ImageLoadUtil.GlideImage(activity, holder.vAvatar, contact.uri, contact.type == Conversation.ConversationType.GROUP ? R.drawable.rc_default_group_portrait : R.drawable.rc_default_portrait);
            }
            // A row tap sends the payload straight to that contact, without going through the
            // picker.
            holder.getParentView().setOnClickListener(view -> send(contact));
        }
    }

    @Override
    public int getItemViewType(int viewType) {
        return 0;
    }

    /**
     * Packs the share fields into ShareParams, serialises them to JSON and wraps the result in a
     * ShareMessage, which send later handles in its ShareMessage branch.
     */
    public static void startActivityWithShareMessage(Context context, String title, String desc, String image, String url, String localData) {
        ShareParams params = new ShareParams();
        params.setTitle(title);
        params.setContent(desc);
        params.setImage(image);
        params.setUri(Uri.parse(url));
        params.setLocalData(localData);
        startActivityWithShareMessage(context, new ShareMessage(params.toJson()));
    }

    public static void startActivityWithShareMessage(Context context, ShareMessage message) {
        Intent intent = new Intent(context, RecentContactListActivity.class);
        intent.putExtra(SHARE_MESSAGE_EXTRA, message);
        context.startActivity(intent);
    }

    public static void startActivityWithGameMessage(Context context, GameMessage message) {
        Intent intent = new Intent(context, RecentContactListActivity.class);
        intent.putExtra(SHARE_MESSAGE_EXTRA, message);
        context.startActivity(intent);
    }

    public static void startActivityWithMessage(Context context, MessageContent messageContent) {
        Intent intent = new Intent(context, RecentContactListActivity.class);
        intent.putExtra(SHARE_MESSAGE_EXTRA, messageContent);
        context.startActivity(intent);
    }

    public static void startActivityWithGameStatisticsMessage(Context context, GameStatisticsMessage message) {
        Intent intent = new Intent(context, RecentContactListActivity.class);
        intent.putExtra(SHARE_MESSAGE_EXTRA, message);
        context.startActivity(intent);
    }

    /**
     * With only a Uri extra, messageContent stays null, so send runs just its image branch.
     */
    public static void startActivityWithUri(Context context, Uri uri) {
        Intent intent = new Intent(context, RecentContactListActivity.class);
        intent.putExtra(SHARE_URI, uri);
        context.startActivity(intent);
    }

    /**
     * First sends messageContent according to its type, then separately sends the image when uri
     * is set, so an intent carrying both extras sends two messages. Each send shows the loading
     * indicator, and every callback path hides it.
     */
    private void send(RecentContact contact) {
        if (messageContent != null && messageContent instanceof ShareMessage) {
            ShareMessage shareMessage = (ShareMessage) messageContent;
            showLoading();
            // Groups go through IMUtil.SendChat and every other type through IMUtil.sendMessage;
            // the two callbacks are identical.
            if (contact.type == Conversation.ConversationType.GROUP) {
                IMUtil.SendChat(shareMessage, contact.targetId, contact.type, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {
                        hintLoading();
                        Logger.e(TAG, "onSuccess: custom msg");
                        if (contact.type == Conversation.ConversationType.GROUP) {
                            // On success a share opens the chat it went to and then finishes this
                            // screen, so Back skips the picker.
                            IMUtil.openJoinGroupChat(activity, contact.targetId, contact.name);
                        } else if (contact.type == Conversation.ConversationType.PRIVATE) {
                            IMUtil.openPrivateChat(activity, contact.targetId, contact.name);
                        }
                        activity.finish();
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        // A failed send only hides the indicator, leaving the list up so the user
                        // can try again or pick someone else.
                        hintLoading();
                    }
                });
            } else {
                IMUtil.sendMessage(shareMessage, contact.targetId, contact.type, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {
                        hintLoading();
                        Logger.e(TAG, "onSuccess: custom msg");
                        if (contact.type == Conversation.ConversationType.GROUP) {
                            IMUtil.openJoinGroupChat(activity, contact.targetId, contact.name);
                        } else if (contact.type == Conversation.ConversationType.PRIVATE) {
                            IMUtil.openPrivateChat(activity, contact.targetId, contact.name);
                        }
                        activity.finish();
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        hintLoading();
                    }
                });
            }
        } else if (messageContent != null && messageContent instanceof GameMessage) {
            GameMessage gameMessage = (GameMessage) messageContent;
            showLoading();
            IMUtil.sendMessage(gameMessage, contact.targetId, contact.type, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {
                }

                @Override
                public void onSuccess(Message message) {
                    hintLoading();
                    ToastUtil.show("分享成功");
                    activity.finish();
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    hintLoading();
                }
            });
        } else if (messageContent != null && messageContent instanceof GameStatisticsMessage) {
            GameStatisticsMessage gameStatisticsMessage = (GameStatisticsMessage) messageContent;
            showLoading();
            IMUtil.sendMessage(gameStatisticsMessage, contact.targetId, contact.type, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {
                }

                @Override
                public void onSuccess(Message message) {
                    hintLoading();
                    ToastUtil.show("分享成功");
                    activity.finish();
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    hintLoading();
                }
            });
        }

        // Checks both null and Uri.EMPTY before building an image message.
        if (uri != null && !Uri.EMPTY.equals(uri)) {
            showLoading();
            // Passes the same Uri as both the thumbnail and the local source, with the final flag
            // set to true.
            ImageMessage imageMessage = ImageMessage.obtain(uri, uri, true);
            if (contact.type == Conversation.ConversationType.GROUP) {
                // As with shares, groups use SendImageChat and other types use sendImageMessage,
                // with matching callbacks.
                IMUtil.SendImageChat(imageMessage, contact.targetId, contact.type, new RongIMClient.SendImageMessageCallback() {
                    @Override
                    public void onAttached(Message arg0) {

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        // The error code is logged, and the screen stays open.
                        hintLoading();
                        Logger.e("onError", "" + errorCode);
                    }

                    @Override
                    public void onSuccess(Message arg0) {
                        hintLoading();
                        if (contact.type == Conversation.ConversationType.GROUP) {
                            IMUtil.openJoinGroupChat(activity, contact.targetId, contact.name);
                        } else if (contact.type == Conversation.ConversationType.PRIVATE) {
                            IMUtil.openPrivateChat(activity, contact.targetId, contact.name);
                        }
                        activity.finish();
                    }

                    @Override
                    public void onProgress(Message arg0, int arg1) {

                    }
                });
            } else {
                IMUtil.sendImageMessage(imageMessage, contact.targetId, contact.type, new RongIMClient.SendImageMessageCallback() {
                    @Override
                    public void onAttached(Message arg0) {
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        hintLoading();
                        Logger.e("onError", "" + errorCode);
                    }

                    @Override
                    public void onSuccess(Message arg0) {
                        hintLoading();
                        if (contact.type == Conversation.ConversationType.GROUP) {
                            IMUtil.openJoinGroupChat(activity, contact.targetId, contact.name);
                        } else if (contact.type == Conversation.ConversationType.PRIVATE) {
                            IMUtil.openPrivateChat(activity, contact.targetId, contact.name);
                        }
                        activity.finish();
                    }

                    @Override
                    public void onProgress(Message arg0, int arg1) {
                    }

                });
            }
        }
    }

    /**
     * Row holder for item_recent_contact; BindViewHolder fills the avatar and name views it holds.
     */
    public class ItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public ImageView vAvatar = $(R.id.iv_avatar);
        public TextView vName = $(R.id.tv_name);

        public ItemViewHolder(View view) {
            super(view);
        }
    }
}
