/*
 * Shows a group's QR card (icon, name, certification badge and a QR bitmap) and lets the user save
 * that card as a PNG or share it. The room comes either as a parcelable extra or as an id that is
 * fetched once through BlockNewApi, and both paths end in _init. initQr sets isinitQr, which
 * saveImage and shareQr check before drawing anything. Both buttons also need isPermission, which
 * the permission callbacks set after the request made in initView. saveImage snapshots the whole
 * mQrView card, reuses a file GroupManager already recorded for the room, and passes the file to
 * the media scanner.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.GroupManager;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.dialog.ShareDialog;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.DirUtil;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.permission.PermissionHelper;
import org.dalrorix.blocknew.utils.permission.PermissionInterface;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements PermissionInterface so PermissionHelper can read the permission list and request code
 * from it and report success or failure back to it.
 */
public class GroupQrShowActivity extends BaseActivity implements PermissionInterface {
    /**
     * Container that is snapshotted into the saved PNG, so whatever it shows at save time is what
     * gets written.
     */
    @BindView(R.id.qr_view)
    View mQrView;

    @BindView(R.id.iv_qr)
    ImageView vQr;
    @BindView(R.id.iv_head)
    ImageView vHead;
    @BindView(R.id.icon_v)
    GifImageView vIcon;
    @BindView(R.id.tv_name)
    TextView vName;
    @BindView(R.id.tv_title)
    TextView vTitle;

    /**
     * Null until initIntent reads the parcelable or the query returns; _init, initQr and saveImage
     * dereference it, so they only run after it is set.
     */
    Room mRoom;

    /**
     * Passes only the id, so initView has to load the room before anything is drawn.
     */
    public static void openActivity(final Activity activity, final String id) {
        activity.startActivity(new Intent(activity, GroupQrShowActivity.class).putExtra("room_id", id));
    }

    public static void openActivity(final Activity activity, final Room room) {
        activity.startActivity(new Intent(activity, GroupQrShowActivity.class).putExtra("room", room));
    }

    /**
     * Either extra may be absent; initView checks the room first, so if both are given the
     * parcelable wins and no query is made.
     */
    @Override
    public void initIntent() {
        mRoom = getIntent().getParcelableExtra("room");
        mId = getIntent().getStringExtra("room_id");
    }

    @Override
    protected void initView() {
        vTitle.setText("群二维码");

        // Asks up front so that save and share usually find isPermission already true; until a
        // success callback arrives, those buttons only re-ask.
        mPermissionHelper = new PermissionHelper(this, this);
        mPermissionHelper.requestPermissions();

        // With neither a room nor an id, only the title is filled in and the card stays empty.
        if (mRoom != null) {
            _init();
        } else if (!TextUtils.isEmpty(mId)) {
            showLoading();
            // Delivered on the main thread and bound to the lifecycle so _onNext does not touch
            // views after the screen is gone; hintLoading is called only from _onNext here.
            BlockNewApi.getInstance().queryOne(Room.class, mId)
                    .compose(this.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<Room>() {
                @Override
                public void _onNext(Room room) {
                    hintLoading();

                    mRoom = room;
                    _init();
                }
            });
        }
    }

    /**
     * Fills the header views from mRoom and then draws the QR, which is what finally enables save
     * and share.
     */
    private void _init() {
        final String shareUrl = "http://www.appsite.example/download.html?room_id=" + mRoom.id + "&invitation_code=" + BlockNewApi.getInvitation_code();
        // Zero or negative hides the badge; a positive value picks a drawable, e.g. 99 gives
        // icon_guan, 2 gives icon_v2, 3 gives icon_v3, and any other positive value such as 1
        // keeps the default icon_v.
        if (mRoom.certificate > 0) {
            vIcon.setVisibility(View.VISIBLE);
            int res = R.drawable.icon_v;
            switch (mRoom.certificate) {
                case 99:
                    res = R.drawable.icon_guan;
                    break;
                case 2:
                    res = R.drawable.icon_v2;
                    break;
                case 3:
                    res = R.drawable.icon_v3;
                    break;
            }
            vIcon.setImageResource(res);
        } else {
            vIcon.setVisibility(View.GONE);
        }
        ImageLoadUtil.GlideImage(activity, vHead, mRoom.icon);
        vName.setText(mRoom.name);
        initQr();
    }

    /**
     * The QR content is the server config value for the key with the room id appended, drawn at
     * 400 by 400.
     */
    private void initQr() {
        Bitmap qrImage = CommonUtils.createImage(SpDao.getSeverConfigByKey("group_qrcode_share_url")+mRoom.id, 400,
                400,
                null);
        vQr.setImageBitmap(qrImage);
        // Set only after the bitmap is in place, so a save cannot snapshot a card without its QR.
        isinitQr = true;
    }

