/*
 * Static entry that loads optional modules by class name, fetches the SDK server's config, logs
 * the player in through a login bridge and the SDK server, pays through IapHelper, and fans events
 * out to the listeners kept in SdkHub and SdkManager. The account, role and server values the game
 * sets live in static fields. commonParams puts them, with the app ID and a stored device ID, into
 * every HttpRequest body. init has to run first: it sets up ContextHolder and appId, and it is the
 * code here that saves the server config that accountLogin reads its URL from.
 */
package com.quatetia.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.quatetia.sdk.interf.AccountListener;
import com.quatetia.sdk.interf.InitializeListener;
import com.quatetia.sdk.interf.PaymentListener;
import com.quatetia.sdk.network.HttpRequest;
import com.quatetia.sdk.util.UtilActivity;

import esf.AnalyticsListener;
import esf.ConfigManager;
import esf.ConfigReader;
import esf.ContextHolder;
import esf.FbLoginBridge;
import esf.IapHelper;
import esf.Logger;
import esf.RequestCallback;
import esf.RequestFactory;
import esf.SdkHub;
import esf.SdkManager;
import esf.VipListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The publisher SDK's entry. Its modules (Facebook login, messaging, Firebase, VIP) are loaded by
 * name at init and register themselves with SdkHub and SdkManager; one that is not in the build is
 * skipped.
 */
public class QuatetiaSDK {
    /**
     * Class.forName loads and initializes each named class, so its static code runs in this
     * array's order; a name that fails to load is only logged and init goes on.
     */
    private static final String[] MODULES = {
            "com.quatetia.fb_login.FbLoginHandler",
            "com.quatetia.fbmsg.FbMsgHandler",
            "com.quatetia.firebase.FirebaseHandler",
            "com.quatetia.vip.VipHandler",
    };
    private static String appId = "";
    /**
     * Either listener may be unset; accountLogin and logout check accountListener for null before
     * calling it.
     */
    private static AccountListener accountListener;
    private static PaymentListener paymentListener;
    /**
     * Set from the SDK server's account answer in accountLogin and cleared by logout, so requests
     * in between carry the logged-in uid.
     */
    private static String uid = "";
    /**
     * Role and server fields start empty and stay empty in request bodies until enterGame,
     * createGameRole, selectGameServer or roleLevelUpgrade set them.
     */
    private static String roleId = "";
    private static String roleName = "";
    private static String roleLevel = "";
    private static String serverId = "";
    private static String serverName = "";

    /**
     * Loads the modules, then asks the SDK server for its config. Once it answers the config is
     * kept, the modules are told ready, then the listener; a failed init tells both.
     */
    public static void init(Application application, String appId, final InitializeListener listener) {
        // Comes before anything else, since the request body that HttpRequest builds later calls
        // deviceId, which reads the application context from ContextHolder.
        ContextHolder.init(application);
        QuatetiaSDK.appId = appId;
        for (String module : MODULES) {
            try {
                Class.forName(module);
            } catch (ClassNotFoundException e) {
                Logger.log("Module not in this build: " + module);
            }
        }
        // Null params, so the init body holds only commonParams; the URL is the config value
        // serverUrl with /sdk/init appended.
        HttpRequest request = RequestFactory.build(ConfigReader.read("serverUrl") + "/sdk/init", null);
        request.setCallback(new RequestCallback() {
            @Override
            public void onStart(HttpRequest request) {
            }

            @Override
            public void onSuccess(HttpRequest request, JSONObject response) {
                // Both a resultCode of 200 and a data object are needed; for example
                // {"resultCode":200} with no data still goes to failed.
                if (response.optInt("resultCode") != 200 || response.optJSONObject("data") == null) {
                    failed("init answered " + response);
                    return;
                }
                // Saved before the modules and the game are told, so the config is in place by the
                // time fireReady or onInitializeSuccess runs.
                ConfigManager.save(response.optJSONObject("data"));
                SdkHub.getInstance().fireReady(ContextHolder.getApplicationContext());
                listener.onInitializeSuccess();
            }

            @Override
            public void onError(HttpRequest request, Exception e) {
                // String.valueOf turns a missing exception message into the text "null", so the
                // listener gets a string here.
                failed(String.valueOf(e.getMessage()));
            }

            // Shared by a refused answer and a transport error: it logs, tells the modules through
            // fireFailed, then tells the game's listener.
            private void failed(String message) {
                Logger.log("Init failed: " + message);
                SdkHub.getInstance().fireFailed();
                listener.onInitializeFailure(message);
            }
        });
        request.start();
    }

    public static void setAccountListener(AccountListener listener) {
        accountListener = listener;
    }

    public static void setPaymentListener(PaymentListener listener) {
        paymentListener = listener;
    }

