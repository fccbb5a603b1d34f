/*
 * Reads one value from the application's manifest meta-data.
 */
package com.velrirel.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.velrirel.utils.log.VelriRelLog;

public class VelriRelUtil {

    /**
     * The application's manifest meta-data value under key, as text; null when it is absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            // Without GET_META_DATA, metaData comes back null, and every lookup would return null.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.get(key) != null) {
                // Meta-data values can be numbers or booleans; String.valueOf turns a value of 123
                // into "123".
                return String.valueOf(appInfo.metaData.get(key));
            }
        } catch (Exception e) {
            // A lookup failure such as a missing package is logged, and the method falls through
            // to null.
            VelriRelLog.getInstance().e(e);
        }
        return null;
    }
}
