/*
 * Kept by TopSDKAPI.login until the next login; callLoginCallback delivers to it.
 */
package com.velrirel.callback;

public interface VelriRelLoginCallback {
    void onLoginResult(int ret, String result);
}
