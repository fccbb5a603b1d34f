/*
 * TopSDKAPI.loginWithCitationCode answers through it with 1 and "not support".
 */
package com.velrirel.callback;

public interface VelriRelCitationCodeLoginCallback {
    void onCitationCodeLoginResult(int ret, String code);
}
