/*
 * Shows a chat user's profile and lets the viewer open a private chat, ask to add them as a
 * friend, edit a note name or remove the friendship. loadData always queries the user's Customer
 * record. For anyone other than the signed-in user, it also queries the Friend row in each
 * direction, zips the three results and picks a layout: own profile, friend with state 1, or
 * stranger/pending. The click handlers use the loaded mCustomer, mFriend and mApplyFriend fields,
 * so they depend on loadData having filled them. Note-name edits return through onActivityResult
 * with RC_NOTE_NAME and are redrawn by setFriendName.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Friend;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.view.SelectableRoundedImageView;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class RongUserDetailActivity extends BaseActivity {

    /**
     * Intent extra keys read in initIntent; the user id is required, since loadData calls equals
     * on it.
     */
    public static final String TAG_EXTRA_GROUPNAME = "extra_groupname";
    public static final String TAG_EXTRA_USERID = "extra_userid";

    /**
     * Request code for NoteInformationActivity, matched in onActivityResult together with
     * RESULT_OK.
     */
    public static final int RC_NOTE_NAME = 99;

    @BindView(R.id.tv_title)
    TextView mTitle;

    @BindView(R.id.contact_below)
    TextView mUserBelow;

    @BindView(R.id.contact_top)
    TextView mUserTop;

    @BindView(R.id.contact_phone)
    TextView mUserPhone;

    @BindView(R.id.user_online_status)
    TextView mUserLineStatus;

    @BindView(R.id.ac_iv_user_portrait)
    SelectableRoundedImageView mUserPortrait;

    @BindView(R.id.ac_ll_chat_button_group)
    LinearLayout mChatButtonGroupLinearLayout;

    @BindView(R.id.ac_bt_add_friend)
    Button mAddFriendButton;

    @BindView(R.id.ac_ll_note_name)
    LinearLayout mNoteNameLinearLayout;

    private String mPhoneString;

    private String mGroupName;
    private String mUserId;
    private String addMessage;

    /**
     * Row where the signed-in user is customer_id and this user is friend_id; it drives the friend
     * layout.
     */
    private Friend mFriend;
    private Customer mCustomer;
    /**
     * Reverse row, where this user lists the signed-in user; it is read only by delFriend.
     */
    private Friend mApplyFriend;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rong_user_detail;
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        mGroupName = intent.getStringExtra(TAG_EXTRA_GROUPNAME);
        mUserId = intent.getStringExtra(TAG_EXTRA_USERID);
    }

    @Override
    protected void initView() {
        mTitle.setText(R.string.user_details);
        loadData();
    }

    @Override
    public void loadData() {
        showLoading();

        // Built once and used in both branches; it filters Customer by id equal to mUserId.
        Observable<ArrayList<Customer>> customer  = BlockNewApi.getInstance().query_custom(Customer.class, Conditions.build("id", mUserId));

        // Own profile: no Friend queries are made, and only the customer record fills the header.
        if (mUserId.equals(BlockNewApi.getMeId())){
            customer.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new RxSubscriber<ArrayList<Customer>>() {
                        @Override
                        public void _onNext(ArrayList<Customer> customers) {
                            // An empty or null list leaves the header unfilled; for one's own
                            // profile the nickname and comment lines are always hidden.
                            if (customers != null && customers.size()>0){
                                mCustomer = customers.get(0);
                                mUserTop.setText(mCustomer.name);
                                mUserPhone.setText(getString(R.string.user_deatail_nick) + mCustomer.name);
                                mUserPhone.setVisibility(View.GONE);
                                mUserBelow.setVisibility(View.GONE);
                                ImageLoadUtil.GlideImage(activity, mUserPortrait, mCustomer.avatar);
                                hintLoading();
                            }
                        }
                    });
            // These run right away on the calling thread, before the query above emits.
            mChatButtonGroupLinearLayout.setVisibility(View.VISIBLE);
            mAddFriendButton.setVisibility(View.GONE);
            mNoteNameLinearLayout.setVisibility(View.GONE);
        }else {
            // Signed-in user to this user, filtered by customer_id and friend_id.
            Observable<ArrayList<Friend>> friend = BlockNewApi.getInstance().query_custom(Friend.class, Conditions.build("customer_id", BlockNewApi.getMeId()).add("friend_id", mUserId), Filters.build(), 1);
            // The same query with the two ids swapped, finding whether this user has a row
            // pointing back.
            Observable<ArrayList<Friend>> applyfriend = BlockNewApi.getInstance().query_custom(Friend.class, Conditions.build("customer_id", mUserId).add("friend_id", BlockNewApi.getMeId()), Filters.build(), 1);
            // zip waits for one emission from each query. Each list is copied into an
            // ArrayList<Model> so all three fit one result type, at index 0 customer, 1 own row
            // and 2 reverse row.
            Observable.zip(customer, friend, applyfriend, (r1, r2, r3) -> {
                ArrayList<ArrayList<Model>> result = new ArrayList<>();
                ArrayList<Model> copy1 = new ArrayList<>();
                ArrayList<Model> copy2 = new ArrayList<>();
                ArrayList<Model> copy3 = new ArrayList<>();
                copy1.addAll(r1);
                copy2.addAll(r2);
                copy3.addAll(r3);
                result.add(copy1);
                result.add(copy2);
                result.add(copy3);
                return result;
            }).compose(bindToLifecycle()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<ArrayList<ArrayList<Model>>>() {
                @Override
                public void _onNext(ArrayList<ArrayList<Model>> arrayLists) {
                    // No matching customer: stop with mCustomer still null and no layout chosen.
                    if (arrayLists.get(0).isEmpty()){
                        hintLoading();
                        return;
                    }
                    mCustomer = (Customer)arrayLists.get(0).get(0);
                    // An existing own row goes to setFriendName, which still decides by state; no
                    // row shows the stranger layout.
                    if (arrayLists.get(1).size()>0){
                        mFriend = (Friend)arrayLists.get(1).get(0);
                        setFriendName();
                    }else {
                        setApplayState();
                    }
                    if (arrayLists.get(2).size()>0){
                        mApplyFriend = (Friend)arrayLists.get(2).get(0);
                    }
                    hintLoading();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Copies the edited nickname and comment extras into the in-memory mFriend and redraws;
        // setFriendName also pushes the new nickname into the IM user-info cache.
        if (requestCode == RC_NOTE_NAME && resultCode == RESULT_OK){
            mFriend.nickname = data.getStringExtra("nickname");
            mFriend.comment = data.getStringExtra("comment");
            setFriendName();
        }
    }

    @OnClick({R.id.btn_left,R.id.btn_chat,R.id.ac_bt_add_friend,R.id.contact_phone})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.contact_phone:
                // ACTION_DIAL opens the dialer with the number filled in and places no call; an
                // empty or null number does nothing.
                if (!TextUtils.isEmpty(mPhoneString)) {
                    Uri uri = Uri.parse("tel:" + mPhoneString);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.ac_bt_add_friend:
                // Hands the group name and this user's id to the add-friend message screen under
                // literal extra keys.
                activity.startActivity(new Intent(activity, AddFriendMessageEditActivity.class)
                        .putExtra("extra_groupname", mGroupName)
                        .putExtra("extra_friendrid", mUserId));
                break;
            case R.id.btn_left:
                // Back reports RESULT_CANCELED to the caller before closing.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_chat:
                // RESULT_OK is set before finish so the caller sees that a chat was opened;
                // mCustomer must already be loaded.
                setResult(RESULT_OK);
                IMUtil.openPrivateChat(activity, mCustomer.id, mCustomer.name);
                finish();
                break;

        }
    }

    /**
     * Stranger layout: real name and avatar only, with the nickname and comment lines hidden and
     * the add-friend button shown instead of the chat group.
     */
    private void setApplayState() {
        mUserTop.setText(mCustomer.name);
        mUserPhone.setVisibility(View.GONE);
        mUserBelow.setVisibility(View.GONE);
        ImageLoadUtil.GlideImage(activity, mUserPortrait, mCustomer.avatar);
        mChatButtonGroupLinearLayout.setVisibility(View.GONE);
        mAddFriendButton.setVisibility(View.VISIBLE);
        mNoteNameLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Header for an existing Friend row, where the note name takes priority. Example: nickname
     * "Bob" and name "Robert" show "Bob" on top and the nick label plus "Robert" below. An empty
     * nickname shows "Robert" on top and hides that line.
     */
    private void setFriendName() {
        // Runs before the empty check, so the IM cache is refreshed even with an empty nickname.
        IMUtil.refreshUserInfoCache(mCustomer, mFriend.nickname);

        if (TextUtils.isEmpty(mFriend.nickname)){
            mUserTop.setText(mCustomer.name);
            mUserPhone.setVisibility(View.GONE);
        }else {
            mUserTop.setText(mFriend.nickname);
            mUserPhone.setText(getString(R.string.user_deatail_nick) + mCustomer.name);
            mUserPhone.setVisibility(View.VISIBLE);
        }

        // The comment line is shown only when the friend row has a non-empty comment.
        if (TextUtils.isEmpty(mFriend.comment)){
            mUserBelow.setVisibility(View.GONE);
        }else {
            mUserBelow.setText(mFriend.comment);
            mUserBelow.setVisibility(View.VISIBLE);
        }

        ImageLoadUtil.GlideImage(activity, mUserPortrait, mCustomer.avatar);
        // Only state 1 gets chat and note-name controls; any other state shows the add-friend
        // button, as for a stranger.
        if (mFriend.state == 1){
            mChatButtonGroupLinearLayout.setVisibility(View.VISIBLE);
            mAddFriendButton.setVisibility(View.GONE);
            mNoteNameLinearLayout.setVisibility(View.VISIBLE);
        }else {
            mChatButtonGroupLinearLayout.setVisibility(View.GONE);
            mAddFriendButton.setVisibility(View.VISIBLE);
            mNoteNameLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes the own Friend row. If a reverse row exists, it is also saved with state 0, and zip
     * makes both calls finish before the "friend_add" event is posted and the screen closes.
     */
    public void delFriend(View view) {
        Observable<Friend> destroy = BlockNewApi.getInstance().destroy(mFriend);
        if (mApplyFriend != null){
            // Set before save_custom is built so the saved row carries state 0.
            mApplyFriend.state = 0;
            Observable.zip(destroy, BlockNewApi.getInstance().save_custom(mApplyFriend), (l,k) ->{
                return true;
            }).compose(bindToLifecycle()).observeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<Boolean>() {
                @Override
                public void _onNext(Boolean aBoolean) {
                    RxBus.getInstance().post(new RxBusEvent<>("friend_add", mFriend));
                    finish();
                }
            });

        }else {
            destroy.compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<Friend>() {
                @Override
                public void _onNext(Friend friend) {
                    RxBus.getInstance().post(new RxBusEvent<>("friend_add", mFriend));
                    finish();
                }
            });
        }
    }

    /**
     * Passes the current Friend to the note editor; the result is applied in onActivityResult
     * through RC_NOTE_NAME.
     */
    public void setDisplayName(View view) {
        Intent intent = new Intent(activity, NoteInformationActivity.class);
        intent.putExtra("extra_friend", mFriend);
        startActivityForResult(intent, RC_NOTE_NAME);
    }
}
