/*
 * Creates a group room from a name and an optional avatar, then joins the current user to its chat
 * and opens it. Tapping the avatar goes through PermissionHelper, which initView must create
 * first. When permissions are granted, a photo picker starts with RC_CHOOSE_PHOTO, and
 * onActivityResult stores the first chosen file in mHeadFile. create validates the name, uploads
 * mHeadFile if present, and saves a Room. It then joins the group chat off the main thread,
 * refreshes the group cache, opens the chat, posts an RxBusEvent_Book and finishes.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mob.analysdk.AnalySDK;
import com.zhihu.matisse.Matisse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.emoticon.AndroidEmoji;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Book;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.PhotoUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.permission.PermissionHelper;
import org.dalrorix.blocknew.utils.permission.PermissionInterface;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class CreateRoomActivity extends BaseActivity implements PermissionInterface {

    public static void openActivity(Activity act) {
        act.startActivity(new Intent(act, CreateRoomActivity.class));
    }

    @BindView(R.id.et_name)
    EditText etName;

    @BindView(R.id.tv_title)
    TextView vTitle;

    @BindView(R.id.iv_avatar)
    ImageView ivHead;
    /**
     * Null until a photo is picked; create uploads it only when it is set, otherwise the room gets
     * an empty icon.
     */
    private File mHeadFile;

    @OnClick({R.id.btn_left, R.id.btn_create, R.id.iv_avatar})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.iv_avatar:
                // The picker is not opened here; it starts only from requestPermissionsSuccess
                // once the permissions are granted.
                mPermissionHelper.requestPermissions();
                break;
            case R.id.btn_create:
                create();
                break;
            default:
                break;
        }
    }

    @Override
    public void initIntent() {

    }

    @Override
    protected void initView() {
        // The analytics event is tracked only when LocalConfig.isVersionRelease is true.
        if (LocalConfig.isVersionRelease) {
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("功能点", "创建群");
            AnalySDK.trackEvent("社群", eventMap);
        }

        vTitle.setText("编辑群聊资料");
        mPermissionHelper = new PermissionHelper(this, this);
    }
    private void create() {
        String name = etName.getText().toString();
        int length = name.length();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("群名不能为空");
            return;
        }
        // Counts UTF-16 chars: a 1-char or 21-char name is rejected, while names of 2 to 20 chars
        // pass.
        if (name.length() < 2 || name.length() > 20) {
            ToastUtil.show(CommonUtils.getString(R.string.tip_group_name_limit));
            return;
        }
        // A name that AndroidEmoji.isEmoji reports as emoji must be at least 4 chars; a single
        // 2-char emoji passes the range check but is stopped here.
        if (AndroidEmoji.isEmoji(name) && name.length() < 4) {
            ToastUtil.show(CommonUtils.getString(R.string.tip_group_name_emoji));
            return;
        }
        showLoading();

        Observable<Room> obs;
        // 上传头像
        if (mHeadFile != null) {
            // With an avatar, the uploaded key becomes the room icon. _create runs only after the
            // upload emits, so a failed upload creates no room.
            obs = BlockNewApplication.uploadQN(mHeadFile, null)
                    .flatMap(s -> _create(s));
        } else {
            obs = _create("");
        }
        // bindToLifecycle ties the chain to this activity's lifecycle. The join runs on the io
        // scheduler, map(s -> room) passes the saved Room on in place of the join result, and the
        // subscriber runs on the main thread.
        obs.compose(bindToLifecycle())
                .observeOn(Schedulers.io())
                .flatMap(room -> IMUtil.joinGroupChat(BlockNewApi.getMeId(), BlockNewApi.getInstance().getmMe().name, room).map(s -> room))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Room>(){
                    @Override
                    public void _onNext(Room room) {
                        IMUtil.refreshGroupInfoCache(room);
                        IMUtil.openJoinGroupChat(CreateRoomActivity.this.activity, room.id, room.name);

                        RxBus.getInstance().post(new RxBusEvent_Book());
                        CreateRoomActivity.this.finish();
                    }
                    @Override
                    public void _onError(Throwable e) {
                        // Loading is hidden only on error; on success the activity finishes
                        // instead.
                        super._onError(e);
                        hintLoading();
                    }
                });
    }

    /**
     * The name is read from etName again here, so after an avatar upload the field's contents at
     * that moment are used.
     */
    private Observable<Room> _create(String icon) {
        Room room = new Room();
        room.customer_id = BlockNewApi.getMeId();
        room.icon = icon;
        room.name = etName.getText().toString();
        return BlockNewApi.getInstance().save_new(room);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_room;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected path is kept, and it replaces any earlier choice in mHeadFile
        // before being shown in ivHead.
        if (requestCode == RC_CHOOSE_PHOTO && resultCode == Activity.RESULT_OK) {
            List<String> mSelectList = Matisse.obtainPathResult(data);
            mHeadFile = new File(mSelectList.get(0));
            ImageLoadUtil.GlideImage(this, ivHead, mHeadFile, R.drawable.icon_btn_add);
        }
    }

    public static final int RC_CHOOSE_PHOTO = 1001;

    private PermissionHelper mPermissionHelper;

    @Override
    public int getPermissionsRequestCode() {
        return 0;
    }

    @Override
    public String[] getPermissions() {
        // Camera and external-storage read and write permissions are all requested together before
        // the photo picker opens.
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public void requestPermissionsSuccess() {
        PhotoUtil.photoPickerWrapper(this, 1, RC_CHOOSE_PHOTO);
    }

    @Override
    public void requestPermissionsFail() {
        ToastUtil.show(getString(R.string.tip_request_permissions_fail));
    }
}
