/*
 * Set at TopSDKAPI.init; callLogoutCallback delivers each logout result to it.
 */
package com.velrirel.callback;

public interface VelriRelLogoutCallback {
    void onLogoutResult(int ret, String result);
}
