package com.velrirel;

import android.app.Activity;

import com.velrirel.analytics.VelriRelAnalyticsPluginManager;

/**
 * Holds the game's activity, which the plugins use for dialogs, permissions and toasts.
 */
public class VelriRel {
    private static VelriRel instance = null;
    private Activity context;

    public static VelriRel getInstance() {
        if (instance == null) {
            instance = new VelriRel();
        }
        return instance;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    /**
     * A payment went through: every analytics plugin reports it.
     */
    public void eventPay() {
        VelriRelAnalyticsPluginManager.getInstance().eventPay();
    }
}
