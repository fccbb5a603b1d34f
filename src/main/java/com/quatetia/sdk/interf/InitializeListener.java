/*
 * Receives QuatetiaSDK.init's outcome: success, or failure with its message.
 */
package com.quatetia.sdk.interf;

public interface InitializeListener {
    void onInitializeSuccess();

    void onInitializeFailure(String errMsg);
}