    /**
     * False until initQr runs; it is the only readiness check for save and share.
     */
    boolean isinitQr = false;

    /**
     * When permission is missing, save and share just request it again, and the user has to tap
     * once more after granting.
     */
    @OnClick({R.id.btn_left, R.id.btn_save, R.id.btn_share})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_save:

                if (!isPermission) {
                    mPermissionHelper.requestPermissions();
                } else {
                    saveImage(true);
                }
                break;
            case R.id.btn_share:
                if (!isPermission) {
                    mPermissionHelper.requestPermissions();
                } else {
                    shareQr();
                }
                break;
        }
    }

    /**
     * 将一个View的视图绘制成Bitmap.
     *
     * @param view
     * @return
     */
    private Bitmap getCacheBitmapFromView(View view) {

        final boolean drawingCacheEnabled = true;
        view.setDrawingCacheEnabled(drawingCacheEnabled);
        view.buildDrawingCache(drawingCacheEnabled);

        final Bitmap drawingCache = view.getDrawingCache();
        Bitmap bitmap;

        if (drawingCache != null) {

            // The copy is taken before the cache is disabled, because disabling it releases the
            // cached bitmap; a null cache, e.g. before the view has been laid out, yields null,
            // which callers treat as failure.
            bitmap = Bitmap.createBitmap(drawingCache);
            view.setDrawingCacheEnabled(false);

        } else {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * 判断是否已经写到系统图库
     * 保存图片
     */
    private Uri saveImage(boolean toast) {

        if (!isinitQr) {
            ToastUtil.show("二维码正在加载中。。。");
            return Uri.EMPTY;
        }


        File file;
        // The file name comes from the room's rno, while the GroupManager record it is compared
        // against is keyed by the room id.
        String path = DirUtil.getQRPath() + File.separator + "qr_" + mRoom.rno + ".png";

        String qr_path = GroupManager.getInstance().getQR_path(mRoom.id);

        // Reuse needs both a matching stored path and an existing file; e.g. if rno changed, the
        // paths differ and the card is drawn and written again.
        if (!TextUtils.isEmpty(qr_path) && qr_path.equals(path)) {
            file = new File(qr_path);

            if (file.exists()) {
                //文件存在，不需要新生成
                if (toast)
                    ToastUtil.show("保存成功！\n" + path);
                Uri uri = Uri.fromFile(file);
                // The scanner broadcast is sent on the reuse path too, so the gallery picks the
                // file up either way.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                activity.sendBroadcast(intent);
                return Uri.fromFile(file);
            }
        }

        //文件不存在

        Bitmap bitmap = getCacheBitmapFromView(mQrView);
        if (bitmap == null) {
            return Uri.EMPTY;
        }
        try {
            FileOutputStream out = new FileOutputStream(path);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return Uri.EMPTY;
        }
        file = new File(path);
        if (toast)
            ToastUtil.show("保存成功！\n" + path);
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        activity.sendBroadcast(intent);
        // Records the path against the room id so the next call takes the reuse branch instead of
        // redrawing.
        GroupManager.getInstance().synchQR(path, mRoom.id);

        return Uri.fromFile(file);
    }

    /**
     * 插入图片到系统图库
     * @param mContext
     * @param url
     * @param name
     * @return
     */
    private static String insertImageToSystem(Context mContext, String url,
                                              String name) {

        String uri = "";
        try {
            uri = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                    url, name, "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Saves silently and opens ShareDialog on the resulting file Uri; when the save returns
     * Uri.EMPTY, nothing is shown.
     */
    private void shareQr() {
        if (!isinitQr) {
            ToastUtil.show("二维码正在加载中。。。");
            return;
        }
        Uri uri = saveImage(false);
        if (!Uri.EMPTY.equals(uri)) {
            new ShareDialog(this, uri).show();
        }
    }

    private String mId;
    boolean isPermission = false;
    private PermissionHelper mPermissionHelper;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // When the helper reports that it handled this result, isPermission is set; other results
        // are passed to the superclass.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            //权限请求结果，并已经处理了该回调
            isPermission = true;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public String[] getPermissions() {
        // All three are requested together, and isPermission is a single flag for the whole set.
        return new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    @Override
    public void requestPermissionsSuccess() {
        isPermission = true;
    }

    @Override
    public void requestPermissionsFail() {
        ToastUtil.show(getString(R.string.tip_request_permissions_fail));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_qr_show;
    }

    /**
     * PermissionHelper requests with this code, and requestPermissionsResult matches the result
     * against it.
     */
    @Override
    public int getPermissionsRequestCode() {
        return 0;
    }
}
