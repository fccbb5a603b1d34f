/*
 * Requests the Firebase Cloud Messaging registration token once the SDK hub reports ready, through
 * a listener registered in the static initializer. The token or the failure is only logged.
 * Nothing happens if the hub reports failure.
 */
package com.quatetia.fbmsg;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import esf.Logger;
import esf.ReadyListener;
import esf.SdkHub;

public class FbMsgHandler {
    static {
        SdkHub.getInstance().addListener(new ReadyListener() {
            @Override
            public void onReady() {
                initMessaging();
            }

            @Override
            public void onFailed() { }
        });
    }

    private static void initMessaging() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // On failure the exception text is logged and the method returns without
                        // reading the result.
                        if (!task.isSuccessful()) {
                            Logger.log("Firebase messaging: Fetching FCM registration token failed, " + task.getException());
                            return;
                        }
                        String token = task.getResult();
                        // The token is written to the log only; it is not stored or passed on from
                        // here.
                        Logger.log("Token " + token);
                    }
                });
    }
}
