/*
 * Static helpers over the runtime-permission model introduced in Android M. Below that level every
 * permission counts as granted and nothing is requested; on M and above, grants are checked with
 * checkSelfPermission and requests go through ActivityCompat.
 */
package org.dalrorix.blocknew.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限工具类
 */

public class PermissionUtil {


    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String permissions[], int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedList = new ArrayList<>();
            for (String p : permissions) {
                if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(p);
                }
            }
            // Returns null, never an empty array, both when nothing is denied and below M; for
            // {CAMERA, RECORD_AUDIO} with only CAMERA granted it returns {RECORD_AUDIO}.
            if (deniedList.size() > 0) {
                String[] dp = new String[deniedList.size()];
                deniedList.toArray(dp);
                return dp;
            }
        }
        return null;
    }
}
