/*
 * Connects the SDK hub to Firebase through two listeners registered in a static initializer. When
 * the hub is ready, the tracker is initialized and a remote config fetch starts. Analytics events
 * and revenue are forwarded to FirebaseTracker.
 */
package com.quatetia.firebase;

import android.os.Bundle;

import esf.AnalyticsListener;
import esf.AppContext;
import esf.FirebaseTracker;
import esf.ReadyListener;
import esf.RemoteConfigFetcher;
import esf.SdkHub;

public class FirebaseHandler {
    static {
        SdkHub.getInstance().addListener(new ReadyListener() {
            @Override
            public void onReady() {
                // The tracker is initialized before the remote config fetch is started.
                FirebaseTracker.init(AppContext.getContext());
                RemoteConfigFetcher.fetch();
            }

            @Override
            public void onFailed() { }
        });

        // Unlike the setup above, this listener is registered at class load rather than inside
        // onReady.
        SdkHub.getInstance().addListener(new AnalyticsListener() {
            @Override
            public void onEvent(String name, Bundle params) {
                FirebaseTracker.logEvent(name, params);
            }

            @Override
            public void onRevenue(double amount, String currency) {
                FirebaseTracker.logRevenue(amount, currency);
            }
        });
    }
}
