/*
 * Registers the app with the Quatetia SDK when the process starts and installs listeners for init,
 * account and payment events. MultiDex is installed in attachBaseContext, before onCreate loads
 * any SDK classes. Only the init-success callback and the payment callbacks act: each writes one
 * line under the Demo_App tag. The account and init-failure callbacks are left empty.
 */
package com.quatetia.demo;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.quatetia.sdk.QuatetiaSDK;
import com.quatetia.sdk.interf.AccountListener;
import com.quatetia.sdk.interf.InitializeListener;
import com.quatetia.sdk.interf.PaymentListener;

public class App extends Application {
    private static final String TAG = "Demo_App";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This must run in attachBaseContext, before onCreate, so that classes in secondary dex
        // files can be loaded when onCreate references them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        QuatetiaSDK.init(this, "1055", new InitializeListener() {
            @Override
            public void onInitializeSuccess() {
                Log.e(TAG,
                        "Quatetia SDK init success");
            }

            @Override
            public void onInitializeFailure(String errMsg) {

            }
        });
        // Both listeners are set in Application.onCreate, so they are in place before any activity
        // of the app is created.
        QuatetiaSDK.setAccountListener(new AccountListener() {
            @Override
            public void didAccountDeleted(String uid) {

            }

            @Override
            public void didLoginSuccess(String uid, String token) {

            }

            @Override
            public void didBindSuccess(String uid, String token) {

            }

            @Override
            public void didLogout() {

            }
        });

        // Each payment callback only logs its message. The error level is used for every outcome,
        // including success and finish.
        QuatetiaSDK.setPaymentListener(new PaymentListener() {
            @Override
            public void paymentStart(String message) {
                Log.e(TAG, "start billing： " + message);
            }

            @Override
            public void paymentSuccess(String message) {
                Log.e(TAG, "Billing Success " + message);
            }

            @Override
            public void paymentFailed(String message) {
                Log.e(TAG, "Billing failure " + message);
            }

            @Override
            public void otherPaymentFinish() {
                Log.e(TAG, "Billing finish");
            }

            @Override
            public void setupHelperFailed(String message) {
                Log.e(TAG,
                        "Quatetia SDK set up payment failure " + message);
            }
        });
    }
}
