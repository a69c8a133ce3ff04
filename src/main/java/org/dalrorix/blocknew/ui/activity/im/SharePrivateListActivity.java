/*
 * Lets the user pick a private-chat contact to share with, and returns the choice to the caller as
 * an activity result. loadData fetches the current user's friend rows with state 1, then looks up
 * their Customer records. It joins each friend to its customer and turns each pair into a
 * RecentContact, sorted by sort letters. LinearRecyclerView shows mList and calls back into
 * CreateItemHolder and BindViewHolder. Tapping a row finishes with RESULT_OK and the contact in
 * "contact_extra"; the header or the empty view opens ShareGroupListActivity instead, whose OK
 * result is passed straight back to the caller.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.app.Activity;
import android.content.Intent;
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
import io.reactivex.disposables.Disposable;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Friend;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.RecentContact;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class SharePrivateListActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener {
    @BindView(R.id.bar_title)
    TextView tvTitle;
    @BindView(R.id.tv_Empty)
    TextView tv_Empty;
    @BindView(R.id.vEmpty)
    View vEmpty;
    @BindView(R.id.lrv)
    LinearRecyclerView linearRecyclerView;

    /**
     * Owned by this activity and handed to linearRecyclerView in initView, so whatever loadData
     * puts here is what the view shows after showList.
     */
    private List<RecentContact> mList = new ArrayList<>();
    /**
     * Request code for the group picker; onActivityResult only relays results that carry this
     * code.
     */
    public static final int RC_TO_GROUP = 199;

    /**
     * The back arrow finishes with RESULT_CANCELED; the empty view opens the group picker the same
     * way the list header does.
     */
    @OnClick({R.id.bar_left_iv, R.id.vEmpty})
    void onClick(View view){
        switch (view.getId()){
            case R.id.bar_left_iv:
                setResult(Activity.RESULT_CANCELED);
                SwitchActivityUtil.finishActivity(activity);
                break;
            case R.id.vEmpty:
                //去选群
                startActivityForResult(new Intent(activity, ShareGroupListActivity.class), RC_TO_GROUP);
                break;
        }
    }

    /**
     * Passes the group picker's data through unchanged, so the caller gets a group choice as if it
     * came from this screen; a cancelled picker leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK && requestCode == RC_TO_GROUP){
            setResult(Activity.RESULT_OK, data);
            SwitchActivityUtil.finishActivity(activity);
        }
    }

    @Override
    protected void initView() {
        // The loading indicator shown here is hidden in every branch of the loadData callbacks.
        showLoading();
        tv_Empty.setText(getString(R.string.sel_group));
        tvTitle.setText(R.string.private_contact);
        linearRecyclerView.setLinearRecyclerListener(this);
        linearRecyclerView.setModelList(mList);
        //选择群
        ((TextView)linearRecyclerView.getHeadView().findViewById(R.id.tv_text)).setText(getString(R.string.sel_group));
        // The list header acts as a second "select group" entry, and it behaves the same as
        // tapping the empty view.
        linearRecyclerView.getHeadView().setOnClickListener(view -> startActivityForResult(new Intent(activity, ShareGroupListActivity.class), RC_TO_GROUP));
    }

    @Override
    public void loadData(boolean isRefresh) {
        // On refresh, subscriptions added earlier through addDispoable are dropped, so an older
        // request cannot deliver its results after the new one.
        if(isRefresh) dispose();

        // First stage: the current user's friend rows with state 1, newest first, with a very
        // large limit so that all of them come back in this one request.
        BlockNewApi.getInstance().query_new(Friend.class,
                Conditions.build("customer_id", BlockNewApi.getInstance().getmMe().id)
                        .add("state", 1),
                Filters.build("offset", 0).add("limit", 999999999).add("order", "create_time DESC"), 1)
                .compose(bindToLifecycle())
                .flatMap(list -> {
                    // An empty friend list skips the customer query and emits an empty list, which
                    // the subscriber turns into the empty state.
                    if(list == null || list.size() <= 0){
                        return Observable.just(new ArrayList<RecentContact>());
                    } else {
                        Conditions conditions = Conditions.build();
                        ArrayList<String> customerId = new ArrayList<>();
                        for (Friend model : list) {
                            customerId.add(model.friend_id);
                        }
                        // One query fetches every needed customer by passing the whole list of
                        // friend ids as the "id" condition.
                        conditions.add("id", customerId);
                        return BlockNewApi.getInstance().query_custom(Customer.class, conditions, Filters.build(), 1)
                                .map(customers -> {
                                    ArrayList<RecentContact> recentContacts = new ArrayList<>();
                                    // Nested-loop join: each friend scans all customers and stores
                                    // the match on the Friend itself. Friends with no matching
                                    // customer are skipped. The name is the nickname if it is
                                    // non-empty, otherwise the customer's name; for example, an
                                    // empty nickname with customer name "Ann" gives "Ann".
                                    for (Friend friend : list) {
                                        for (Customer customer : customers) {
                                            if (customer.id.equals(friend.friend_id)) {
                                                friend.customer = customer;
                                            }
                                        }
                                        if (friend.customer == null) continue;
                                        RecentContact recentContact = new RecentContact(TextUtils.isEmpty(friend.nickname) ? friend.customer.name : friend.nickname, friend.customer.avatar, friend.friend_id, Conversation.ConversationType.PRIVATE, friend.customer.certificate);
                                        recentContacts.add(recentContact);
                                    }
                                    return recentContacts;
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<RecentContact>>() {
                    @Override
                    public void _onSubscribe(Disposable d) {
                        addDispoable(d);
                    }

                    @Override
                    public void _onNext(ArrayList<RecentContact> recentContacts) {
                        // Empty result: the recycler shows its empty state and the "select group"
                        // view becomes visible.
                        if(recentContacts == null || recentContacts.size() == 0){
                            linearRecyclerView.showEmpty(true);
                            vEmpty.setVisibility(View.VISIBLE);
                            hintLoading();
                        } else {
                            vEmpty.setVisibility(View.GONE);

                            // Only a refresh clears old rows; otherwise the new rows are appended.
                            if(isRefresh) mList.clear();
                            // This counts the fetched batch, not mList; a batch smaller than
                            // Filters.pageSize shows the "no more" footer.
                            int beforeAddSize = recentContacts.size();

                            mList.addAll(recentContacts);
                            // The whole list is re-sorted after each add, so rows stay in letter
                            // order whatever order the queries returned.
                            Collections.sort(mList, new RecentContactComparator());
                            linearRecyclerView.showList();
                            if(beforeAddSize < Filters.pageSize) linearRecyclerView.showNoMore(true);

                            hintLoading();
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // On failure, the list is shown with whatever rows it already held and
                        // loading is hidden before the base handler runs.
                        linearRecyclerView.showList();
                        hintLoading();
                        super._onError(e);
                    }
                });
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        // Every row uses this one holder, since getItemViewType returns 0 for all positions.
        return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_recent_contact, parent, false));
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, Model model) {
        RecentContact contact = (RecentContact) model;
        if(holder instanceof ItemViewHolder){
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.vName.setText(contact.name);
            ImageLoadUtil.GlideImage(activity,
                    itemViewHolder.vAvatar,
                    contact.uri,
                    (contact.type == Conversation.ConversationType.GROUP) ? R.drawable.rc_default_group_portrait : R.drawable.rc_default_portrait);

            // Holders are recycled, so the badge visibility is set in both branches. Certificate
            // 99, 3 and 2 pick their own icons, any other positive value uses icon_v, and zero or
            // less hides the badge.
            if(contact.certificate > 0) {
                itemViewHolder.vIcon.setVisibility(View.VISIBLE);

                int res = R.drawable.icon_v;
                switch (contact.certificate) {
                    case 99:
                        res = R.drawable.icon_guan;
                        break;
                    case 3:
                        res = R.drawable.icon_v3;
                        break;
                    case 2:
                        res = R.drawable.icon_v2;
                        break;
                }
                itemViewHolder.vIcon.setImageResource(res);
            } else {
                itemViewHolder.vIcon.setVisibility(View.GONE);
            }

            // Tapping a row ends the screen with RESULT_OK and the chosen contact under
            // "contact_extra".
            itemViewHolder.getParentView().setOnClickListener(v->{
                Intent intent = new Intent();
                intent.putExtra("contact_extra", contact);
                activity.setResult(Activity.RESULT_OK, intent);
                SwitchActivityUtil.finishActivity(activity);
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_private_list;
    }

    @Override
    public void initIntent() {

    }

    /**
     * Caches the avatar, name and badge views of one item_recent_contact row.
     */
    public class ItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public ImageView vAvatar;
        public TextView vName;
        public ImageView vIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            vAvatar = $(R.id.iv_avatar);
            vName = $(R.id.tv_name);
            vIcon = $(R.id.icon_v);
        }
    }

    /**
     * Orders contacts by getSortLetters, reducing compareTo to -1, 0 or 1; for example, "A"
     * against "C" gives -1.
     */
    public static class RecentContactComparator implements Comparator<RecentContact> {
        @Override
        public int compare(RecentContact o1, RecentContact o2) {
            //按首字母排序
            int flag = o1.getSortLetters().compareTo(o2.getSortLetters());
            if (flag > 0) {
                return 1;
            } else if(flag < 0){
                return -1;
            }
            return flag;
        }
    }

}
