/*
 * Runs one SDK flow chosen by the launching intent's action_key extra. Purchase actions go to
 * IapHelper, the permission action goes to PermissionHelper, and login actions go to an
 * ActivityHandler that SdkManager creates for that action string. The action is kept in a field so
 * that onActivityResult can send the returned result to the matching helper and then finish.
 * Unknown actions, a missing handler or any exception in onCreate finish the activity at once;
 * with no action_key nothing is started.
 */
package com.quatetia.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import esf.ActivityHandler;
import esf.IapHelper;
import esf.Logger;
import esf.PermissionHelper;
import esf.SdkManager;

public class UtilActivity extends Activity {
    /**
     * The action_key value from the launching intent, read again in onActivityResult to route the
     * result.
     */
    private String action;
    private boolean firstResume = true;

    public enum ActionType {
        GoogleIab,
        FBLogin,
        GoogleLogin,
        Permission,
        OneStoreIab,
        OneStoreLogin,
        HwLogin,
        HwIap,
        HwPayLogin,
        LineLogin,
        TwitterLogin,
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        try {
            // The "action_key" extra selects which helper handles this activity
            action = getIntent().getStringExtra("action_key");
            if(action != null) {
                // Matching ignores case and compares with the enum constant names. This enum does
                // not override toString(), so toString() and name() give the same text: "hwiap"
                // and "HwIap" both match here.
                if (action.equalsIgnoreCase(ActionType.HwIap.toString()) ||
                        action.equalsIgnoreCase(ActionType.OneStoreIab.toString())) {
                    IapHelper.getInstance().start(this);
                } else if(action.equalsIgnoreCase(ActionType.Permission.toString())) {
                    // The window stops taking touch events while PermissionHelper runs its
                    // request.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    PermissionHelper.getInstance(this).request(this);

                } else if(action.equalsIgnoreCase(ActionType.TwitterLogin.name())
                        || action.equalsIgnoreCase(ActionType.LineLogin.name())
                        || action.equalsIgnoreCase(ActionType.HwPayLogin.name())
                        || action.equalsIgnoreCase(ActionType.HwLogin.name())
                        || action.equalsIgnoreCase(ActionType.FBLogin.toString())
                        || action.equalsIgnoreCase(ActionType.GoogleLogin.toString())
                        || action.equalsIgnoreCase(ActionType.OneStoreLogin.name())) {
                    // SdkManager may return null for a login action it has no handler for, and the
                    // activity then closes.
                    ActivityHandler handler = SdkManager.getInstance().createActivityHandler(action);
                    if (handler != null) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        handler.start(this);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results on to PermissionHelper, which started the request in onCreate.
        PermissionHelper.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if(action.equalsIgnoreCase(ActionType.TwitterLogin.name())
                    || action.equalsIgnoreCase(ActionType.LineLogin.name())
                    || action.equalsIgnoreCase(ActionType.HwPayLogin.name())
                    || action.equalsIgnoreCase(ActionType.HwLogin.name())
                    || action.equalsIgnoreCase(ActionType.FBLogin.toString())
                    || action.equalsIgnoreCase(ActionType.GoogleLogin.toString())
                    || action.equalsIgnoreCase(ActionType.OneStoreLogin.name())) {
                // SdkManager is asked again for a handler for the same action string, and that
                // handler receives the result.
                ActivityHandler handler = SdkManager.getInstance().createActivityHandler(action);
                if (handler != null) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    handler.handleResult(requestCode, resultCode, data);
                }
            } else if(action.equalsIgnoreCase(ActionType.HwIap.name()) ||
                    action.equalsIgnoreCase(ActionType.OneStoreIab.name())){
                IapHelper.getInstance().handleResult(requestCode, resultCode, data);
            }
            // Each result ends the activity, whether it was routed or not, so it lives for a
            // single round trip.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("UtilActivity onActivityResult Crash");
            finish();
        }
    }
}
