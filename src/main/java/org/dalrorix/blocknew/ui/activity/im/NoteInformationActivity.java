/*
 * Edits a friend's display nickname and comment. initIntent reads the FriendData extra, and
 * initView fills both fields and records the starting values. Saving with no change finishes with
 * RESULT_CANCELED. A change saves the friend, attaches the matching Customer, syncs FriendManager,
 * posts an RxBus event, renames the cached IM user, and finishes with RESULT_OK plus the new
 * values.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.FriendManager;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.localmodels.FriendData;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Friend;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class NoteInformationActivity extends BaseActivity {
    /**
     * Callers must put a Parcelable FriendData under this key; without it mFriend is null and
     * initView throws.
     */
    public static final String TAG_EXTRA_FRIEND = "extra_friend";
    FriendData mFriend;
    /**
     * The starting values are kept so send can tell whether anything was edited.
     */
    private String mOrigNickname;
    private String mOrigComment;

    @BindView(R.id.btn_right)
    Button vBRight;
    @BindView(R.id.tv_title)
    TextView vTitle;
    @BindView(R.id.text_right)
    TextView vTRight;
    @BindView(R.id.ed_name)
    EditText vName;
    @BindView(R.id.ed_comment)
    EditText vComment;

    @OnClick({R.id.btn_left, R.id.text_right})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                // Back reports RESULT_CANCELED, so the caller can skip refreshing.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.text_right:
                send();
                break;
        }
    }

    @Override
    public void initIntent() {
        mFriend = getIntent().getParcelableExtra(TAG_EXTRA_FRIEND);
    }

    @Override
    protected void initView() {
        vTitle.setText(getString(R.string.im_setdisplayname));
        vTRight.setText(getString(R.string.ac_note_info_save));

        vTRight.setVisibility(View.VISIBLE);
        vBRight.setVisibility(View.GONE);
        mOrigNickname = mFriend.getFriend_nick_name();
        mOrigComment = mFriend.getComment();
        vName.setText(mFriend.getFriend_nick_name());
        vComment.setText(mFriend.getComment());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_note_name;
    }

    private void send() {
        showLoading();
        String nickname = vName.getText().toString();
        String comment = vComment.getText().toString();

        // Only an exact match on both fields counts as unchanged. If the original nickname is
        // null, equals is false, so even empty input is saved.
        if (nickname.equals(mOrigNickname)
                && comment.equals(mOrigComment)) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // mFriend is updated before saving, so the "friend_note" event later carries the new
            // values.
            mFriend.setFriend_nick_name(nickname);
            mFriend.setComment(comment);
            BlockNewApi.getInstance().save_new(mFriend.getFriend())
                    .flatMap((friend) -> BlockNewApi.getInstance().query_new(Customer.class, Conditions.build("id", friend.friend_id)).map((l) -> {
                        if (l.size() > 0) friend.customer = l.get(0);
                        return friend;
                    })).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Friend>() {
                        @Override
                        public void _onNext(Friend o) {
                            // FriendManager is synced with the friend returned by the server,
                            // while the event posts the locally edited mFriend.
                            FriendManager.getInstance().synchFriend(new FriendData(o));
                            RxBus.getInstance().post(new RxBusEvent("friend_note", mFriend));

                            Intent intent = new Intent();
                            intent.putExtra("nickname", nickname);
                            intent.putExtra("comment", comment);
                            // The result is set before finish, so the caller gets the nickname and
                            // comment extras.
                            setResult(RESULT_OK, intent);
                            final UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(o.friend_id);
                            // Only a user already in the IM user cache is renamed; an uncached
                            // user is left alone.
                            if (userInfo != null) {
                                userInfo.setName(nickname);
                                RongIM.getInstance().refreshUserInfoCache(userInfo);
                            }
                            finish();
                        }
                    });
        }
    }
}
