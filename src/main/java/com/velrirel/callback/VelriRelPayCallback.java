/*
 * Kept by TopSDKAPI.pay until the next pay; callPayCallback delivers to it.
 */
package com.velrirel.callback;

public interface VelriRelPayCallback {
    void onPayResult(int ret, String result);
}
