package com.velrirel.utils.util;

import android.util.Log;

/**
 * Debug log of the channel plugins.
 */
public class LogUtil {
    private static final String TAG = "VelriRelPlugin";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
