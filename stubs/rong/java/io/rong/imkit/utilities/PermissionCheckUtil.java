// Small in-process replacement of the IM SDK: asks for the permissions that are not granted yet.
package io.rong.imkit.utilities;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheckUtil {

    /** true when all are granted; else asks for the missing ones and returns false. */
    public static boolean requestPermissions(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (missing.isEmpty()) return true;
        activity.requestPermissions(missing.toArray(new String[0]), 0);
        return false;
    }
}
