/*
 * Tests the plugin framework in three ways. NativeAgent passes parameters to a plugin named by
 * class, the Application forwards its callbacks to a proxy named in manifest meta-data, and a
 * plugin manager skips config entries it cannot use. proxyCalls is static, shared by all tests in
 * the class and never cleared here, so the proxy test's exact list depends on no other test adding
 * to it.
 */
package com.velrirel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;

import com.velrirel.VelriRelApplication;
import com.velrirel.VelriRelConfig;
import com.velrirel.VelriRelData;
import com.velrirel.gangaotai.VelriRelAnalytics;
import com.velrirel.user.VelriRelUserPluginManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.sdk.GameTestBase;
import org.cocos2dx.sdk.NativeAgent;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FrameworkTest extends GameTestBase {
    static final List<String> proxyCalls = new ArrayList<>();

    /** A proxy application listener as a game would name in its manifest. */
    public static class Proxy implements IApplicationListener, com.velrirel.callback.IApplicationListener {
        /**
         * Implements both the base and the callback IApplicationListener interfaces, and each
         * method records a short tag.
         */
        public void onProxyAttachBaseContext(Context base) {
            proxyCalls.add("attach");
        }

        public void onProxyCreate() {
            proxyCalls.add("create");
        }

        /**
         * Termination is not recorded, and no test here triggers it.
         */
        public void onProxyTerminate() {
        }

        public void onProxyConfigurationChanged(Configuration newConfig) {
            proxyCalls.add("configuration");
        }

        public void onProxyTrimMemory(int level) {
            // The level is recorded as a number, so TRIM_MEMORY_UI_HIDDEN gives "trim 20".
            proxyCalls.add("trim " + level);
        }
    }

    @Test
    public void pluginParamsReachTheNamedPlugin() throws Exception {
        startGame();
        VelriRelData.getInstance().setServerId("s3");
        NativeAgent.setPluginParams("com.velrirel.gangaotai.VelriRelUser", "vip=1");
        // A class name that matches no plugin must be ignored without disturbing the real plugin's
        // params.
        NativeAgent.setPluginParams("com.velrirel.Unknown", "x");
        shadowOf(Looper.getMainLooper()).idle();
        // The first user plugin's params hold the string from setPluginParams under param, the
        // server id set above under sid, and v as "2".
        VelriRelPluginBase user = VelriRelUserPluginManager.getInstance().pluginList.get(0);
        assertEquals("vip=1", user.getParams().get("param"));
        assertEquals("s3", user.getParams().get("sid"));
        assertEquals("2", user.getParams().get("v"));
    }

    @Test
    public void proxyNamedInMetaDataGetsTheApplicationCallbacks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The proxy name must be in the meta-data before attaching, because the proxy already
        // receives the attach call.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString("VELRIREL_APPLICATION_PROXY_NAME", Proxy.class.getName());
        VelriRelApplication application = new VelriRelApplication();
        // attachBaseContext is protected on ContextWrapper, so reflection is used to attach the
        // real application context to a new VelriRelApplication.
        Method attach = android.content.ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(application, context);
        application.onConfigurationChanged(new Configuration());
        application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        // Each forwarded callback is expected twice in the list, in the order attach,
        // configuration, trim.
        assertEquals(List.of("attach", "attach", "configuration", "configuration", "trim 20", "trim 20"), proxyCalls);
    }

    @Test
    public void badAndMissingConfigEntriesAreSkipped() throws Exception {
        Field config = VelriRelConfig.class.getDeclaredField("config");
        config.setAccessible(true);
        // Replaces the singleton's config with four entries under plugins.test: an unknown class,
        // an entry with no classname, a class that is not a plugin, and VelriRelAnalytics with
        // extras. Only the last one should survive init.
        config.set(VelriRelConfig.getInstance(), new JSONObject("{\"plugins\":{\"test\":["
                + "{\"classname\":\"com.example.Missing\"},"
                + "{\"extras\":{}},"
                + "{\"classname\":\"java.lang.String\"},"
                + "{\"classname\":\"" + VelriRelAnalytics.class.getName() + "\",\"extras\":{\"k\":\"v\"}}]}}"));
        VelriRelPluginManager test = new VelriRelPluginManager() {
            {
                pluginType = "test";
            }
        };
        // Its type "absent" has no key under plugins, so this manager shows what happens when the
        // config has no entries for a type.
        VelriRelPluginManager absent = new VelriRelPluginManager() {
            {
                pluginType = "absent";
            }
        };
        test.init();
        absent.init();
        assertEquals(1, test.pluginList.size());
        assertTrue(test.pluginList.get(0) instanceof VelriRelAnalytics);
        assertTrue(test.isPluginConfigInited);
        assertFalse(absent.isPluginConfigInited);
        assertTrue(absent.pluginList.isEmpty());
        // A manager with no config entries stays uninitialised, and setPluginParams returns false
        // even for a real plugin class.
        assertFalse(absent.setPluginParams(VelriRelAnalytics.class.getName(), null));
        // Resets the config to null so that later tests do not see this plugin list.
        config.set(VelriRelConfig.getInstance(), null);
    }
}
