/*
 * Lets the user write and send a friend request to one other user. initIntent reads the group
 * name, the source label and the target user's id from the launching intent. initView fills the
 * edit box with a greeting built from the current user's name, plus the group name when one was
 * passed. The send action in the top bar puts the text, the current user's id, the target id and
 * the source into a Friend record and saves it through BlockNewApi. The screen closes whether the
 * save succeeds or fails.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.models.Friend;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class AddFriendMessageEditActivity extends BaseActivity {

    /**
     * Intent extra keys. ApplyFriendListActivity passes an empty group name, a phone-source label
     * and the target's friend id under them.
     */
    public static final String TAG_EXTRA_GROUPNAME = "extra_groupname";
    public static final String TAG_EXTRA_FROM = "extra_from";
    public static final String TAG_EXTRA_FRIENDRID = "extra_friendrid";

    @BindView(R.id.tv_title)
    TextView vTitle;
    @BindView(R.id.text_right)
    TextView vRight;
    @BindView(R.id.btn_right)
    TextView vBtnRight;
    @BindView(R.id.v_edit)
    EditText editText;

    /**
     * Null when the extra is absent and empty when the caller passes ""; in both cases initView
     * leaves the group part out of the greeting.
     */
    private String mGroupName;//app群名
    /**
     * Copied into Friend.source on send; it stays null if the extra was not passed.
     */
    private String mFrom;
    private String mFriendId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_friend_message;
    }

    @Override
    public void initIntent() {
        mGroupName = getIntent().getStringExtra(TAG_EXTRA_GROUPNAME);
        mFrom = getIntent().getStringExtra(TAG_EXTRA_FROM);
        mFriendId = getIntent().getStringExtra(TAG_EXTRA_FRIENDRID);
    }

    @Override
    protected void initView() {
        initTop();

        // Stays empty when no current user is loaded, so the box starts blank instead of reading a
        // name from a null user.
        String text = "";
        if (TextUtils.isEmpty(mGroupName)) {
            if (BlockNewApi.getInstance().getmMe() != null)
                text = "我是" + BlockNewApi.getInstance().getmMe().name;
        } else {
            if (BlockNewApi.getInstance().getmMe() != null)
                text = "我是" + mGroupName + "群的" + BlockNewApi.getInstance().getmMe().name;
        }
        editText.setText(text);
        // Puts the cursor after the prefilled greeting so that typing adds to it.
        editText.setSelection(editText.getText().length());
    }

    private void initTop() {
        vTitle.setText(R.string.title_apply);
        vRight.setText(R.string.top_right_send);
        vRight.setVisibility(View.VISIBLE);
        // The top bar shows the text "send" action in place of the image button.
        vBtnRight.setVisibility(View.GONE);
    }

    /**
     * btn_x only clears the draft, and btn_left closes the screen without sending.
     */
    @OnClick({R.id.btn_x, R.id.text_right, R.id.btn_left})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_right:
                send();
                break;
            case R.id.btn_x:
                editText.setText("");
                break;
            case R.id.btn_left:
                finish();
                break;
        }
    }

    private void send() {
        showLoading();
        // The text is sent exactly as typed; an empty box still produces a request with an empty
        // message.
        String text = editText.getText().toString();
        Friend friend = new Friend(BlockNewApi.getMeId(), mFriendId, text);
        friend.source = mFrom;

        // Only the result is moved to the main thread; which thread save_new works on depends on
        // BlockNewApi.
        BlockNewApi.getInstance()
                .save_new(friend)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Friend>() {

                    @Override
                    public void _onNext(Friend data) {
                        ToastUtil.show("好友申请发送成功！");
                        finish();
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // After the base error handling runs, the screen closes, just as it does
                        // on success.
                        super._onError(e);
                        finish();
                    }
                });

    }
}
