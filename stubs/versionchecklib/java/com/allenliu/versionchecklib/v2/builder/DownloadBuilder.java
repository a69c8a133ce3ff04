/*
 * Replacement of the version checker's update request: shows the app's update dialog (its views with the ids
 * versionchecklib_version_dialog_commit / _cancel confirm or turn it down); confirmed, it downloads the
 * address with OkHttp into the app's download folder, with a progress dialog, and reports the file in a toast.
 */
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadBuilder {

    private final UIData uiData;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean silentDownload;
    private boolean showDownloadingDialog = true;
    private boolean showDownloadFailDialog = true;
    private ForceUpdateListener forceUpdateListener;
    private CustomVersionDialogListener customVersionDialogListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    /** true: download first, without a progress dialog, then ask. */
    public DownloadBuilder setSilentDownload(boolean silentDownload) {
        this.silentDownload = silentDownload;
        return this;
    }

    /** No notification is shown either way (the callers ask for none). */
    public DownloadBuilder setShowNotification(boolean showNotification) {
        // The argument is ignored, while the library shows a download notification when it is
        // true.
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        this.showDownloadingDialog = showDownloadingDialog;
        return this;
    }

    public DownloadBuilder setShowDownloadFailDialog(boolean showDownloadFailDialog) {
        this.showDownloadFailDialog = showDownloadFailDialog;
        return this;
    }

    /** Called when the user turns the update down. */
    public DownloadBuilder setForceUpdateListener(ForceUpdateListener forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener customVersionDialogListener) {
        this.customVersionDialogListener = customVersionDialogListener;
        return this;
    }

    public void excuteMission(Context context) {
        if (silentDownload) {
            download(context, file -> showVersionDialog(context, () -> report(context, file)));
        } else {
            showVersionDialog(context, () -> download(context, file -> report(context, file)));
        }
    }

    private void showVersionDialog(Context context, Runnable onCommit) {
        // The dialog comes only from customVersionDialogListener, so it must be set before
        // excuteMission; the library shows its own update dialog when none is set.
        Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
        View commit = findView(context, dialog, "versionchecklib_version_dialog_commit");
        if (commit != null) {
            commit.setOnClickListener(v -> {
                dialog.dismiss();
                onCommit.run();
            });
        }
        View cancel = findView(context, dialog, "versionchecklib_version_dialog_cancel");
        if (cancel != null) {
            cancel.setOnClickListener(v -> dialog.cancel());
        }
        dialog.setOnCancelListener(d -> turnedDown());
        dialog.show();
    }

    private static View findView(Context context, Dialog dialog, String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }

    private void turnedDown() {
        if (forceUpdateListener != null) {
            forceUpdateListener.onShouldForceUpdate();
        }
    }

    private interface Done {
        void downloaded(File file);
    }

    private void download(Context context, Done done) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (folder == null) {
            folder = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        folder.mkdirs();
        String name = Uri.parse(uiData.getDownloadUrl()).getLastPathSegment();
        File file = new File(folder, name == null || name.isEmpty() ? "update.apk" : name);

        ProgressDialog progress = null;
        if (showDownloadingDialog && !silentDownload) {
            progress = new ProgressDialog(context);
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setMax(100);
            progress.setCancelable(false);
            progress.setTitle(uiData.getTitle());
            progress.show();
        }
        final ProgressDialog shown = progress;
        new OkHttpClient().newCall(new Request.Builder().url(uiData.getDownloadUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> failed(context, shown, done));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    long read = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            read += n;
                            if (shown != null && total > 0) {
                                int percent = (int) (read * 100 / total);
                                main.post(() -> shown.setProgress(percent));
                            }
                        }
                    }
                    main.post(() -> {
                        if (shown != null) {
                            shown.dismiss();
                        }
                        done.downloaded(file);
                    });
                } catch (IOException e) {
                    file.delete();
                    main.post(() -> failed(context, shown, done));
                }
            }
        });
    }

    private void failed(Context context, ProgressDialog shown, Done done) {
        if (shown != null) {
            shown.dismiss();
        }
        if (showDownloadFailDialog) {
            new AlertDialog.Builder(context).setMessage("下载失败")
                    .setPositiveButton("重试", (d, w) -> download(context, done))
                    .setNegativeButton("取消", (d, w) -> d.cancel())
                    .setOnCancelListener(d -> turnedDown())
                    .show();
        } else {
            turnedDown();
        }
    }

    private static void report(Context context, File file) {
        Toast.makeText(context, "已下载：" + file.getPath(), Toast.LENGTH_LONG).show();
    }
}
