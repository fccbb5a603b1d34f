/*
 * Single manager for the "user" plugins. Each action method wraps its plugin call in a PluginCall
 * and passes it, with the method's name, to callEach, which is inherited from
 * VelriRelPluginManager. Each query method goes through first(), which reads the first entry of
 * the inherited pluginList. State lives in the one shared instance and its inherited list.
 */
package com.velrirel.user;

import com.velrirel.base.VelriRelPluginManager;
import com.velrirel.params.VelriRelPayParams;
import com.velrirel.utils.log.VelriRelLog;

/**
 * The "user" plugins. Each call goes to every plugin in config order, one throwing does not stop
 * the rest; a question (has..., get...Type) is answered by the first plugin.
 */
public class VelriRelUserPluginManager extends VelriRelPluginManager {
    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static VelriRelUserPluginManager instance = null;

    public static VelriRelUserPluginManager getInstance() {
        if (instance == null) {
            instance = new VelriRelUserPluginManager();
        }
        return instance;
    }

    private VelriRelUserPluginManager() {
        // The inherited type field for this manager; first() puts it in its log line when no
        // plugin is found.
        pluginType = "user";
    }

    /**
     * Returns null for a null or empty list. The cast throws ClassCastException if the first entry
     * is not a VelriRelUserBase.
     */
    private VelriRelUserBase first() {
        if (pluginList == null || pluginList.isEmpty()) {
            VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
            return null;
        }
        return (VelriRelUserBase) pluginList.get(0);
    }

    public void login() {
        // The string names the action for callEach; the PluginCall runs the matching method on
        // each plugin.
        callEach("login", new PluginCall<VelriRelUserBase>() {
            @Override
            public void call(VelriRelUserBase plugin) {
                plugin.login();
            }
        });
    }

    public void logout() {
        callEach("logout", new PluginCall<VelriRelUserBase>() {
            @Override
            public void call(VelriRelUserBase plugin) {
                plugin.logout();
            }
        });
    }

    /**
     * params is final so the inner class can capture it. Every plugin gets the same object, so a
     * change made by one plugin is seen by the ones after it.
     */
    public void pay(final VelriRelPayParams params) {
        callEach("pay", new PluginCall<VelriRelUserBase>() {
            @Override
            public void call(VelriRelUserBase plugin) {
                plugin.pay(params);
            }
        });
    }

    public void exit() {
        callEach("exit", new PluginCall<VelriRelUserBase>() {
            @Override
            public void call(VelriRelUserBase plugin) {
                plugin.exit();
            }
        });
    }

    public void showToolBar() {
        callEach("showToolBar", new PluginCall<VelriRelUserBase>() {
            @Override
            public void call(VelriRelUserBase plugin) {
                plugin.showToolBar();
            }
        });
    }

    public void hideToolBar() {
        callEach("hideToolBar", new PluginCall<VelriRelUserBase>() {
            @Override
            public void call(VelriRelUserBase plugin) {
                plugin.hideToolBar();
            }
        });
    }

    public void openService() {
        callEach("openService", new PluginCall<VelriRelUserBase>() {
            @Override
            public void call(VelriRelUserBase plugin) {
                plugin.openService();
            }
        });
    }

    public void openForum() {
        callEach("openForum", new PluginCall<VelriRelUserBase>() {
            @Override
            public void call(VelriRelUserBase plugin) {
                plugin.openForum();
            }
        });
    }

    public void openCenter() {
        callEach("openCenter", new PluginCall<VelriRelUserBase>() {
            @Override
            public void call(VelriRelUserBase plugin) {
                plugin.openCenter();
            }
        });
    }

    /**
     * A plugin that keeps the VelriRelUserBase default forwards the result to PermissionUtil.
     */
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        callEach("onRequestPermissionsResult", new PluginCall<VelriRelUserBase>() {
            @Override
            public void call(VelriRelUserBase plugin) {
                plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }

    /**
     * With no plugin this returns 0, the same value as the base class default.
     */
    public int getLogoutType() {
        VelriRelUserBase plugin = first();
        return plugin == null ? 0 : plugin.getLogoutType();
    }

    /**
     * The && short-circuits, so with no plugin the answer is false and no method is called on
     * null; hasService, hasForum and hasCenter work the same way.
     */
    public boolean hasToolBar() {
        VelriRelUserBase plugin = first();
        return plugin != null && plugin.hasToolBar();
    }

    public boolean hasService() {
        VelriRelUserBase plugin = first();
        return plugin != null && plugin.hasService();
    }

    public boolean hasForum() {
        VelriRelUserBase plugin = first();
        return plugin != null && plugin.hasForum();
    }

    public boolean hasCenter() {
        VelriRelUserBase plugin = first();
        return plugin != null && plugin.hasCenter();
    }
}
