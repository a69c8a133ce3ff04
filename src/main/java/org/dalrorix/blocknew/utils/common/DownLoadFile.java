/*
 * Starts a system download and watches for its completion. loadFile queues the request with
 * DownloadManager, registers a receiver for completion broadcasts and returns the download ID at
 * once. The receiver checks that download's status; on success it posts a "down_finish" event
 * carrying the ID on RxBus and shows a toast.
 */
package org.dalrorix.blocknew.utils.common;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;

public class DownLoadFile {
    public static long loadFile(String url, Context context){
        // The file name is the text after the last "/": a URL ending in "/a/app.apk" saves as
        // app.apk, and any query string stays in the name.
        final String fileName = url.split("/")[url.split("/").length - 1];
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir("/download/", fileName);
        final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        final long id = downloadManager.enqueue(request);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(id);
                // Completion broadcasts arrive for every download, so the query filters by this ID
                // and reads only this download's status.
                Cursor cursor = downloadManager.query(query);
                // The receiver unregisters itself only on failure or success; if the cursor is
                // empty or the status is another value, it stays registered.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = cursor.getInt(columnIndex);
                    switch (status) {

                        case DownloadManager.STATUS_FAILED:
                            context.unregisterReceiver(this);
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            break;
                        case DownloadManager.STATUS_PENDING:
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            // The event carries the download ID so subscribers can tell which
                            // download finished.
                            RxBus.getInstance().post(new RxBusEvent<>("down_finish",id));
                            ToastUtil.show("下载完成");
                            context.unregisterReceiver(this);

                            break;
                    }

                }
            }

        },new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        return id;
    }
}
