/*
 * Runs the QR scanner. Once camera and storage permissions are granted it places a zxing
 * CaptureFragment in the layout. Text decoded from the camera or from a picked gallery image goes
 * to parseResult. For text containing "blocknew", parseResult opens a goods detail page or a group
 * room. Other text is returned to the caller when the screen was started with
 * openActivityForResult, and otherwise shown in a toast. When opening a room needs login, the path
 * and id stay in fields until onActivityResult sees request code 1000.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.List;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.im.GroupDetailActivity;
import org.dalrorix.blocknew.ui.activity.mall.GoodsDetailsActivity;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.PhotoUtil;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.permission.PermissionHelper;
import org.dalrorix.blocknew.utils.permission.PermissionInterface;

public class MyCaptureActivity extends BaseActivity implements PermissionInterface {

    /**
     * Set by parseResult from the scanned link and checked again when login returns.
     * onActivityResult resets it to empty when it is not "/room".
     */
    String path = "";
    /**
     * Goods or room id from the last parsed link, kept so the room can be opened after login.
     */
    String id = "";
    private PermissionHelper mPermissionHelper;
    /**
     * Boxed Boolean set in initIntent. parseResult unboxes it, so initIntent must run before any
     * scan result arrives.
     */
    private Boolean isForResult;
    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        // Called by the CaptureFragment set up in _init for each live decode. The bitmap is
        // ignored and only the text is used.
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Logger.i(TAG, "url -------- result: " + result);
            parseResult(result);
        }

        @Override
        public void onAnalyzeFailed() {
            ToastUtil.show("二维码解析失败！");
        }
    };

    @BindView(R.id.tv_title)
    TextView vTitle;

    @OnClick({R.id.btn_left, R.id.btn_scan_local})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                SwitchActivityUtil.finishActivity(this);
                break;
            case R.id.btn_scan_local:
                // Opens the photo picker for one image. Request code 100 is what onActivityResult
                // checks before decoding the picked file.
                PhotoUtil.photoPickerWrapper(this, 1, 100);
                break;
        }
    }

    public static void openActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MyCaptureActivity.class));
    }

    public static void openActivityForResult(Activity activity, int requestCode) {
        // The extra makes initIntent set isForResult, which changes what parseResult does with
        // text that is not an app link.
        activity.startActivityForResult(new Intent(activity, MyCaptureActivity.class).putExtra("isForResult", true), requestCode);
    }

    @Override
    public void initIntent() {
        isForResult = getIntent().getBooleanExtra("isForResult", false);
    }

    @Override
    protected void initView() {
        vTitle.setText("扫一扫");
        this.mPermissionHelper = new PermissionHelper(this, this);
        // The scanner view is not built here. _init runs only once the permission request
        // succeeds.
        this.mPermissionHelper.requestPermissions();
    }

    /**
     * Builds the camera scanner: a CaptureFragment with the custom container layout and
     * analyzeCallback, swapped into R.id.fl_zxing_container. commitAllowingStateLoss lets the swap
     * go ahead even after the activity's state has been saved.
     */
    void _init() {
        /**
         * 执行扫面Fragment的初始化操作
         */
        CaptureFragment captureFragment = new CaptureFragment();
        CodeUtils.setFragmentArgs(captureFragment, R.layout.fl_my_zxing_conainer);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, captureFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both cases below need RESULT_OK. A cancelled picker or login does nothing, and path and
        // id keep their values.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // Only the first picked path is decoded, since the picker was asked for one image.
                List<String> result = Matisse.obtainPathResult(data);
                CommonUtils.analyzeBitmap(new File(result.get(0)).toString(), new CodeUtils.AnalyzeCallback() {
                    @Override
                    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                        // Both outcomes call hintLoading before acting on the result.
                        hintLoading();
                        parseResult(result);
                    }

                    @Override
                    public void onAnalyzeFailed() {
                        hintLoading();
                        Toast.makeText(MyCaptureActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                });
            }
            // 1000 is the code passed to CommonUtils.goLogin in parseResult. After a successful
            // login the room opens only when the stored path is "/room"; otherwise path and id are
            // cleared.
            if (requestCode == 1000) {
                if (path.equals("/room")) {
                    goRoom(id);
                } else {
                    path = "";
                    id = "";
                }
            }
        }
    }

    /**
     * Opens the group screen for the id and closes the scanner, so going back skips it.
     */
    private void goRoom(String id) {
        GroupDetailActivity.openActivity(activity, id);
        finish();
    }


    /**
     * Returns the value of the first query pair whose text contains name, with "name=" removed.
     * Example: for "a?room_id=7&x=1" and room_id, the part after "?" splits into "room_id=7" and
     * "x=1", and the first gives "7". With no "?" the index is -1, so the whole string is
     * searched. With no match the result is "".
     */
    private String getValueByName(String url, String name) {
        String result = "";
        int index = url.indexOf("?");
        String temp = url.substring(index + 1);
        String[] keyValue = temp.split("&");
        for (String str : keyValue) {
            if (str.contains(name)) {
                result = str.replace(name + "=", "");
                break;
            }
        }
        return result;
    }

    void parseResult(String result) {
        // Only text containing blocknew is treated as an app link, and its path decides which
        // screen opens.
        if (result.contains("blocknew")) {
            Uri uri = Uri.parse(result);
            path = uri.getPath();
            if (!StringUtil.isEmpty(path)) {
                // A goods link opens the detail page using its id query parameter, then closes the
                // scanner.
                if (path.equals("/goods_detail.html")) {
                    id = uri.getQueryParameter("id");
                    GoodsDetailsActivity.openActivity(activity, id);
                    SwitchActivityUtil.finishActivity(this);
                }
                // Checked independently of the goods branch. A link containing the configured
                // group share URL opens the room by room_id, or sends the user to login with
                // request code 1000 so onActivityResult can continue.
                if (result.contains(SpDao.getSeverConfigByKey("group_qrcode_share_url"))) {
                    id = getValueByName(result, "room_id");
                    if (CommonUtils.isLogin()) {
                        goRoom(id);
                    } else {
                        CommonUtils.goLogin(activity, 1000);
                    }
                }
            }
        } else if (isForResult) {
            Intent intent = new Intent();
            intent.putExtra("data", result);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtil.show("二维码非本app识别的二维码！\n" + result);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // When the helper returns true, the scanner is set up and the base class is skipped.
        // Otherwise the base class handles the result.
        if (this.mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            //权限请求成功
            this._init();
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public int getPermissionsRequestCode() {
        // Request code 0, unlike the 1000 that MallActivity uses for the same permissions.
        return 0;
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
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public void requestPermissionsSuccess() {
        // Same setup as the direct path in onRequestPermissionsResult; both call _init.
        this._init();
    }

    /**
     * Denial does nothing here, so no CaptureFragment is added.
     */
    @Override
    public void requestPermissionsFail() {

    }
}
