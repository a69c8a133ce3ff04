/*
 * Displays a group Room's avatar large and lets the user replace it. The right bar button asks for
 * camera and storage permissions through PermissionHelper, and on success the photo picker opens.
 * The picker's answer comes back to onActivityResult, and upload sends the chosen file, writes the
 * value it returns into room.icon and saves the room. After that it refreshes the IM group cache,
 * the shown image and the activity result. The Room from the intent is the state that every step
 * reads and changes.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.zhihu.matisse.Matisse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.PhotoUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.permission.PermissionHelper;
import org.dalrorix.blocknew.utils.permission.PermissionInterface;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * Shows a group's avatar large; its owner changes it from here (pick, upload, save the Room). After
 * a change the screen returns RESULT_OK with the saved room in the "room" extra.
 */
public class GroupHeadShowActivity extends BaseActivity implements PermissionInterface {

    /**
     * Request code for the picker, kept apart from the permission request code 1000 returned
     * below.
     */
    private static final int RC_CHOOSE_PHOTO = 1001;

    private ImageView vHead;
    private PermissionHelper mPermissionHelper;
    private Room room;

    public static void openActivityForResult(Activity activity, int requestCode, Room room) {
        activity.startActivityForResult(new Intent(activity, GroupHeadShowActivity.class).putExtra("room", room), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_head_show;
    }

    @Override
    public void initIntent() {
        room = getIntent().getParcelableExtra("room");
    }

    @Override
    protected void initView() {
        vHead = findViewById(R.id.iv_head);
        mPermissionHelper = new PermissionHelper(this, this);
        // room comes from the intent and must not be null here, since its icon is read at once.
        ImageLoadUtil.GlideImage(activity, vHead, room.icon, R.drawable.actionbar_avatar_default);
        findViewById(R.id.bar_left_iv).setOnClickListener(v -> finish());
        // The button does not open the picker directly; the picker only opens from
        // requestPermissionsSuccess once every listed permission is granted.
        findViewById(R.id.bar_right_tv).setOnClickListener(v -> mPermissionHelper.requestPermissions());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_CHOOSE_PHOTO && resultCode == RESULT_OK) {
            // The picker was opened for a single item, so only the first path is used; an empty
            // list would make get(0) throw IndexOutOfBoundsException.
            List<String> selected = Matisse.obtainPathResult(data);
            upload(new File(selected.get(0)));
        }
    }

    private void upload(File file) {
        showLoading();
        // The upload runs on the io scheduler. The value it emits becomes room.icon before
        // save_new, so the save sends the new icon.
        BlockNewApplication.uploadQN(file, null)
                .subscribeOn(Schedulers.io())
                .flatMap(icon -> {
                    room.icon = icon;
                    return BlockNewApi.getInstance().save_new(room);
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Room>() {
                    @Override
                    public void _onNext(Room saved) {
                        // showLoading is matched by hintLoading on both the success path and the
                        // error path.
                        hintLoading();
                        // The IM group cache gets the room with its new icon before the image and
                        // the result are updated.
                        IMUtil.refreshGroupInfoCache(room);
                        ImageLoadUtil.GlideImage(activity, vHead, room.icon, R.drawable.actionbar_avatar_default);
                        setResult(RESULT_OK, new Intent().putExtra("room", room));
                    }

                    @Override
                    public void _onError(Throwable e) {
                        super._onError(e);
                        hintLoading();
                    }
                });
    }

    @Override
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    @Override
    public void requestPermissionsSuccess() {
        // Opens the picker for one image under RC_CHOOSE_PHOTO, whose result onActivityResult
        // handles.
        PhotoUtil.photoPickerWrapper(this, 1, RC_CHOOSE_PHOTO);
    }

    @Override
    public void requestPermissionsFail() {
        // On refusal only a toast is shown, and the avatar stays as it was.
        ToastUtil.show(getString(R.string.tip_request_permissions_fail));
    }

    @Override
    public int getPermissionsRequestCode() {
        return 1000;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper returns true when it has handled this result; only other requests reach
        // super.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
