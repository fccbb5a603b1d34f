/*
 * Wires Facebook login into the SDK hub from a static initializer that runs once, when the class
 * is loaded. It initializes FbSdk with the app id and client token from config. It then registers
 * an FbLoginBridge under FbSdk.NAME, whose methods forward login, activity results and events to
 * the private static methods here, each of which delegates to the FbSdk singleton. A ReadyListener
 * repeats both steps when the hub signals ready, so setup happens at load and again on ready.
 */
package com.quatetia.fb_login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import esf.AppContext;
import esf.ConfigReader;
import esf.FbLoginBridge;
import esf.FbSdk;
import esf.LoginCallback;
import esf.ReadyListener;
import esf.SdkHub;

import java.util.HashMap;
import java.util.Map;

public class FbLoginHandler {
    static {
        // Both setup steps run immediately below and again in onReady. FbSdk.init and the bridge
        // registration can therefore each be called twice, the second time with the application
        // AppContext returns at ready time.
        SdkHub.getInstance().addListener(new ReadyListener() {
            @Override
            public void onReady() {
                initFacebook(AppContext.getApplication());
                initFacebookCallback();
            }

            @Override
            public void onFailed() { }
        });
        initFacebook(AppContext.getApplication());
        initFacebookCallback();
    }
    private static void initFacebookCallback() {
        // The bridge is keyed by FbSdk.NAME. Each override only forwards its arguments unchanged
        // to the matching static method.
        SdkHub.getInstance().addListener(FbSdk.NAME, new FbLoginBridge(){

            @Override
            public void login(Activity activity, LoginCallback callback) {
                FbLoginHandler.login(activity, callback);
            }

            @Override
            public void loginReal(Activity activity) {
                FbLoginHandler.loginReal(activity);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                FbLoginHandler.onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void event(String evt, Bundle data) {
                FbLoginHandler.event(evt, data);
            }
        });
    }
    private static void initFacebook(Application application) {
        // App id and client token come from the config keys "FBid" and "FBclientToken". Whatever
        // read returns is passed straight to init without checks.
        String appid = ConfigReader.read("FBid");
        String clientToken = ConfigReader.read("FBclientToken");
        FbSdk.getInstance().init(application, appid, clientToken);
    }

    private static void login(Activity activity, LoginCallback callback) {
        FbSdk.getInstance().login(activity, new FbSdk.Callback() {
            @Override
            public void onSuccess(String accessToken, String userId) {
                // On success the caller receives a map with "token" holding the access token and
                // "id" holding the user id. Errors and cancellation are passed through as they
                // are.
                Map<String, String> data = new HashMap<>();
                data.put("token", accessToken);
                data.put("id", userId);
                callback.onSuccess(data);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }
    private static void loginReal(Activity activity) {
        FbSdk.getInstance().loginReal(activity);
    }
    /**
     * No request code is filtered here, so FbSdk receives every result routed through the bridge.
     */
    private static void onActivityResult(int requestCode, int resultCode, Intent data) {
        FbSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    private static void event(String evt, Bundle data) {
        FbSdk.getInstance().event(evt, data);
    }
}
