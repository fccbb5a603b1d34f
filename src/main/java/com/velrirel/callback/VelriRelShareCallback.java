/*
 * TopSDKAPI.share answers through it with 1 and "not support".
 */
package com.velrirel.callback;

public interface VelriRelShareCallback {
    void onShareResult(int result, String message);
}
