package com.velrirel.base;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application callbacks for the proxy class named in the VELRIREL_APPLICATION_PROXY_NAME meta-data.
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyTerminate();

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyTrimMemory(int level);
}
