/*
 * A lazily made singleton that routes the game's calls. Every lifecycle method loops over
 * managers(), which yields the user manager and then the analytics manager, so user plugins hear
 * each call first. Where a call has a result callback, it is stored in VelriRelCallbackManager
 * before the plugin call starts, so an answer given at once still finds it. applicationOnAttach
 * must come first: it gives VelriRelConfig the context its file read needs and stores the context
 * that getDeviceUDID uses.
 */
package com.velrirel.gameapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velrirel.VelriRel;
import com.velrirel.VelriRelConfig;
import com.velrirel.analytics.VelriRelAnalyticsPluginManager;
import com.velrirel.base.VelriRelPluginManager;
import com.velrirel.callback.VelriRelBindGuestCallback;
import com.velrirel.callback.VelriRelCallbackManager;
import com.velrirel.callback.VelriRelCitationCodeGenCallback;
import com.velrirel.callback.VelriRelCitationCodeLoginCallback;
import com.velrirel.callback.VelriRelExitCallback;
import com.velrirel.callback.VelriRelInitCallback;
import com.velrirel.callback.VelriRelLoginCallback;
import com.velrirel.callback.VelriRelLogoutCallback;
import com.velrirel.callback.VelriRelPayCallback;
import com.velrirel.callback.VelriRelShareCallback;
import com.velrirel.callback.VelriRelTranslateCallback;
import com.velrirel.params.VelriRelPayParams;
import com.velrirel.params.VelriRelShareParams;
import com.velrirel.params.VelriRelTranslateParams;
import com.velrirel.user.VelriRelUserPluginManager;
import com.velrirel.utils.log.VelriRelLog;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The game's one entry to the framework: user calls go to the "user" plugins, events to the
 * "analytics" plugins, lifecycle calls to both. Features that no plugin of this build serves
 * (share, translate, citation code, guest bind, ad tracking, crash reporting) say so.
 */
public class TopSDKAPI {
    /**
     * The text that every unsupported feature passes with ret 1, and that notSupported appends to
     * its log line.
     */
    private static final String NOT_SUPPORT = "not support";
    private static TopSDKAPI instance = null;
    /**
     * Set only by applicationOnAttach; getDeviceUDID reads preferences through it.
     */
    private Context context;
    /**
     * Starts empty and is set by init or setUrl; this class only stores and returns it.
     */
    private String url = "";

    public static TopSDKAPI getInstance() {
        if (instance == null) {
            instance = new TopSDKAPI();
        }
        return instance;
    }

    /**
     * A new array on each call, always user manager first, then analytics.
     */
    private VelriRelPluginManager[] managers() {
        return new VelriRelPluginManager[]{VelriRelUserPluginManager.getInstance(),
                VelriRelAnalyticsPluginManager.getInstance()};
    }

    public void applicationOnAttach(Context context) {
        // The context is stored and given to VelriRelConfig before any manager runs, because the
        // config file is read lazily through that context the first time a plugin or getter asks.
        this.context = context;
        VelriRelConfig.getInstance().setContext(context);
        for (VelriRelPluginManager manager : managers()) {
            manager.applicationOnAttach(context);
        }
    }

    /**
     * Does not touch the context; it relies on applicationOnAttach having stored it.
     */
    public void applicationOnCreate(Context context) {
        for (VelriRelPluginManager manager : managers()) {
            manager.applicationOnCreate(context);
        }
    }

