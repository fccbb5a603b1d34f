/*
 * Application subclass that reads a class name from manifest meta-data, builds one instance of it
 * per listener interface, and relays attach, create, terminate, configuration and memory callbacks
 * to those instances alongside TopSDKAPI. Both listener fields are filled in attachBaseContext and
 * only read afterwards, so every later callback depends on that step having run. A listener whose
 * creation failed stays null and is skipped, leaving TopSDKAPI and the other listener unaffected.
 */
package com.velrirel;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.velrirel.base.IApplicationListener;
import com.velrirel.gameapi.TopSDKAPI;
import com.velrirel.utils.VelriRelUtil;

import java.lang.reflect.Method;

/**
 * Application entry that forwards lifecycle calls to TopSDKAPI and to up to two listeners built
 * from the VELRIREL_APPLICATION_PROXY_NAME meta-data.
 */
public class VelriRelApplication extends Application {
    /**
     * Filled once in attachBaseContext; null when the meta-data is absent or the class cannot be
     * loaded, built or cast to this interface.
     */
    private IApplicationListener listener;
    /**
     * A separate instance of the same configured class, cast to the callback-package interface; a
     * class implementing only one of the two interfaces leaves the other field null.
     */
    private com.velrirel.callback.IApplicationListener mListener;
    private static final String PROXY_NAME = "VELRIREL_APPLICATION_PROXY_NAME";
    private static final String DEFAULT_PKG_NAME = "com.velrirel";

    private IApplicationListener initProxyApplication() {
        String proxyApplicationName = VelriRelUtil.getMetaData(this, PROXY_NAME);
        // Null or empty meta-data means no proxy, so null is returned without any reflection.
        if (proxyApplicationName != null && !TextUtils.isEmpty(proxyApplicationName)) {
            // A leading dot is relative to com.velrirel, so ".Foo" becomes "com.velrirel.Foo".
            if (proxyApplicationName.startsWith(".")) {
                proxyApplicationName = DEFAULT_PKG_NAME + proxyApplicationName;
            }
            try {
                Class<?> proxyClass = Class.forName(proxyApplicationName);
                // Class.newInstance needs an accessible no-arg constructor; an exception thrown by
                // that constructor itself is not among the caught types and would propagate into
                // attachBaseContext.
                return (IApplicationListener) proxyClass.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    /**
     * Same lookup as initProxyApplication, so the class is loaded again and a second, independent
     * instance created; the two listeners share state only if the class itself shares it.
     */
    private com.velrirel.callback.IApplicationListener initCallbackApplication() {
        String proxyApplicationName = VelriRelUtil.getMetaData(this, PROXY_NAME);
        if (proxyApplicationName != null && !TextUtils.isEmpty(proxyApplicationName)) {
            if (proxyApplicationName.startsWith(".")) {
                proxyApplicationName = DEFAULT_PKG_NAME + proxyApplicationName;
            }
            try {
                Class<?> proxyClass = Class.forName(proxyApplicationName);
                return (com.velrirel.callback.IApplicationListener) proxyClass.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Both listeners are built after super.attachBaseContext, and their attach callbacks run
        // before MultiDex is installed and before TopSDKAPI is told.
        listener = this.initProxyApplication();
        mListener = this.initCallbackApplication();
        if (listener != null) {
            listener.onProxyAttachBaseContext(base);
        }
        if (mListener != null) {
            mListener.onProxyAttachBaseContext(base);
        }
        // MultiDex is installed reflectively from the support library, then from androidx; a
        // missing class or any other failure is swallowed, so an app with neither starts normally
        // and one with both runs both installs.
        try {
            Class<?> cls = Class.forName("android.support.multidex.MultiDex");
            Method method = cls.getMethod("install", Context.class);
            method.setAccessible(true);
            method.invoke(null, this);
        } catch (Exception e) {
        }
        try {
            Class<?> cls = Class.forName("androidx.multidex.MultiDex");
            Method method = cls.getMethod("install", Context.class);
            method.setAccessible(true);
            method.invoke(null, this);
        } catch (Exception e) {
        }
        // TopSDKAPI sees the attach last here, while onCreate below reverses the order and
        // notifies TopSDKAPI before the listeners.
        TopSDKAPI.getInstance().applicationOnAttach(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TopSDKAPI.getInstance().applicationOnCreate(this);
        if (listener != null) {
            listener.onProxyCreate();
        }
        if (mListener != null) {
            mListener.onProxyCreate();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (listener != null) {
            listener.onProxyTerminate();
        }
        if (mListener != null) {
            mListener.onProxyTerminate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onProxyConfigurationChanged(newConfig);
        }
        if (mListener != null) {
            mListener.onProxyConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // The level is passed on unchanged, to listener first and mListener second, the same order
        // every forwarded callback keeps.
        super.onTrimMemory(level);
        if (listener != null) {
            listener.onProxyTrimMemory(level);
        }
        if (mListener != null) {
            mListener.onProxyTrimMemory(level);
        }
    }
}
