/*
 * Keeps an Activity and uses it to open the system settings details screen for this app's own
 * package.
 */
package com.velrirel.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

/**
 * Opens this app's page in the system settings, where the user can grant permissions again.
 */
public class PermissionPageUtils {
    private final Activity activity;

    public PermissionPageUtils(Activity activity) {
        this.activity = activity;
    }

    public void jumpPermissionPage() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package" scheme plus this app's package name tells settings which app's details
            // page to show.
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } catch (Exception e) {
            // If no screen handles the intent or starting it fails, the error is only logged, and
            // the user sees nothing.
            Log.e("PermissionPageUtils", "jumpPermissionPage failed", e);
        }
    }
}
