/*
 * A lazily created singleton that forwards each game event to the analytics plugins. Every public
 * method wraps its call in an anonymous PluginCall and hands it, with the method's name as text,
 * to the inherited callEach, which is where the plugins are iterated. The private constructor sets
 * pluginType to "analytics" before any call can be made.
 */
package com.velrirel.analytics;

import com.velrirel.base.VelriRelPluginManager;

import java.util.Map;

/**
 * The "analytics" plugins: each event goes to every plugin in config order, one throwing does not
 * stop the rest.
 */
public class VelriRelAnalyticsPluginManager extends VelriRelPluginManager {
    private static VelriRelAnalyticsPluginManager instance = null;

    public static VelriRelAnalyticsPluginManager getInstance() {
        if (instance == null) {
            instance = new VelriRelAnalyticsPluginManager();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private VelriRelAnalyticsPluginManager() {
        pluginType = "analytics";
    }

    public void eventLogin() {
        callEach("eventLogin", new PluginCall<VelriRelAnalyticsBase>() {
            @Override
            public void call(VelriRelAnalyticsBase plugin) {
                plugin.eventLogin();
            }
        });
    }

    public void eventLogout() {
        callEach("eventLogout", new PluginCall<VelriRelAnalyticsBase>() {
            @Override
            public void call(VelriRelAnalyticsBase plugin) {
                plugin.eventLogout();
            }
        });
    }

    public void eventCreateRole() {
        callEach("eventCreateRole", new PluginCall<VelriRelAnalyticsBase>() {
            @Override
            public void call(VelriRelAnalyticsBase plugin) {
                plugin.eventCreateRole();
            }
        });
    }

    public void eventExitGame() {
        callEach("eventExitGame", new PluginCall<VelriRelAnalyticsBase>() {
            @Override
            public void call(VelriRelAnalyticsBase plugin) {
                plugin.eventExitGame();
            }
        });
    }

    public void eventLevelup() {
        callEach("eventLevelup", new PluginCall<VelriRelAnalyticsBase>() {
            @Override
            public void call(VelriRelAnalyticsBase plugin) {
                plugin.eventLevelup();
            }
        });
    }

    public void eventPay() {
        callEach("eventPay", new PluginCall<VelriRelAnalyticsBase>() {
            @Override
            public void call(VelriRelAnalyticsBase plugin) {
                plugin.eventPay();
            }
        });
    }

    /**
     * The arguments are final so the PluginCall can capture them; every plugin receives the same
     * map object.
     */
    public void eventCustom(final String key, final Map<String, String> extValue) {
        callEach("eventCustom", new PluginCall<VelriRelAnalyticsBase>() {
            @Override
            public void call(VelriRelAnalyticsBase plugin) {
                plugin.eventCustom(key, extValue);
            }
        });
    }

    /**
     * itemNum and price pass through unchanged; TopSDKAPI.sendTransactEvent calls this with
     * itemNum 1.
     */
    public void eventEconomy(final String itemId, final int itemNum, final float price) {
        callEach("eventEconomy", new PluginCall<VelriRelAnalyticsBase>() {
            @Override
            public void call(VelriRelAnalyticsBase plugin) {
                plugin.eventEconomy(itemId, itemNum, price);
            }
        });
    }
}
