/*
 * Receives init's result, and check-version's code and URL, via VelriRelCallbackManager.
 */
package com.velrirel.callback;

public interface VelriRelInitCallback {
    void onInitResult(int ret, String result);

    void onCheckVersion(int ret, int versionCode, String apkurl);
}