    /**
     * The login choice over the activity in front: one entry per registered login bridge, each
     * starting UtilActivity with the bridge's name as its action.
     */
    public static void showLoginView() {
        // The held context need not be an Activity, and only an Activity can host the dialog, so
        // otherwise the call just logs.
        Context context = ContextHolder.getContext();
        if (!(context instanceof Activity)) {
            Logger.log("showLoginView: no activity in front");
            return;
        }
        final Activity activity = (Activity) context;
        // The names are copied once when the dialog is built; onClick's which indexes this array,
        // so entry order is the map's key order.
        final String[] names = SdkHub.getInstance().getLoginBridges().keySet().toArray(new String[0]);
        new AlertDialog.Builder(activity)
                .setTitle("Login")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, UtilActivity.class)
                                .putExtra("action_key", names[which]));
                    }
                })
                .show();
    }

    /**
     * A login bridge's answer ("token", "id") goes to the SDK server, whose account (uid, token)
     * is the player's login.
     */
    public static void accountLogin(String loginType, Map<String, String> data) {
        // Copied so the caller's map is left alone; login_type is put last, so it replaces any
        // login_type key in data.
        HashMap<String, String> params = new HashMap<>(data);
        params.put("login_type", loginType);
        // The URL comes from ConfigManager's accountLogin entry; the body is commonParams followed
        // by these params.
        HttpRequest request = RequestFactory.build(ConfigManager.getConfig("accountLogin"), params);
        request.setCallback(new RequestCallback() {
            @Override
            public void onStart(HttpRequest request) {
            }

            @Override
            public void onSuccess(HttpRequest request, JSONObject response) {
                JSONObject account = response.optJSONObject("data");
                // A refusal, like a transport error below, is only logged: the account listener
                // hears nothing.
                if (response.optInt("resultCode") != 200 || account == null) {
                    Logger.log("Account login refused: " + response);
                    return;
                }
                // uid is stored before the listener runs, so requests made from didLoginSuccess
                // already carry it.
                uid = account.optString("uid");
                if (accountListener != null) {
                    accountListener.didLoginSuccess(uid, account.optString("token"));
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e) {
                Logger.log("Account login failed: " + e.getMessage());
            }
        });
        request.start();
    }

    public static void logout() {
        // uid is cleared first, then every VIP listener hides its float, then the game hears
        // didLogout.
        uid = "";
        for (VipListener listener : SdkManager.getInstance().getVipListeners()) {
            listener.onFloatHide();
        }
        if (accountListener != null) {
            accountListener.didLogout();
        }
    }

    /**
     * Pays through the store's billing; a paid purchase is also reported as revenue.
     */
    public static void paymentDefault(final PaymentParam param) {
        // Requires setPaymentListener to have run; the start is reported with the item ID before
        // IapHelper's purchase begins.
        paymentListener.paymentStart(param.getItemId());
        IapHelper.getInstance().purchase(param, new IapHelper.PurchaseCallback() {
            @Override
            public void onPaid(String receipt) {
                paymentListener.paymentSuccess(receipt);
                for (AnalyticsListener listener : SdkHub.getInstance().getAnalyticsListeners()) {
                    // Each analytics listener gets the price parsed from its decimal text, e.g.
                    // "4.99" becomes 4.99, along with the currency.
                    listener.onRevenue(Double.parseDouble(param.getValue()), param.getCurrency());
                }
            }

            @Override
            public void onUnpaid(String message) {
                // An unpaid purchase only reaches the payment listener; no revenue is reported.
                paymentListener.paymentFailed(message);
            }
        });
    }

    /**
     * The event goes to every analytics listener and every login bridge, its values in a Bundle.
     */
    public static void trackEvent(String name, Map<String, Object> values) {
        // Types are kept where the Bundle allows: an Integer stays an int, any other Number
        // becomes a double (3L becomes 3.0), and everything else, null included, becomes its
        // String.valueOf text, so null is stored as "null".
        Bundle params = new Bundle();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (entry.getValue() instanceof Integer) {
                params.putInt(entry.getKey(), (Integer) entry.getValue());
            } else if (entry.getValue() instanceof Number) {
                params.putDouble(entry.getKey(), ((Number) entry.getValue()).doubleValue());
            } else {
                params.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // The same Bundle object goes to every analytics listener and then to every login bridge.
        for (AnalyticsListener listener : SdkHub.getInstance().getAnalyticsListeners()) {
            listener.onEvent(name, params);
        }
        for (FbLoginBridge bridge : SdkHub.getInstance().getLoginBridges().values()) {
            bridge.event(name, params);
        }
    }

    public static void enterGame(String roleId, String roleName, int level) {
        QuatetiaSDK.roleId = roleId;
        QuatetiaSDK.roleName = roleName;
        // Going through roleLevelUpgrade means every enterGame also tells each VIP listener the
        // level.
        roleLevelUpgrade(level);
    }

    public static void createGameRole(String roleId, String roleName) {
        QuatetiaSDK.roleId = roleId;
        QuatetiaSDK.roleName = roleName;
    }

    public static void selectGameServer(String serverId, String serverName) {
        QuatetiaSDK.serverId = serverId;
        QuatetiaSDK.serverName = serverName;
    }

    public static void roleLevelUpgrade(int level) {
        // Kept as text for the request body, e.g. 12 becomes "12".
        roleLevel = String.valueOf(level);
        for (VipListener listener : SdkManager.getInstance().getVipListeners()) {
            listener.onLevelReached(level);
        }
    }

    /**
     * What every request to the SDK server carries.
     */
    public static Map<String, String> commonParams() {
        // A LinkedHashMap keeps this key order in the form body; buildBody's params come after
        // these keys, and one with the same key replaces the value in place.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_id", appId);
        params.put("uid", uid);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("role_level", roleLevel);
        params.put("server_id", serverId);
        params.put("server_name", serverName);
        // The first call ever creates and stores the device ID, so building a body can write
        // preferences.
        params.put("device_id", deviceId());
        // Only the language code of the default locale, without a country.
        params.put("lang", Locale.getDefault().getLanguage());
        return params;
    }

    private static String deviceId() {
        SharedPreferences preferences = ContextHolder.getApplicationContext()
                .getSharedPreferences("quatetia_device", Context.MODE_PRIVATE);
        String id = preferences.getString("device_id", "");
        // An empty stored value means none yet: a random UUID is made and saved with apply, and
        // later calls read that value back.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
