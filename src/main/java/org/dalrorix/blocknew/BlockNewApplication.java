package org.dalrorix.blocknew;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.MediaType;

import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.Account;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.utils.common.FileChooseUtil;
import org.dalrorix.blocknew.utils.common.SpUtil;

/**
 * The app's process-wide state: the signed-in account and customer, the screen size and the
 * device facts that every request carries as cookies.
 */
public class BlockNewApplication extends Application {

    private static BlockNewApplication mInstance;

    public static int windWidth;
    public static int windHeight;
    public static boolean isEmulator;
    /**
     * How many times the authorization dialog has been opened since it last closed.
     */
    public static int exeCount = 0;
    /**
     * Where each topic's details were last scrolled to, by topic id: the list position and the
     * offset in it.
     */
    public static HashMap<String, Integer> topicPosMap = new HashMap<>();
    public static HashMap<String, Integer> topicScrollMap = new HashMap<>();

    public Account mAccount;
    public Customer mMe;
    public String mTitle;

    private UUID mUUid;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        windWidth = metrics.widthPixels;
        windHeight = metrics.heightPixels;
        isEmulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");

        mAccount = SpDao.getAccount();
    }

    public static BlockNewApplication getInstance() {
        return mInstance;
    }

    public static int getWindWidth() {
        return windWidth;
    }

    public static int getWindHeight() {
        return windHeight;
    }

    public void setAccount(Account account) {
        mAccount = account;
    }

    /**
     * This install's id, made once and kept.
     */
    public UUID getUUid() {
        if (mUUid == null) {
            String uuid = SpUtil.getString("device", "uuid");
            if (uuid.isEmpty()) {
                uuid = UUID.randomUUID().toString();
                SpUtil.putString("device", "uuid", uuid);
            }
            mUUid = UUID.fromString(uuid);
        }
        return mUUid;
    }

    /**
     * Told how far an upload has got: the file's key and the share of it sent, 0 to 1.
     */
    public interface UpProgressHandler {
        void progress(String key, double percent);
    }

    /**
     * Uploads the file to the server (an upload token first, then the upload route) and emits the
     * URL the server serves it at. progressHandler may be null.
     */
    public static Observable<String> uploadQN(File file, UpProgressHandler progressHandler) {
        final String key = file.getName();
        return BlockNewApi.getInstance().qiuNiuToken()
                .flatMap(token -> BlockNewApi.getInstance().uploadFile(file, MediaType.parse(FileChooseUtil.getMIMEType(file)),
                        (totalBytes, remainingBytes, done) -> {
                            if (progressHandler != null && totalBytes > 0) {
                                progressHandler.progress(key, (totalBytes - remainingBytes) / (double) totalBytes);
                            }
                        }))
                .map(media -> media.url);
    }

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null && activityManager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }
}
