/*
 * TopSDKAPI.translateWithText answers through it with 1 and "not support".
 */
package com.velrirel.callback;

public interface VelriRelTranslateCallback {
    void onTranslateResult(int ret, String result);
}
