/*
 * TopSDKAPI.genCitationCode answers through it with 1 and "not support".
 */
package com.velrirel.callback;

public interface VelriRelCitationCodeGenCallback {
    void onCitationCodeGenResult(int ret, String code);
}
