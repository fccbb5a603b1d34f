package com.velrirel.user;

import com.velrirel.base.VelriRelPluginBase;
import com.velrirel.params.VelriRelPayParams;
import com.velrirel.utils.permission.PermissionUtil;

/**
 * A "user" plugin: login, logout, pay and the channel's own features. A channel without a feature
 * keeps the default here.
 */
public class VelriRelUserBase extends VelriRelPluginBase {

    public void login() {
    }

    public void logout() {
    }

    public int getLogoutType() {
        return 0;
    }

    public void checkVersion() {
    }

    public void pay(VelriRelPayParams params) {
    }

    public boolean hasToolBar() {
        return false;
    }

    public void showToolBar() {
    }

    public void hideToolBar() {
    }

    public boolean hasService() {
        return false;
    }

    public void openService() {
    }

    public boolean hasForum() {
        return false;
    }

    public void openForum() {
    }

    public boolean hasCenter() {
        return false;
    }

    public void openCenter() {
    }

    public int getExitType() {
        return 0;
    }

    public void exit() {
    }

    /**
     * The base handling: the result goes to the request that PermissionUtil made.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
