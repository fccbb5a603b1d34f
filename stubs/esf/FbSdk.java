/*
 * Stand-in for the Facebook sign-in SDK, which cannot run here. Login answers at once with a user
 * id made on this device (kept in its preferences) and a new access token; nothing is sent to
 * Facebook.
 */
package esf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.Random;
import java.util.UUID;

public class FbSdk {
    public static final String NAME = "FBLogin";
    private static final String TAG = "FbSdk-standin";
    private static FbSdk instance = null;
    private Application application;

    public interface Callback {
        void onSuccess(String accessToken, String userId);

        void onError(String error);

        void onCancel();
    }

    public static FbSdk getInstance() {
        if (instance == null) {
            instance = new FbSdk();
        }
        return instance;
    }

    public void init(Application application, String appId, String clientToken) {
        this.application = application;
        Log.d(TAG, "init app " + appId);
    }

    public void login(Activity activity, Callback callback) {
        if (application == null) {
            callback.onError("FbSdk not initialized");
            return;
        }
        SharedPreferences preferences = application.getSharedPreferences("fb_standin", Context.MODE_PRIVATE);
        String userId = preferences.getString("user_id", "");
        if (userId.isEmpty()) {
            userId = String.valueOf(100000000000000L + (long) (new Random().nextDouble() * 899999999999999L));
            preferences.edit().putString("user_id", userId).apply();
        }
        callback.onSuccess(UUID.randomUUID().toString().replace("-", ""), userId);
    }

    public void loginReal(Activity activity) {
        Log.d(TAG, "loginReal");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void event(String name, Bundle params) {
        Log.d(TAG, "event " + name + " " + params);
    }
}
