/*
 * Implements VelriRelUserBase by forwarding login, payment, logout, feature queries and permission
 * results to the shared GangaotaiSDK instance. The lifecycle hooks and checkVersion do nothing
 * here.
 */
package com.velrirel.gangaotai;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velrirel.params.VelriRelPayParams;
import com.velrirel.user.VelriRelUserBase;

public class VelriRelUser extends VelriRelUserBase {

    @Override
    public void applicationOnCreate(Context context) {
        // Registers the Quatetia login and payment listeners, so it must run before login() or any
        // payment.
        GangaotaiSDK.getInstance().applicationOnCreate(context);
    }


    @Override
    public void init() {
        // Reports init and the version check at once; the permission flow is a separate entry
        // point in GangaotaiSDK.
        GangaotaiSDK.getInstance().init();
    }

    @Override
    public void onCreate() {
        // not support
    }

    @Override
    public void onStart() {
        // not support
    }


    @Override
    public void onPause() {
        // not support
    }

    @Override
    public void onResume() {
        // not support
    }

    @Override
    public void onStop() {
        // not support
    }

    @Override
    public void onDestroy() {
        // not support
    }


    @Override
    public void onRestart() {
        // not support
    }

    @Override
    public void onFinish() {
        // not support
    }

    @Override
    public void onNewIntent(Intent intent) {
        // not support
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // not support
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // not support
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // not support
    }



    @Override
    public void login() {
        // Opens the Quatetia login view; the login result comes back later through the account
        // listener.
        GangaotaiSDK.getInstance().login();
    }

    @Override
    public void pay(VelriRelPayParams params) {
        // Only launches the payment; success or failure arrives later through the Quatetia payment
        // listener.
        GangaotaiSDK.getInstance().pay(params);
    }

    @Override
    public int getLogoutType() {

        // Returns the fixed GangaotaiSDK value, 1302.
        return GangaotaiSDK.getInstance().getLogoutType();
    }

    @Override
    public void logout() {
        GangaotaiSDK.getInstance().logout();
    }

    /**
     * No-op here, since GangaotaiSDK.init and afterPermissionRequestSuccess already issue the
     * version-check callback.
     */
    @Override
    public void checkVersion() {
        // not support
    }

    @Override
    public boolean hasToolBar() {
        // Every feature query below returns false from GangaotaiSDK, and the matching open or show
        // calls do nothing.
        return GangaotaiSDK.getInstance().hasToolBar();
    }

    @Override
    public void showToolBar() {
        GangaotaiSDK.getInstance().showToolBar();
    }

    @Override
    public void hideToolBar() {
        GangaotaiSDK.getInstance().hideToolBar();
    }

    @Override
    public boolean hasService() {
        return GangaotaiSDK.getInstance().hasService();
    }

    @Override
    public void openService() {
        GangaotaiSDK.getInstance().openService();
    }

    @Override
    public boolean hasForum() {
        return GangaotaiSDK.getInstance().hasForum();
    }

    @Override
    public void openForum() {
        GangaotaiSDK.getInstance().openForum();
    }

    @Override
    public boolean hasCenter() {
        return GangaotaiSDK.getInstance().hasCenter();
    }

    @Override
    public void openCenter() {
        GangaotaiSDK.getInstance().openCenter();
    }

    @Override
    public int getExitType() {
        // Returns 0, and exit does nothing.
        return GangaotaiSDK.getInstance().getExitType();
    }

    @Override
    public void exit() {
        GangaotaiSDK.getInstance().exit();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // The base class handles the result first, then GangaotaiSDK may show the microphone
        // settings hint.
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
         GangaotaiSDK.getInstance().onRequestPermissionsResult( requestCode,  permissions,  grantResults);
    }
}
