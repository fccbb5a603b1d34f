package com.velrirel.utils.permission;

/**
 * Answer of a permission request made through PermissionUtil.
 */
public interface TopPermisionRequestListener {
    void onGranted();

    void onDenied();
}
