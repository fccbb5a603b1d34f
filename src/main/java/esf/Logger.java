/*
 * Writes every SDK message at debug level under one tag.
 */
package esf;

import android.util.Log;

/**
 * The SDK's log.
 */
public class Logger {
    private static final String TAG = "QuatetiaSDK";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
