/*
 * Asks, from a given activity, for every permission in the app's manifest that is not yet granted.
 * It finishes that activity once the answer arrives, or at once when nothing is missing. The
 * activity is kept in a field between request and onRequestPermissionsResult, so the activity has
 * to forward its result here.
 */
package esf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions that the app's manifest names and that are not granted yet, from
 * UtilActivity, which finishes once they are answered.
 */
public class PermissionHelper {
    private static final int REQUEST_CODE = 1001;
    private static PermissionHelper instance = null;
    private final Context context;
    private Activity activity;

    public static PermissionHelper getInstance(Context context) {
        if (instance == null) {
            // Only the application context is held, and the first caller's context is the one that
            // stays.
            instance = new PermissionHelper(context.getApplicationContext());
        }
        return instance;
    }

    private PermissionHelper(Context context) {
        this.context = context;
    }

    public void request(Activity activity) {
        this.activity = activity;
        List<String> missing = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be read, nothing counts as missing and the activity just
            // finishes below.
            Logger.log("PermissionHelper: " + e.getMessage());
        }
        if (missing.isEmpty()) {
            activity.finish();
            return;
        }
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // Logs each answer, reading grantResults at the same index as permissions.
            Logger.log(permissions[i] + (grantResults[i] == PackageManager.PERMISSION_GRANTED ? " granted" : " denied"));
        }
        if (activity != null) {
            activity.finish();
        }
    }
}