    public void init(Activity activity, String url, VelriRelInitCallback initCallback, VelriRelLogoutCallback logoutCallback) {
        // The activity goes to VelriRel before the plugins initialize, so plugin code run during
        // init can already reach it.
        VelriRel.getInstance().setContext(activity);
        this.url = url;
        // Both callbacks are registered before manager.init, so a result reported during init has
        // a callback to go to.
        VelriRelCallbackManager.getInstance().setInitCallback(initCallback);
        VelriRelCallbackManager.getInstance().setLogoutCallback(logoutCallback);
        for (VelriRelPluginManager manager : managers()) {
            manager.init();
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void login(VelriRelLoginCallback callback) {
        // The callback is stored before the user plugins start logging in, and it replaces any
        // earlier login callback.
        VelriRelCallbackManager.getInstance().setLoginCallback(callback);
        VelriRelUserPluginManager.getInstance().login();
    }

    public void logout() {
        VelriRelUserPluginManager.getInstance().logout();
    }

    public int getLogoutType() {
        return VelriRelUserPluginManager.getInstance().getLogoutType();
    }

    /**
     * The order gets its ID here, the time and four random digits, before the plugin pays it.
     */
    public void pay(VelriRelPayParams params, VelriRelPayCallback callback) {
        // Milliseconds followed by a number from 1000 to 9999, e.g. time 1234567890123 and nextInt
        // 4321 give 1000 + 4321 = 5321 and the ID "12345678901235321"; this overwrites any order
        // ID already set on params.
        params.setOrderID(System.currentTimeMillis() + String.valueOf(1000 + new Random().nextInt(9000)));
        // Replaces the previous pay callback, so only the latest pay's callback receives answers.
        VelriRelCallbackManager.getInstance().setPayCallback(callback);
        VelriRelUserPluginManager.getInstance().pay(params);
    }

    /**
     * A channel with its own exit dialog answers through it; the callback is not kept otherwise.
     */
    public void exit(VelriRelExitCallback callback) {
        VelriRelUserPluginManager.getInstance().exit();
    }

    /**
     * Each has, show, hide and open call below is answered by the user manager alone; the
     * analytics plugins take no part.
     */
    public boolean hasToolBar() {
        return VelriRelUserPluginManager.getInstance().hasToolBar();
    }

    public void showToolBar() {
        VelriRelUserPluginManager.getInstance().showToolBar();
    }

    public void hideToolBar() {
        VelriRelUserPluginManager.getInstance().hideToolBar();
    }

    public boolean hasService() {
        return VelriRelUserPluginManager.getInstance().hasService();
    }

    public void openService() {
        VelriRelUserPluginManager.getInstance().openService();
    }

    public boolean hasForum() {
        return VelriRelUserPluginManager.getInstance().hasForum();
    }

    public void openForum() {
        VelriRelUserPluginManager.getInstance().openForum();
    }

    public boolean hasCenter() {
        return VelriRelUserPluginManager.getInstance().hasCenter();
    }

    public void openCenter() {
        VelriRelUserPluginManager.getInstance().openCenter();
    }

    /**
     * false, in line with bindGuest answering 1 and "not support".
     */
    public boolean hasGuest() {
        return false;
    }

    public void bindGuest(VelriRelBindGuestCallback callback) {
        // Answered synchronously, before bindGuest returns; the same holds for share, translate
        // and both citation code calls.
        callback.bindGuestResult(1, NOT_SUPPORT);
    }

    public void share(VelriRelShareParams params, VelriRelShareCallback callback) {
        callback.onShareResult(1, NOT_SUPPORT);
    }

    public boolean hasTranslate() {
        return false;
    }

    public void translateWithText(VelriRelTranslateParams params, VelriRelTranslateCallback callback) {
        callback.onTranslateResult(1, NOT_SUPPORT);
    }

    public boolean hasCitationCode() {
        return false;
    }

    public void genCitationCode(String password, VelriRelCitationCodeGenCallback callback) {
        callback.onCitationCodeGenResult(1, NOT_SUPPORT);
    }

    public void loginWithCitationCode(String code, String password, VelriRelCitationCodeLoginCallback callback) {
        callback.onCitationCodeLoginResult(1, NOT_SUPPORT);
    }

    public void eventLogin() {
        VelriRelAnalyticsPluginManager.getInstance().eventLogin();
    }

    public void eventLogout() {
        VelriRelAnalyticsPluginManager.getInstance().eventLogout();
    }

    public void eventCreateRole() {
        VelriRelAnalyticsPluginManager.getInstance().eventCreateRole();
    }

    public void eventExitGame() {
        VelriRelAnalyticsPluginManager.getInstance().eventExitGame();
    }

    public void eventLevelup() {
        VelriRelAnalyticsPluginManager.getInstance().eventLevelup();
    }

    public void eventCustom(String key, Map<String, String> params) {
        VelriRelAnalyticsPluginManager.getInstance().eventCustom(key, params);
    }

    public void sendTransactEvent(String name, float price) {
        // The count is fixed at 1 and the price passes through, e.g. ("gem_pack", 0.99f) becomes
        // eventEconomy("gem_pack", 1, 0.99f).
        VelriRelAnalyticsPluginManager.getInstance().eventEconomy(name, 1, price);
    }

    /**
     * Every manager gets the params; each hands them to its first plugin of that name.
     */
    public boolean setPluginParams(String pluginName, Map<String, String> params) {
        boolean found = false;
        for (VelriRelPluginManager manager : managers()) {
            // |= instead of || so every manager gets the params even after one matches; e.g. user
            // false and analytics true give true.
            found |= manager.setPluginParams(pluginName, params);
        }
        return found;
    }

    /**
     * An id made on first use and kept in the app's preferences.
     */
    public String getDeviceUDID() {
        // Needs applicationOnAttach to have run, since context comes from it; the ID lives in the
        // "velrirel" preferences under "udid".
        SharedPreferences preferences = context.getSharedPreferences("velrirel", Context.MODE_PRIVATE);
        String udid = preferences.getString("udid", "");
        if (udid.isEmpty()) {
            // An empty stored value means no ID yet; the new UUID is saved with apply and returned
            // right away, and later calls read it back.
            udid = UUID.randomUUID().toString();
            preferences.edit().putString("udid", udid).apply();
        }
        return udid;
    }

    public String getChannelID() {
        // VelriRelConfig reads its file on the first such getter and keeps it for the rest.
        return VelriRelConfig.getInstance().getString("channel_id");
    }

    public String getPlatformID() {
        return VelriRelConfig.getInstance().getString("platform_id");
    }

    public String getAdCode() {
        return VelriRelConfig.getInstance().getString("ad_code");
    }

    /**
     * No push plugin in this build, so there is no token.
     */
    public String getPushToken() {
        return "";
    }

    /**
     * The unsupported calls below only log at debug level through this; they change no state and
     * call no plugin.
     */
    private void notSupported(String call) {
        VelriRelLog.getInstance().d(call + ": " + NOT_SUPPORT);
    }

    public void adTrackOnRegister() {
        notSupported("adTrackOnRegister");
    }

    public void adTrackOnRegister(String type, boolean success) {
        notSupported("adTrackOnRegister " + type + " " + success);
    }

    public void adTrackOnLoginSuccess() {
        notSupported("adTrackOnLoginSuccess");
    }

    public void adTrackOnPaymentStart() {
        notSupported("adTrackOnPaymentStart");
    }

    public void adTrackOnPaymentEnd() {
        notSupported("adTrackOnPaymentEnd");
    }

    public void adTrackOnExit() {
        notSupported("adTrackOnExit");
    }

    public void adTrackOnCustomEvent(String key, String value) {
        notSupported("adTrackOnCustomEvent " + key + "=" + value);
    }

    public void setUserId(String id) {
        notSupported("crash setUserId " + id);
    }

    public void addValue(String key, String value) {
        notSupported("crash addValue " + key + "=" + value);
    }

    public void removeValue(String key) {
        notSupported("crash removeValue " + key);
    }

    public void setTag(String tag) {
        notSupported("crash setTag " + tag);
    }

    public void setAppChannel(String channelId) {
        notSupported("crash setAppChannel " + channelId);
    }

    public void setAppVersion(String versionId) {
        notSupported("crash setAppVersion " + versionId);
    }

    public void printLog(int level, String tag, String log) {
        notSupported("crash printLog " + level + " " + tag + " " + log);
    }

    public void reportException(int category, String stack, String name, String reason) {
        notSupported("crash reportException " + category + " " + name + " " + reason);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the user plugins only; the analytics manager is not called.
        VelriRelUserPluginManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * From here on, each Activity lifecycle call is forwarded unchanged to the user manager, then
     * to the analytics manager.
     */
    public void onCreate() {
        for (VelriRelPluginManager manager : managers()) {
            manager.onCreate();
        }
    }

    public void onStart() {
        for (VelriRelPluginManager manager : managers()) {
            manager.onStart();
        }
    }

    public void onPause() {
        for (VelriRelPluginManager manager : managers()) {
            manager.onPause();
        }
    }

    public void onResume() {
        for (VelriRelPluginManager manager : managers()) {
            manager.onResume();
        }
    }

    public void onStop() {
        for (VelriRelPluginManager manager : managers()) {
            manager.onStop();
        }
    }

    public void onDestroy() {
        for (VelriRelPluginManager manager : managers()) {
            manager.onDestroy();
        }
    }

    public void onRestart() {
        for (VelriRelPluginManager manager : managers()) {
            manager.onRestart();
        }
    }

    public void onFinish() {
        for (VelriRelPluginManager manager : managers()) {
            manager.onFinish();
        }
    }

    public void onNewIntent(Intent intent) {
        for (VelriRelPluginManager manager : managers()) {
            manager.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (VelriRelPluginManager manager : managers()) {
            manager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (VelriRelPluginManager manager : managers()) {
            manager.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Both managers get the same Bundle, so analytics plugins write after user plugins and a
     * shared key ends with the analytics value.
     */
    public void onSaveInstanceState(Bundle outState) {
        for (VelriRelPluginManager manager : managers()) {
            manager.onSaveInstanceState(outState);
        }
    }
}
