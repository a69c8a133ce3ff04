/*
 * Shows the friend requests sent to the current user and lets the user accept or clear them in
 * bulk. loadData pages through pending Friend records (state 0) from BlockNewApi, attaches each
 * sender's Customer and appends the records to mList, which the LinearRecyclerView renders through
 * CreateItemHolder and BindViewHolder. When a page comes back short, loadLocalData appends
 * FriendData entries: requests this user has already accepted (their ids are kept in SpDao) and
 * registered local contacts from FriendManager. The menu dialog either accepts every pending
 * request or deletes them, and both paths then reload from the first page, as does a
 * "friend_update" bus event.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mob.analysdk.AnalySDK;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.adapter.FriendManager;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.localmodels.FriendData;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Friend;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.dialog.CashMenuDialog;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.ui.view.SelectableRoundedImageView;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class ApplyFriendListActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener {

    @BindView(R.id.tv_title)
    TextView vTitle;
    @BindView(R.id.btn_right)
    Button btn_right;
    @BindView(R.id.lrv_apply)
    LinearRecyclerView linearRecyclerView;

    /**
     * Shared list the recycler renders. It mixes Friend rows from the server with FriendData rows
     * from local storage, and it is cleared only when the first page reloads.
     */
    private List<Model> mList = new ArrayList<>();

    @OnClick({R.id.btn_left, R.id.btn_right})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                // First option accepts all pending requests, second deletes them; both work only
                // on the rows already loaded into mList.
                new CashMenuDialog(activity, "同意所有好友请求", "清除所有好友请求", new CashMenuDialog.ClickListener() {
                    @Override
                    public void firstClick(CashMenuDialog dialog, String editString) {
                        dialog.dismiss();
                        showLoading();

                        // Only pending (state 0) requests are collected; each update carries just
                        // the id and the new state 1, so no other fields are sent.
                        ArrayList<Friend> list = new ArrayList<>();
                        for (Model model : mList) {
                            if (model instanceof Friend) {
                                Friend friend = (Friend) model;
                                if (friend.state == 0) {
                                    Friend update = new Friend();
                                    update.id = friend.id;
                                    update.state = 1;
                                    list.add(update);
                                }
                            }
                        }

                        // With nothing pending, the loading indicator is hidden and a toast is
                        // shown without calling the server.
                        if (list.size() == 0) {
                            hintLoading();
                            ToastUtil.show("没有申请记录");
                            return;
                        }

                        BlockNewApi.getInstance()
                                .updateFriend(list)
                                .flatMap(friends -> {
                                    ArrayList<Friend> friendList = new ArrayList<>();
                                    for (Friend friend : friends) {
                                        Friend myFriend = new Friend(BlockNewApi.getMeId(), friend.customer_id, 1);
                                        friendList.add(myFriend);
                                    }

                                    return BlockNewApi.getInstance().createFriend_custom(friendList);
                                })
                                .flatMap(friends -> Observable.fromIterable(friends).flatMap(friend -> BlockNewApi.getInstance().query_custom(Customer.class, Conditions.build("id", friend.friend_id)).map(customers -> {
                                    if (customers.size() > 0)
                                        friend.customer = customers.get(0);

                                    return friend;
                                }))
                                .map(friend -> {
                                    // Syncs each record into FriendManager and adds its id to
                                    // SpDao's apply list, which getApplyedData reads back so the
                                    // accepted requests still show after the reload.
                                    FriendData friendData = new FriendData(friend);
                                    FriendManager.getInstance().synchFriend(friendData);
                                    SpDao.addApply(BlockNewApi.getMeId(), friend.id);
                                    return friend;
                                }))
                                .toList()
                                .toObservable()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new RxSubscriber<List<Friend>>() {
                                    @Override
                                    public void _onNext(List<Friend> t) {
                                        hintLoading();
                                        // The reload asks only for state 0, so accepted requests
                                        // leave the server part of the list and come back through
                                        // the local apply list.
                                        loadData(true);
                                    }

                                    @Override
                                    public void _onError(Throwable e) {
                                        // On failure the loading indicator is hidden and mList
                                        // stays as it was.
                                        hintLoading();
                                    }
                                });

                    }

                    @Override
                    public void secondClick(CashMenuDialog dialog, String editString) {
                        dialog.dismiss();
                        showLoading();

                        // Only ids of pending requests are gathered; destroy removes the Friend
                        // records whose id is in this list.
                        ArrayList<String> list = new ArrayList<>();
                        for (Model model : mList) {
                            if (model instanceof Friend) {
                                Friend friend = (Friend) model;
                                if (friend.state == 0)
                                    list.add(friend.id);
                            }
                        }

                        if (list.size() == 0) {
                            hintLoading();
                            ToastUtil.show("没有申请记录");
                            return;
                        }

                        BlockNewApi.getInstance()
                                .destroy(Friend.class, Conditions.build("id", list), Filters.build())
                                .compose(bindToLifecycle())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new RxSubscriber<ArrayList<Friend>>() {
                                    @Override
                                    public void _onNext(ArrayList<Friend> data) {
                                        hintLoading();
                                        loadData(true);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        hintLoading();
                                    }
                                });
                    }
                }).show();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_friend_list;
    }

    @Override
    public void initIntent() {
    }

    @Override
    protected void initView() {
        // The analytics event is sent only when the build is marked as a release.
        if (LocalConfig.isVersionRelease) {
            HashMap<String, Object> map=new HashMap<>();
            map.put("二级窗口","新的朋友");
            AnalySDK.trackEvent("社群", map);
        }

        vTitle.setText(R.string.title_new_friend);
        btn_right.setBackgroundResource(R.drawable.icon_menu);

        linearRecyclerView.setLinearRecyclerListener(this);

        // The recycler gets the same list object, so later changes to mList show up after showList
        // or showNoMore.
        linearRecyclerView.setModelList(mList);

        // Any RxBus event tagged "friend_update" reloads from the first page.
        registerRxBus(RxBusEvent.class, event -> {
            if (event.getTag().equals("friend_update")) {
                loadData(true);
            }
        });
    }

    @Override
    public void loadData(boolean isFirstPage) {
        // Queries requests addressed to the current user (friend_id) that are still pending,
        // ordered by state and then newest first.
        ArrayList<Integer> stateIs = new ArrayList<>();
        stateIs.add(0);

        // The first page starts at offset 0; later pages take their offset from
        // linearRecyclerView.getPage().
        int offset = isFirstPage ? 0 : linearRecyclerView.getPage();

        BlockNewApi.getInstance().query_new(
                Friend.class, Conditions.build("friend_id", BlockNewApi.getMeId()).add("state", stateIs), Filters.build().add("offset", offset).add("limit", Filters.pageSize).add("order", "state ASC, create_time DESC"))
                .flatMap(friendSet -> {
                    // Looks up all senders on the page in one batched query, then matches them
                    // back by id. For example, requests from A, B and A produce the id list [A, B,
                    // A], and both A rows get the same Customer. A sender with no match keeps
                    // customer null.
                    ArrayList<String> customerId = new ArrayList<>();
                    for (Friend friend : friendSet) {
                        customerId.add(friend.customer_id);
                    }
                    Conditions conditions = Conditions.build("id", customerId);
                    return BlockNewApi.getInstance().query_custom(Customer.class, conditions).map(customers -> {
                        for (Friend friend : friendSet) {
                            for (Customer customer : customers) {
                                if (friend.customer_id.equals(customer.id)) {
                                    friend.customer = customer;
                                    break;
                                }
                            }
                        }
                        return friendSet;
                    });
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Friend>>() {
                    @Override
                    public void _onNext(ArrayList<Friend> data) {
                        // The list is cleared only after the new data arrives, so the old rows
                        // stay visible until their replacement is ready.
                        if (isFirstPage) {
                            mList.clear();
                        }

                        mList.addAll(data);
                        // A page with fewer rows than Filters.pageSize is taken as the last one.
                        // Local entries are appended only then, so they always sit below every
                        // server request.
                        if (data.size() < Filters.pageSize) {
                            linearRecyclerView.showNoMore(true);
                            loadLocalData();
                        } else
                            linearRecyclerView.showList();
                    }
                });
    }

    private void loadLocalData() {
        // zip waits for one emission from each source and joins them: accepted-request entries
        // first, then registered local contacts.
        Observable.zip(getApplyedData(), FriendManager.getInstance().getLocalRegisteredData(), (friendData, friendData2) -> {
            ArrayList<Model> list = new ArrayList<>();
            list.addAll(friendData);
            list.addAll(friendData2);
            return list;
        })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Model>>() {
                    @Override
                    public void _onNext(ArrayList<Model> t) {
                        // Appended after the existing server rows; the only check against
                        // duplicates is the one in getApplyedData.
                        mList.addAll(t);
                        linearRecyclerView.showList();
                    }
                });
    }

    private Observable<ArrayList<FriendData>> getApplyedData() {
        // SpDao holds the accepted ids as one comma-separated string, so "a,b" becomes ["a","b"].
        // An id already present in mList as a Friend is skipped; any other id is looked up in
        // FriendManager and dropped if that lookup returns null.
        return Observable.create(subscriber -> {
            String applyIds = SpDao.getApply(BlockNewApi.getMeId());
            ArrayList<FriendData> applyedData = new ArrayList<>();
            if (!TextUtils.isEmpty(applyIds)) {
                String[] applyArray = applyIds.split(",");
                for (String apply : applyArray) {
                    boolean isExists = false;
                    for (Model friend : mList) {
                        if (friend instanceof Friend) {
                            if (apply.equals(((Friend) friend).id)) {
                                isExists = true;
                                break;
                            }
                        }
                    }
                    if (!isExists) {
                        FriendData friendData = FriendManager.getInstance().queryByFriendId(apply);
                        if (friendData != null)
                            applyedData.add(friendData);
                    }
                }
            }
            // Emits a single list, which may be empty, and that single emission is enough for zip
            // to combine.
            subscriber.onNext(applyedData);
        });
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_apply_friend, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, Model model) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        if (model instanceof Friend) {
            Friend friend = (Friend) model;
            // A row whose sender Customer was not found is left unbound.
            if (friend.customer == null)
                return;

            ImageLoadUtil.GlideImage(activity, viewHolder.mAvatar, friend.customer.avatar, R.drawable.de_default_portrait);
            viewHolder.mName.setText(friend.customer.name);
            viewHolder.mMessage.setText(friend.apply);

            viewHolder.mTop.setVisibility(View.GONE);

            // Only pending requests get the "查看" button and a row click that opens the applicant's
            // detail screen.
            if (friend.state == 0) {
                viewHolder.mAdded.setVisibility(View.GONE);
                viewHolder.mAddLook.setVisibility(View.VISIBLE);
                viewHolder.mAddLook.setText("查看");
                viewHolder.mAddLook.setTextColor(activity.getResources().getColor(R.color.c_333));
                viewHolder.mAddLook.setBackgroundResource(R.drawable.item_apply_look);

                viewHolder.getParentView().setOnClickListener(view -> IMUserDetailActivity.openActivity_apply(activity, friend.customer_id));
            }

            // The section header appears only above the first row.
            if (position == 0) {
                viewHolder.mTop.setVisibility(View.VISIBLE);
                viewHolder.mTop.setText(R.string.text_new_apply);
            } else
                viewHolder.mTop.setVisibility(View.GONE);
        } else if (model instanceof FriendData) {
            FriendData friend = (FriendData) model;
            ImageLoadUtil.GlideImage(activity, viewHolder.mAvatar, friend.getAvatar(), R.drawable.de_default_portrait);
            viewHolder.mName.setText(friend.getShowName());

            // An empty friend_model_id marks a phone-contact entry, and its message is
            // apply_phone_tip formatted with the contact's name.
            if (TextUtils.isEmpty(friend.getFriend_model_id())) {//通讯录
                viewHolder.mMessage.setText(String.format(getString(R.string.apply_phone_tip), friend.getName()));
            } else {
                viewHolder.mMessage.setText(friend.getApply());
            }

            // An entry that has a model id and state 1 is already a friend, so it shows the
            // "added" label. Every other entry gets an add button that opens
            // AddFriendMessageEditActivity with an empty group name, the phone-source label and
            // the entry's friend id.
            if (!TextUtils.isEmpty(friend.getFriend_model_id()) && friend.getState() == 1) {
                viewHolder.mAdded.setVisibility(View.VISIBLE);
                viewHolder.mAddLook.setVisibility(View.GONE);
            } else {
                viewHolder.mAdded.setVisibility(View.GONE);
                viewHolder.mAddLook.setVisibility(View.VISIBLE);
                viewHolder.mAddLook.setText("加好友");
                viewHolder.mAddLook.setTextColor(activity.getResources().getColor(R.color.white));
                viewHolder.mAddLook.setBackgroundResource(R.drawable.im_start_chat);
                viewHolder.mAddLook.setOnClickListener(view -> activity.startActivity(new Intent(activity, AddFriendMessageEditActivity.class).putExtra(AddFriendMessageEditActivity.TAG_EXTRA_GROUPNAME, "").putExtra(AddFriendMessageEditActivity.TAG_EXTRA_FROM, activity.getString(R.string.from_phone_tip)).putExtra(AddFriendMessageEditActivity.TAG_EXTRA_FRIENDRID, friend.getFriend_id())));
            }

            // A tap on the row opens the customer detail screen, passing the phone-source label as
            // the source.
            viewHolder.getParentView().setOnClickListener(view -> IMUserDetailActivity.openActivity_customer(activity, friend.getFriend_id(),activity.getString(R.string.from_phone_tip)));

            viewHolder.mTop.setVisibility(View.GONE);
            if (position == 0) {
                viewHolder.mTop.setVisibility(View.VISIBLE);
                viewHolder.mTop.setText(R.string.text_new_apply);
            } else
                viewHolder.mTop.setVisibility(View.GONE);
        }
    }

    /**
     * A single view type, so Friend and FriendData rows share the item_apply_friend layout.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class ItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

        /**
         * Section header text; BindViewHolder shows it only at position 0.
         */
        TextView mTop;
        SelectableRoundedImageView mAvatar;
        TextView mName;
        TextView mMessage;
        TextView mAddLook;
        TextView mAdded;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mTop = $(R.id.tv_top);

            mAvatar = $(R.id.iv_avatar);
            mName = $(R.id.tv_name);
            mMessage = $(R.id.tv_message);
            mAddLook = $(R.id.btn_look);
            mAdded = $(R.id.tv_added);
        }
    }
}
