package org.dalrorix.blocknew.utils.permission;

/**
 * 权限处理接口
 */

public interface PermissionInterface {

    /**
     * 请求权限结果，对应于 onRequestPermissionsResult() 方法
     *
     * @return 请求码
     */
    int getPermissionsRequestCode();

    /**
     * 设置权限
     *
     * @return 权限列表
     */
    String[] getPermissions();

    /**
     * 请求权限成功
     */
    void requestPermissionsSuccess();

    /**
     * 请求权限失败
     */
    void requestPermissionsFail();

}
