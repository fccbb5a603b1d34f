/*
 * TopSDKAPI.bindGuest answers through it with 1 and "not support".
 */
package com.velrirel.callback;

public interface VelriRelBindGuestCallback {
    void bindGuestResult(int ret, String result);
}
