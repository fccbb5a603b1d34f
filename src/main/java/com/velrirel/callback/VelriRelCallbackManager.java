/*
 * A lazily created singleton holding at most one callback of each kind; every setter replaces the
 * previous one. The init callback serves both init and check-version answers. Each call method
 * passes ret and the result straight through to the kept callback.
 */
package com.velrirel.callback;

import com.velrirel.utils.log.VelriRelLog;

/**
 * Keeps the game's callbacks that TopSDKAPI was given, so plugins can answer them later. An answer
 * with no callback kept is logged and dropped.
 */
public class VelriRelCallbackManager {
    private static VelriRelCallbackManager instance = null;
    /**
     * Shared by callInitCallback and callCheckVersionCallback; TopSDKAPI.init sets it together
     * with the logout callback.
     */
    private VelriRelInitCallback initCallback;
    private VelriRelLogoutCallback logoutCallback;
    /**
     * TopSDKAPI.login and pay replace these on each call, so an answer that arrives late goes to
     * the newest callback.
     */
    private VelriRelLoginCallback loginCallback;
    private VelriRelPayCallback payCallback;

    public static VelriRelCallbackManager getInstance() {
        if (instance == null) {
            instance = new VelriRelCallbackManager();
        }
        return instance;
    }

    public void setInitCallback(VelriRelInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void setLogoutCallback(VelriRelLogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public void setLoginCallback(VelriRelLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setPayCallback(VelriRelPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void callInitCallback(int ret, String result) {
        if (initCallback == null) {
            VelriRelLog.getInstance().d("no init callback, ret=" + ret);
            return;
        }
        initCallback.onInitResult(ret, result);
    }

    public void callCheckVersionCallback(int ret, int versionCode, String url) {
        if (initCallback == null) {
            VelriRelLog.getInstance().d("no init callback for check version, ret=" + ret);
            return;
        }
        initCallback.onCheckVersion(ret, versionCode, url);
    }

    public void callLoginCallback(int ret, String result) {
        if (loginCallback == null) {
            VelriRelLog.getInstance().d("no login callback, ret=" + ret);
            return;
        }
        loginCallback.onLoginResult(ret, result);
    }

    public void callLogoutCallback(int ret, String result) {
        if (logoutCallback == null) {
            VelriRelLog.getInstance().d("no logout callback, ret=" + ret);
            return;
        }
        logoutCallback.onLogoutResult(ret, result);
    }

    public void callPayCallback(int ret, String result) {
        if (payCallback == null) {
            VelriRelLog.getInstance().d("no pay callback, ret=" + ret);
            return;
        }
        payCallback.onPayResult(ret, result);
    }
}
