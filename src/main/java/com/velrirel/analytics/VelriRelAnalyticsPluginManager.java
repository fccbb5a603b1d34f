package com.velrirel.analytics;

import com.velrirel.base.VelriRelPluginBase;
import com.velrirel.base.VelriRelPluginManager;
import com.velrirel.utils.log.VelriRelLog;

import java.util.Map;

/**
 * The "analytics" plugins: each event goes to every plugin in config order, one throwing does not
 * stop the rest.
 */
public class VelriRelAnalyticsPluginManager extends VelriRelPluginManager {
    private static VelriRelAnalyticsPluginManager instance = null;

    private interface AnalyticsCall {
        void call(VelriRelAnalyticsBase plugin);
    }

    public static VelriRelAnalyticsPluginManager getInstance() {
        if (instance == null) {
            instance = new VelriRelAnalyticsPluginManager();
        }
        return instance;
    }

    private VelriRelAnalyticsPluginManager() {
        pluginType = "analytics";
    }

    private void callEach(String name, AnalyticsCall analyticsCall) {
        if (pluginList == null || pluginList.isEmpty()) {
            VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
            return;
        }
        for (VelriRelPluginBase plugin : pluginList) {
            try {
                analyticsCall.call((VelriRelAnalyticsBase) plugin);
            } catch (Throwable t) {
                VelriRelLog.getInstance().e(t, name + "+++++调用失败+++++");
            }
        }
    }

    public void eventLogin() {
        callEach("eventLogin", new AnalyticsCall() {
            @Override
            public void call(VelriRelAnalyticsBase plugin) {
                plugin.eventLogin();
            }
        });
    }

    public void eventLogout() {
        callEach("eventLogout", new AnalyticsCall() {
            @Override
            public void call(VelriRelAnalyticsBase plugin) {
                plugin.eventLogout();
            }
        });
    }

    public void eventCreateRole() {
        callEach("eventCreateRole", new AnalyticsCall() {
            @Override
            public void call(VelriRelAnalyticsBase plugin) {
                plugin.eventCreateRole();
            }
        });
    }

    public void eventExitGame() {
        callEach("eventExitGame", new AnalyticsCall() {
            @Override
            public void call(VelriRelAnalyticsBase plugin) {
                plugin.eventExitGame();
            }
        });
    }

    public void eventLevelup() {
        callEach("eventLevelup", new AnalyticsCall() {
            @Override
            public void call(VelriRelAnalyticsBase plugin) {
                plugin.eventLevelup();
            }
        });
    }

    public void eventPay() {
        callEach("eventPay", new AnalyticsCall() {
            @Override
            public void call(VelriRelAnalyticsBase plugin) {
                plugin.eventPay();
            }
        });
    }

    public void eventCustom(final String key, final Map<String, String> extValue) {
        callEach("eventCustom", new AnalyticsCall() {
            @Override
            public void call(VelriRelAnalyticsBase plugin) {
                plugin.eventCustom(key, extValue);
            }
        });
    }

    public void eventEconomy(final String itemId, final int itemNum, final float price) {
        callEach("eventEconomy", new AnalyticsCall() {
            @Override
            public void call(VelriRelAnalyticsBase plugin) {
                plugin.eventEconomy(itemId, itemNum, price);
            }
        });
    }
}
