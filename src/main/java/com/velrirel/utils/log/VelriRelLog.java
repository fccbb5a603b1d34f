/*
 * Thin wrapper over android.util.Log that writes every message under one fixed tag. The single
 * instance is created on the first getInstance call.
 */
package com.velrirel.utils.log;

import android.util.Log;

/**
 * The framework's log, under one tag.
 */
public class VelriRelLog {
    private static final String TAG = "VelriRel";
    private static VelriRelLog instance = null;

    public static VelriRelLog getInstance() {
        if (instance == null) {
            instance = new VelriRelLog();
        }
        return instance;
    }

    public void d(String msg) {
        Log.d(TAG, msg);
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }

    public void e(Throwable t) {
        // String.valueOf logs "null" when the throwable has no message.
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }

    /**
     * Logs the caller's message instead of the throwable's message, with the stack trace attached.
     */
    public void e(Throwable t, String msg) {
        Log.e(TAG, msg, t);
    }
}
