/*
 * Lets the current user write and submit a request to join a group room. openActivity passes the
 * Room as the "room" extra, and initIntent reads it back into mRoom. initView fills the editor
 * with a self-introduction using the current user's name. The send action builds a Join that links
 * the applicant, the room and the room owner, and saves it through BlockNewApi. The screen closes
 * whether the save succeeds or fails.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.models.Join;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class ApplyGroupMessageEditActivity extends BaseActivity {
    @BindView(R.id.v_edit)
    EditText editText;
    @BindView(R.id.tv_title)
    TextView vTitle;
    @BindView(R.id.text_right)
    TextView vRight;
    @BindView(R.id.btn_right)
    TextView vBtnRight;

    /**
     * Read from the "room" extra in initIntent. send reads its id and customer_id, so it must be
     * set before the send label is tapped.
     */
    private Room mRoom;
    public static void openActivity(BaseActivity activity,Room targetId){
        activity.startActivity(new Intent(activity,ApplyGroupMessageEditActivity.class).putExtra("room",targetId));
    }
    /**
     * One handler serves three views. btn_x empties the editor, text_right (shown as the send
     * label by initTop) submits the request, and btn_left closes the screen without sending.
     */
    @OnClick({R.id.btn_x,R.id.text_right,R.id.btn_left})
    void onClick(View v){
        switch (v.getId()){
            case R.id.btn_x:
                editText.setText("");
                break;
            case R.id.text_right:
                send();
                break;
            case R.id.btn_left:
                finish();
                break;
        }
    }
    @Override
    public void initIntent() {
        mRoom = getIntent().getParcelableExtra("room");
    }

    @Override
    protected void initView() {
        initTop();
        // The fixed prefix plus the user's name starts the request as a self-introduction. The
        // next lines move the caret after it so the user can keep typing.
        String content = "我是"+BlockNewApi.getInstance().getmMe().name;
        editText.setText(content);
        editText.setSelection(editText.getText().length());
    }

    /**
     * In the shared top bar, the image button btn_right is hidden and the text label text_right is
     * shown, because onClick routes that label to send.
     */
    private void initTop(){
        vTitle.setText("申请加群");
        vRight.setText(R.string.top_right_send);
        vRight.setVisibility(View.VISIBLE);
        vBtnRight.setVisibility(View.GONE);
    }
    private void send(){
        showLoading();
        // The text is sent exactly as typed. No check is made here, so an empty editor still
        // produces a request.
        String content = editText.getText().toString();
        Join join = new Join();
        join.customer_id = BlockNewApi.getMeId();
        join.room_id = mRoom.id;
        join.room_owner_id = mRoom.customer_id;
        join.apply = content;
        // Results are observed on the main thread because both callbacks show a toast or call
        // finish. On error the base RxSubscriber handling runs first and then the screen closes,
        // so the user leaves this screen in either case.
        BlockNewApi.getInstance().save_new(join)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Join>() {
                    @Override
                    public void _onNext(Join join) {
                        ToastUtil.show("入群申请发送成功！");
                        finish();
                    }

                    @Override
                    public void _onError(Throwable e) {
                        super._onError(e);
                        finish();
                    }
                });
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_group_message;
    }
}
