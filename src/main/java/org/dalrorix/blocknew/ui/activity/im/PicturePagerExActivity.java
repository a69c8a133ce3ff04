/*
 * Extends the library picture pager so that a long press on a picture offers two options: save a
 * copy to external storage, or scan it as a QR code. The picture's file is resolved once per
 * press, from the image loader's disk cache for http(s) URIs or from the URI path otherwise, and
 * both options use it. A scanned text containing "blocknew" is routed by its path to goods details
 * or to a group screen, and any other text is shown in a toast. A single loading dialog covers the
 * scan, and every scan outcome dismisses it.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.Manifest;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.rong.common.FileUtils;
import io.rong.imageloader.core.ImageLoader;
import io.rong.imkit.activity.PicturePagerActivity;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imkit.utils.SystemUtils;

import java.io.File;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.activity.mall.GoodsDetailsActivity;
import org.dalrorix.blocknew.ui.dialog.LoadingDialog;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;

public class PicturePagerExActivity extends PicturePagerActivity {
    /**
     * Non-null only while a dialog is showing, so showLoading and hintLoading use null as the "not
     * showing" flag.
     */
    private LoadingDialog loadingDialog;

    @Override
    public boolean onPictureLongClick(final View v, Uri thumbUriStr, final Uri picUriStr) {
        // A null picture URI means the full image is not available yet, so the press is consumed
        // with a loading toast and no options.
        if (picUriStr == null) {
            ToastUtil.show("图片加载中。。。");
            return true;
        }
        File fileDir = null;

        final File finalFileDir;

        // Remote images are read from the disk cache; if the image isn't cached, fileDir is null
        // and both options later report failure.
        if (picUriStr.getScheme().startsWith("http") || picUriStr.getScheme().startsWith("https")) {
            fileDir = ImageLoader.getInstance().getDiskCache().get(picUriStr.toString());
        } else {
            fileDir = new File(picUriStr.getPath());
        }

        // A final copy is needed because the dialog lambda and the scan callback capture it.
        finalFileDir = fileDir;

        // The option index follows the array order: 0 is save and 1 is scan.
        OptionsPopupDialog.newInstance(this, new String[]{getString(R.string.rc_save_picture), getString(R.string.rc_scan_picture)}).setOptionsPopupDialogListener(i -> {
            if (i == 0) {
                // If the permission check returns false, this tap saves nothing; the user has to
                // pick the option again.
                if (!PermissionCheckUtil.requestPermissions(PicturePagerExActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    return;
                }

                File rongCloudFile = null;

                File sdCardDir = Environment.getExternalStorageDirectory();
                // The target folder is the string resource followed by the app name and a
                // separator when the name is known, resolved under the external storage root.
                String dirName = PicturePagerExActivity.this.getString(R.string.image_default_saved_path);
                String appName = SystemUtils.getAppName(PicturePagerExActivity.this);
                StringBuilder pathBuilder = new StringBuilder(dirName);
                if (appName != null) {
                    pathBuilder.append(appName);
                    pathBuilder.append(File.separator);
                }

                dirName = pathBuilder.toString();
                rongCloudFile = new File(sdCardDir, dirName);


                // The folder is created on the first save and reused after that.
                if (!rongCloudFile.exists()) {
                    rongCloudFile.mkdirs();
                }

                if (finalFileDir != null && finalFileDir.exists()) {
                    // Files are named by the current time in milliseconds, so saves made in
                    // different milliseconds never overwrite one another.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    FileUtils.copyFile(finalFileDir, rongCloudFile.getPath() + File.separator, fileName);
                    // The copied file is handed to the media scanner so that gallery apps can list
                    // it.
                    MediaScannerConnection.scanFile(PicturePagerExActivity.this, new String[]{rongCloudFile.getPath() + File.separator + fileName}, (String[]) null, (MediaScannerConnection.OnScanCompletedListener) null);
                    Toast.makeText(PicturePagerExActivity.this, PicturePagerExActivity.this.getString(R.string.rc_save_picture_at), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PicturePagerExActivity.this, PicturePagerExActivity.this.getString(R.string.rc_src_file_not_found), Toast.LENGTH_SHORT).show();
                }
            } else if (i == 1) {
                showLoading();
                // Decoding needs a local file, so a missing cached file fails right away and the
                // loader is still dismissed.
                if (finalFileDir != null) {
                    CommonUtils.analyzeBitmap(finalFileDir.toString(), new CodeUtils.AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                            hintLoading();
                            // Only texts containing "blocknew" are treated as in-app links. Path
                            // /goods_detail.html opens goods details with the "id" query value and
                            // closes this screen. Path /download.html opens the group from
                            // "room_id". Any other path only hides the loader.
                            if (result.contains("blocknew")) {
                                String path = Uri.parse(result).getPath();
                                if (!StringUtil.isEmpty(path)) {
                                    if (path.equals("/goods_detail.html")) {
                                        String goodsId = Uri.parse(result).getQueryParameter("id");
                                        GoodsDetailsActivity.openActivity(PicturePagerExActivity.this, goodsId);
                                        SwitchActivityUtil.finishActivity(PicturePagerExActivity.this);
                                    }
                                    if (path.equals("/download.html")) {
                                        String roomId = Uri.parse(result).getQueryParameter("room_id");
                                        goRoom(roomId);
                                    }
                                }
                            } else {
                                ToastUtil.show("二维码非本app识别的二维码！\n" + result);
                            }

                        }

                        @Override
                        public void onAnalyzeFailed() {
                            hintLoading();
                            Toast.makeText(PicturePagerExActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    hintLoading();
                    Toast.makeText(PicturePagerExActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }).show();
        return true;
    }

    /**
     * Opens the group detail screen for the given id and closes the picture pager behind it.
     */
    final void goRoom(String mObject) {
        GroupDetailActivity.openActivity(this, mObject);
        this.finish();
    }


    /**
     * Repeated calls while a dialog is up do nothing, so dialogs never stack.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        }
    }

    /**
     * Clearing the field after dismiss lets the next showLoading build a fresh dialog.
     */
    public void hintLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
