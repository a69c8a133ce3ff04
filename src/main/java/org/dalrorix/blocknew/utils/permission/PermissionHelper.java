/*
 * Runs one runtime-permission round for an Activity, taking the permission list, request code and
 * result callbacks from a PermissionInterface. requestPermissions asks only for the permissions
 * not yet granted, or reports success at once when none are missing. The Activity must then pass
 * its permission result into requestPermissionsResult, which turns the grant array into a single
 * success or failure callback.
 */
package org.dalrorix.blocknew.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

/**
 * 权限帮助类
 */

public class PermissionHelper {
    private PermissionInterface mPermissionInterface;
    private Activity mActivity;

    public PermissionHelper(@NonNull Activity activity, @NonNull PermissionInterface permissionInterface) {
        this.mActivity = activity;
        this.mPermissionInterface = permissionInterface;
    }

    public void requestPermissions() {
        String[] permissions = mPermissionInterface.getPermissions();
        String[] deniedPermissions = PermissionUtil.getDeniedPermissions(mActivity, permissions);
        if (deniedPermissions != null && deniedPermissions.length > 0) {
            PermissionUtil.requestPermissions(mActivity, deniedPermissions, mPermissionInterface.getPermissionsRequestCode());
        } else {
            mPermissionInterface.requestPermissionsSuccess();
        }
    }

    public boolean requestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean flag = false;
        // Other request codes are left alone and reported as unhandled by returning false, so one
        // Activity can route several requests.
        if (requestCode == mPermissionInterface.getPermissionsRequestCode()) {
            flag = true;
            boolean isAllGrant = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                // One denial is enough for failure: for grants [GRANTED, DENIED] the loop stops at
                // the second entry and requestPermissionsFail is called.
                if (grant == PackageManager.PERMISSION_DENIED) {
                    isAllGrant = false;
                    break;
                }
            }
            if (isAllGrant) {
                mPermissionInterface.requestPermissionsSuccess();
            } else {
                mPermissionInterface.requestPermissionsFail();
            }
        }
        return flag;
    }
}
