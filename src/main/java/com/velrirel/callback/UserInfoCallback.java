/*
 * Receives a user-info answer as a result code and extra text.
 */
package com.velrirel.callback;

public interface UserInfoCallback {
    void onGetUserInfo(int ret, String extra);
}
