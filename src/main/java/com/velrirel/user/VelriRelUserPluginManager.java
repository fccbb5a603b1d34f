package com.velrirel.user;

import com.velrirel.base.VelriRelPluginBase;
import com.velrirel.base.VelriRelPluginManager;
import com.velrirel.params.VelriRelPayParams;
import com.velrirel.utils.log.VelriRelLog;

/**
 * The "user" plugins. Each call goes to every plugin in config order, one throwing does not stop
 * the rest; a question (has..., get...Type) is answered by the first plugin.
 */
public class VelriRelUserPluginManager extends VelriRelPluginManager {
    private static VelriRelUserPluginManager instance = null;

    private interface UserCall {
        void call(VelriRelUserBase plugin);
    }

    public static VelriRelUserPluginManager getInstance() {
        if (instance == null) {
            instance = new VelriRelUserPluginManager();
        }
        return instance;
    }

    private VelriRelUserPluginManager() {
        pluginType = "user";
    }

    private void callEach(String name, UserCall userCall) {
        if (pluginList == null || pluginList.isEmpty()) {
            VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
            return;
        }
        for (VelriRelPluginBase plugin : pluginList) {
            try {
                userCall.call((VelriRelUserBase) plugin);
            } catch (Throwable t) {
                VelriRelLog.getInstance().e(t, name + "+++++调用失败+++++");
            }
        }
    }

    private VelriRelUserBase first() {
        if (pluginList == null || pluginList.isEmpty()) {
            VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
            return null;
        }
        return (VelriRelUserBase) pluginList.get(0);
    }

    public void login() {
        callEach("login", new UserCall() {
            @Override
            public void call(VelriRelUserBase plugin) {
                plugin.login();
            }
        });
    }

    public void logout() {
        callEach("logout", new UserCall() {
            @Override
            public void call(VelriRelUserBase plugin) {
                plugin.logout();
            }
        });
    }

    public void pay(final VelriRelPayParams params) {
        callEach("pay", new UserCall() {
            @Override
            public void call(VelriRelUserBase plugin) {
                plugin.pay(params);
            }
        });
    }

    public void exit() {
        callEach("exit", new UserCall() {
            @Override
            public void call(VelriRelUserBase plugin) {
                plugin.exit();
            }
        });
    }

    public void showToolBar() {
        callEach("showToolBar", new UserCall() {
            @Override
            public void call(VelriRelUserBase plugin) {
                plugin.showToolBar();
            }
        });
    }

    public void hideToolBar() {
        callEach("hideToolBar", new UserCall() {
            @Override
            public void call(VelriRelUserBase plugin) {
                plugin.hideToolBar();
            }
        });
    }

    public void openService() {
        callEach("openService", new UserCall() {
            @Override
            public void call(VelriRelUserBase plugin) {
                plugin.openService();
            }
        });
    }

    public void openForum() {
        callEach("openForum", new UserCall() {
            @Override
            public void call(VelriRelUserBase plugin) {
                plugin.openForum();
            }
        });
    }

    public void openCenter() {
        callEach("openCenter", new UserCall() {
            @Override
            public void call(VelriRelUserBase plugin) {
                plugin.openCenter();
            }
        });
    }

    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        callEach("onRequestPermissionsResult", new UserCall() {
            @Override
            public void call(VelriRelUserBase plugin) {
                plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }

    public int getLogoutType() {
        VelriRelUserBase plugin = first();
        return plugin == null ? 0 : plugin.getLogoutType();
    }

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
