/*
 * Collects a title, link, coin amount and optional image for an ad in one room, checks them
 * against the user's wallet balance, and saves the ad. On start the room id is read from the
 * launching intent and the wallet is queried so that allCoins holds the balance. Tapping the image
 * asks for camera and storage permissions, which leads to a photo picker whose result sets mFile
 * and updates the preview. The submit button runs check, which validates input and shows a confirm
 * dialog; only that dialog's confirm action calls createPoster, which uploads mFile first when one
 * was chosen, then saves the poster and finishes with RESULT_OK.
 */
package org.dalrorix.blocknew.ui.activity.poster;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhihu.matisse.Matisse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.Poster;
import org.dalrorix.blocknew.models.Wallet;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.home.InvitationActivity;
import org.dalrorix.blocknew.ui.dialog.PosterDialog;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.PhotoUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.permission.PermissionHelper;
import org.dalrorix.blocknew.utils.permission.PermissionInterface;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class ApplyPosterActivity extends BaseActivity implements PermissionInterface {


    /**
     * Starts the screen for a result: the caller gets RESULT_OK after a poster is saved and
     * RESULT_CANCELED if the back icon is used. room_id travels under the "room_id" extra that
     * initIntent reads.
     */
    public static void openActivityForResult(BaseActivity activity, String room_id, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ApplyPosterActivity.class).putExtra("room_id", room_id), requestCode);
    }

    /**
     * Same launch as openActivityForResult but without a result callback.
     */
    public static void openActivity(BaseActivity activity, String room_id) {
        activity.startActivity(new Intent(activity, ApplyPosterActivity.class).putExtra("room_id", room_id));
    }

    @BindView(R.id.bar_title)
    TextView vTitle;

    @BindView(R.id.ed_coins)
    EditText edCoins;
    @BindView(R.id.ed_title)
    EditText edTitle;
    @BindView(R.id.ed_url)
    EditText edUrl;

    @BindView(R.id.iv_image)
    ImageView vImage;
    @BindView(R.id.tv_image)
    TextView vBottom;

    /**
     * Room the poster is attached to, copied into Poster.room_id on save; null if the extra was
     * absent.
     */
    private String room_id;

    /**
     * Wallet balance; stays -1 until the wallet query returns at least one wallet, so until then,
     * or if the user has none, any positive amount falls into the insufficient-balance dialog in
     * check.
     */
    long allCoins = -1;
    /**
     * Fixed fee added to the user's amount, read from server config key "poster-price" with 10 as
     * fallback; read once when the activity object is created.
     */
    long cost = SpDao.getSeverConfigByKey_int("poster-price", 10);

    /**
     * Reached through the listeners the binding class installs on these three views; dispatch is
     * by view id.
     */
    @OnClick({R.id.bar_left_iv, R.id.btn, R.id.iv_image})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_image:
                // The picker is not opened here; it opens from requestPermissionsSuccess once
                // permissions are granted.
                mPermissionHelper.requestPermissions();

                break;
            case R.id.bar_left_iv:
                // Explicit cancel result so a caller waiting in onActivityResult can tell it apart
                // from a successful save.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn:
                check();
                break;
        }
    }

    @Override
    public void initIntent() {
        room_id = getIntent().getStringExtra("room_id");
    }

    private PermissionHelper mPermissionHelper;

    @Override
    protected void initView() {
        // Receives this activity twice; onClick and onRequestPermissionsResult rely on it being
        // set here before any tap.
        mPermissionHelper = new PermissionHelper(this, this);
        vTitle.setText("发广告");
        showLoading();
        // Loads at most one wallet of the current user (Filters.buildFirst(1)); its quantity
        // becomes allCoins. Results are handled on the main thread and tied to the activity
        // lifecycle through bindToLifecycle.
        BlockNewApi.getInstance().query_new(Wallet.class, Conditions.build("customer_id", BlockNewApi.getMeId()), Filters.buildFirst(1))
                .compose(this.<ArrayList<Wallet>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Wallet>>() {
                    @Override
                    public void _onNext(ArrayList<Wallet> wallets) {
                        hintLoading();
                        // An empty list leaves allCoins at -1.
                        if (wallets.size() > 0) {
                            allCoins = wallets.get(0).quantity;
                        }

                    }

                    @Override
                    public void _onError(Throwable e) {
                        // The loading indicator is hidden on both paths so a failed query does not
                        // leave it showing.
                        super._onError(e);
                        hintLoading();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_poster;
    }

    /**
     * Request code passed to the photo picker and matched in onActivityResult; distinct from the
     * permission request code 1000.
     */
    public static final int RC_CHOOSE_PHOTO = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks go to super only, leaving mFile and the preview
        // unchanged.
        if (requestCode == RC_CHOOSE_PHOTO && resultCode == RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            Logger.d("Matisse", "mSelected: " + mSelected);

            // Only the first selected path is used.
            mFile = new File(mSelected.get(0));
            vImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoadUtil.GlideImage(this, vImage, mFile, R.drawable.image_default);
            // After the first pick the caption changes text and color and becomes clickable to
            // re-pick through the same permission flow.
            vBottom.setTextColor(Color.parseColor("#457DC9"));
            vBottom.setText("点击更换广告图");
            vBottom.setOnClickListener(v -> {
                mPermissionHelper.requestPermissions();
            });
        }


    }

    /**
     * Image chosen in the picker; null means createPoster saves without uploading any media.
     */
    private File mFile;

    /**
     * Validates title, link and amount in that order, stopping at the first failure, then picks
     * which dialog to show. A link only has to contain "http" somewhere. An empty amount returns
     * with no message, while an amount of zero or less shows a minimum-of-one dialog whose left
     * button opens the invitation screen.
     */
    private void check() {
        String title = edTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("请输入广告标题");
            return;
        }

        String url = edUrl.getText().toString();
        if (TextUtils.isEmpty(url) || !url.contains("http")) {
            ToastUtil.show("请输入正确的广告链接");
            return;
        }
        String coins = edCoins.getText().toString();
        if (TextUtils.isEmpty(coins))
            return;
        try {
            long l = Long.parseLong(coins);
            if (l <= 0) {
                new PosterDialog(activity, "支付牛刀数额，至少为1牛刀！否则，广告无法展示", "邀请赚积分", "修改数额", R.color.main_orange, R.color.c_333, new PosterDialog.DialogCallBack() {
                    @Override
                    public void leftEvent(PosterDialog dialog) {
                        InvitationActivity.openActivity(activity);
                        dialog.dismiss();
                    }

                    @Override
                    public void rightEvent(PosterDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
                return;
            }
            // The total charged is amount plus fee, and the balance must be strictly greater. With
            // cost 10 and amount 5: a balance of 20 shows the confirm dialog with 15, but a
            // balance of 15 falls to the insufficient dialog.
            if (allCoins > cost + l) {
                new PosterDialog(activity, "确定支付" + (l + cost) + "牛刀发布广告", "暂不发布", "确定支付", R.color.c_333, R.color.c_333, new PosterDialog.DialogCallBack() {
                    @Override
                    public void leftEvent(PosterDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void rightEvent(PosterDialog dialog) {
                        // Only this confirm button leads to the network save; the dialog is
                        // dismissed whatever the save's outcome.
                        createPoster();
                        dialog.dismiss();
                    }
                }).show();
            } else {
                // Shows the current allCoins, which reads -1 if the wallet never loaded.
                new PosterDialog(activity, "抱歉，你的积分余额还剩" + allCoins + "牛刀发,不够支付，请修改数额！", "邀请赚积分", "修改数额", R.color.main_orange, R.color.c_333, new PosterDialog.DialogCallBack() {
                    @Override
                    public void leftEvent(PosterDialog dialog) {
                        InvitationActivity.openActivity(activity);
                        dialog.dismiss();
                    }

                    @Override
                    public void rightEvent(PosterDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        } catch (NumberFormatException e) {
            // Long.parseLong failing, on letters or a value beyond the long range, gets the same
            // dialog as a non-positive amount.
            new PosterDialog(activity, "支付牛刀数额，至少为1牛刀！否则，广告无法展示", "邀请赚积分", "修改数额", R.color.main_orange, R.color.c_333, new PosterDialog.DialogCallBack() {
                @Override
                public void leftEvent(PosterDialog dialog) {
                    InvitationActivity.openActivity(activity);
                    dialog.dismiss();
                }

                @Override
                public void rightEvent(PosterDialog dialog) {
                    dialog.dismiss();
                }
            }).show();
        }


    }

    /**
     * Reads the fields again rather than receiving values from check, which has already confirmed
     * the amount parses as a positive long.
     */
    private void createPoster() {
        // The indicator is hidden again in both subscriber callbacks below.
        showLoading();

        String title = edTitle.getText().toString();
        String url = edUrl.getText().toString();
        String coins = edCoins.getText().toString();
        long l = Long.parseLong(coins);


        Poster poster = new Poster();

        poster.customer_id = BlockNewApi.getMeId();
        poster.room_id = room_id;
        poster.title = title;
        poster.url = url;
        poster.coins = l;
        // Per-view rate fixed at 1 regardless of the amount entered.
        poster.coins_each_view = 1;

        // Upload the chosen image first, then save the poster with the uploaded media
        Observable<Poster> observable;
        // With an image, save_new only starts after the upload emits media, so an upload error
        // skips the save and reaches _onError. Without an image, media stays unset.
        if (mFile != null) {
            observable = BlockNewApplication.uploadQN(mFile, null)
                    .flatMap(media -> {
                        poster.media = media;
                        return BlockNewApi.getInstance().save_new(poster);
                    });
        } else {
            observable = BlockNewApi.getInstance().save_new(poster);
        }
        observable
                .compose(this.<Poster>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Poster>() {
                    @Override
                    public void _onNext(Poster saved) {
                        hintLoading();
                        // RESULT_OK lets MineGroupChooseActivity, when it is the caller, close
                        // itself too.
                        setResult(RESULT_OK);
                        finish();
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
        // Permissions asked for by PermissionHelper before the photo picker opens.
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public void requestPermissionsSuccess() {
        // Picker results come back to onActivityResult under RC_CHOOSE_PHOTO.
        PhotoUtil.photoPickerWrapper(this, 1, RC_CHOOSE_PHOTO);
    }

    @Override
    public void requestPermissionsFail() {
        ToastUtil.show(getString(R.string.tip_request_permissions_fail));
    }

    @Override
    public int getPermissionsRequestCode() {
        // Permission request code supplied through PermissionInterface, kept apart from
        // RC_CHOOSE_PHOTO (1001).
        return 1000;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper consumes results it recognises; anything else goes to super.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            //权限请求结果，并已经处理了该回调
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
