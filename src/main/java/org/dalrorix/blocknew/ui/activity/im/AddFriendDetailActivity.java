/*
 * Shows one Friend record passed in the launching intent and lets the user accept it, move it in
 * and out of the blacklist state, open a private chat, or edit a nickname and comment. initView
 * reads mFriend, which only initIntent assigns, so initIntent has to run first. The numeric state
 * drives the layout: states 0 and 3 show the message row and the agree button, and state 1 shows
 * the send button and the note-name row. Accepting saves the record with state 1, posts
 * friend_update, then saves a second Friend built from the current user's id and
 * mFriend.customer_id, and posts friend_add.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Friend;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.view.SelectableRoundedImageView;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * 联系人详细界面
 */

public class AddFriendDetailActivity extends BaseActivity {
    /**
     * Intent key under which a Parcelable Friend arrives in initIntent; it is also used to pass
     * mFriend on to NoteInformationActivity.
     */
    public static final String EXTRA_FRIEND = "extra_friend";
    private Friend mFriend;
    @BindView(R.id.contact_below)
    TextView mUserbelow;
    @BindView(R.id.contact_top)
    TextView mUserTop;
    @BindView(R.id.contact_phone)
    TextView mUserPhone;
    private String mPhoneString;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.ac_iv_user_portrait)
    SelectableRoundedImageView mUserPortrait;
    @BindView(R.id.r_message)
    View vRMessage;
    @BindView(R.id.tv_message)
    TextView vMessage;
    @BindView(R.id.btn_agree)
    Button vBtnAgree;
    @BindView(R.id.btn_send)
    Button vBtnSend;
    @BindView(R.id.btn_join_blacklist)
    Button vBtnBlack;
    @BindView(R.id.ac_ll_note_name)
    LinearLayout mNoteNameLinearLayout;

    /**
     * Request code for NoteInformationActivity; onActivityResult reacts only to this code.
     */
    public static final int RC_NOTE_NAME = 99;


    @OnClick({R.id.btn_left, R.id.btn_agree, R.id.btn_join_blacklist, R.id.btn_send})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_agree:
                agreeFunc();
                break;
            case R.id.btn_join_blacklist:
                blackFunc();
                break;
            case R.id.btn_send:
                // Like initView and setName, this reads mFriend.customer, so that object must be
                // non-null.
                IMUtil.openPrivateChat(activity,mFriend.friend_id,mFriend.customer.name);
                break;
        }
    }

    private void blackFunc() {
        showLoading();
        // Keeps the previous state so a failed save can put it back. The object is changed before
        // the request so that the saved copy carries the new state; any other state, such as 1, is
        // saved unchanged.
        final int oldState = mFriend.state;
        // toggles between state 0 and the blacklist state 3
        if (mFriend.state == 0) mFriend.state = 3;
        else if (mFriend.state == 3) mFriend.state = 0;
        BlockNewApi.getInstance().save_new(mFriend).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Friend>() {
                    @Override
                    public void _onNext(Friend friend) {
                        hintLoading();
                        // The screen is redrawn from the local mFriend, not from the returned
                        // friend.
                        initByState(mFriend.state);
                    }

                    @Override
                    public void _onError(Throwable e) {
                        hintLoading();
                        // Only the field is restored here. initByState was never called with the
                        // new state, so the screen still matches the restored value.
                        mFriend.state = oldState;
                    }
                });
    }

    private void agreeFunc() {
        showLoading();
        // The record is saved with state 1 first, and flatMap runs the second save only after that
        // succeeds, so an error in either save skips _onNext.
        mFriend.state = 1;
        BlockNewApi.getInstance().save_new(mFriend).flatMap(friend -> {
            // friend_update is posted inside flatMap, after the first save and before the second,
            // on whatever thread delivers the first result, because observeOn comes later in the
            // chain.
            RxBus.getInstance().post(new RxBusEvent<>("friend_update",mFriend));
            Friend friend1 = new Friend(BlockNewApi.getMeId(), mFriend.customer_id, 1);
            return BlockNewApi.getInstance().save_custom(friend1);
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<Friend>() {
            @Override
            public void _onNext(Friend friend) {
                // The second save's result replaces mFriend, so the customer object from the
                // intent is copied onto it to keep the name and avatar available to the UI and to
                // the IM cache refresh.
                Customer customer = mFriend.customer;
                mFriend = friend;
                mFriend.customer = customer;
                hintLoading();
                RxBus.getInstance().post(new RxBusEvent<>("friend_add",mFriend));
                initByState(mFriend.state);
                IMUtil.refreshUserInfoCache(mFriend.customer,mFriend.nickname);
            }

            @Override
            public void _onError(Throwable e) {
                hintLoading();
            }
        });
    }

    @Override
    public void initIntent() {
        // If this extra is missing, mFriend stays null and initView fails on its first use of it.
        mFriend = getIntent().getParcelableExtra(EXTRA_FRIEND);
    }

    @Override
    protected void initView() {
        setName();
        vMessage.setText(mFriend.apply);
        ImageLoadUtil.GlideImage(activity, mUserPortrait, mFriend.customer.avatar);
        initByState(mFriend.state);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK under this request code updates the names; a cancelled edit leaves
        // mFriend unchanged.
        if (requestCode == RC_NOTE_NAME) {
            if (resultCode == Activity.RESULT_OK) {
                mFriend.nickname = data.getStringExtra("nickname");
                mFriend.comment = data.getStringExtra("comment");
                setName();
            }
        }
    }

    private void setName() {
        // The secondary line is first filled with the nickname. It is then either hidden when
        // there is no nickname, leaving the customer name on top, or rewritten to show the
        // customer's name under the nickname on top.
        mUserPhone.setText(getString(R.string.user_deatail_nick) + mFriend.nickname);
        if (TextUtils.isEmpty(mFriend.nickname)) {
            mUserTop.setText(mFriend.customer.name);
            mUserPhone.setVisibility(View.GONE);
        } else {
            mUserTop.setText(mFriend.nickname);
            mUserPhone.setText(getString(R.string.user_deatail_nick) + mFriend.customer.name);
            mUserPhone.setVisibility(View.VISIBLE);
        }

        // An empty comment hides its line so it takes no space.
        if (TextUtils.isEmpty(mFriend.comment)) {
            mUserbelow.setVisibility(View.GONE);
        } else {
            mUserbelow.setText(mFriend.comment);
            mUserbelow.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Maps the state to view visibility. Any state other than 0, 1 or 3 changes nothing, and
     * vBtnBlack is never touched here.
     */
    private void initByState(int state) {
        switch (state) {
            case 0:
                vRMessage.setVisibility(View.VISIBLE);
                vBtnAgree.setVisibility(View.VISIBLE);
                vBtnSend.setVisibility(View.GONE);
                mNoteNameLinearLayout.setVisibility(View.GONE);
                break;
            case 1:
                vRMessage.setVisibility(View.GONE);
                vBtnAgree.setVisibility(View.GONE);
                vBtnSend.setVisibility(View.VISIBLE);
                mNoteNameLinearLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                vRMessage.setVisibility(View.VISIBLE);
                vBtnAgree.setVisibility(View.VISIBLE);
                vBtnSend.setVisibility(View.GONE);
                mNoteNameLinearLayout.setVisibility(View.GONE);
                break;
        }
    }

    public void setDisplayName(View view) {
        // The edited nickname and comment come back in onActivityResult under RC_NOTE_NAME.
        Intent intent = new Intent(activity, NoteInformationActivity.class);
        intent.putExtra(EXTRA_FRIEND, mFriend);
        startActivityForResult(intent, RC_NOTE_NAME);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_friend_detail;
    }
}
