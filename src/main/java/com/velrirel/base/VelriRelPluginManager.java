/*
 * Loads the plugins of one type from VelriRelConfig, creates each by reflection, and fans
 * application and activity lifecycle calls out to them in config order. The list is built lazily
 * by initPluginConfig, which only init, applicationOnAttach and applicationOnCreate trigger; every
 * other method works on whatever list exists and treats a null list like an empty one, logging and
 * returning. Each per-plugin call sits in its own try that catches Throwable, so one failing
 * plugin is logged and the rest still run.
 */
package com.velrirel.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velrirel.VelriRelConfig;
import com.velrirel.utils.log.VelriRelLog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VelriRelPluginManager {
    /**
     * Key passed to VelriRelConfig.getPlugins and shown in log lines; it is not assigned in this
     * class.
     */
    protected String pluginType;
    /**
     * Null until initPluginConfig first runs; afterwards holds only the plugins that loaded, in
     * config order.
     */
    protected ArrayList<VelriRelPluginBase> pluginList;
    /**
     * Set only after a config array was found and walked, so a missing array leaves it false and
     * the next loading call retries the lookup.
     */
    protected boolean isPluginConfigInited = false;

    /**
     * One call of a subclass's own plugin type, for callEach.
     */
    protected interface PluginCall<T extends VelriRelPluginBase> {
        void call(T plugin);
    }

    /**
     * Loads the config if needed, then calls init on each plugin; a missing or empty config only
     * logs a debug line.
     */
    public void init() {
        initPluginConfig();
        if (pluginList == null || pluginList.isEmpty()) {
            VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
            return;
        }
        for (int i = 0; i < pluginList.size(); i++) {
            try {
                pluginList.get(i).init();
            } catch (Throwable t) {
                VelriRelLog.getInstance().e(t, "init+++++调用失败+++++");
            }
        }
    }


    /**
     * A plugin whose applicationOnAttach throws stays in the list and still receives every later
     * call.
     */
    public void applicationOnAttach(Context context) {
        initPluginConfig();
        if (pluginList == null || pluginList.isEmpty()) {
            VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
            return;
        }
        for (int i = 0; i < pluginList.size(); i++) {
            try {
                pluginList.get(i).applicationOnAttach(context);
            } catch (Throwable t) {
                VelriRelLog.getInstance().e(t, "applicationOnAttach+++++调用失败+++++");
            }
        }
    }

    public void applicationOnCreate(Context context) {
        initPluginConfig();
        if (pluginList == null || pluginList.isEmpty()) {
            VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
            return;
        }
        for (int i = 0; i < pluginList.size(); i++) {
            try {
                pluginList.get(i).applicationOnCreate(context);
            } catch (Throwable t) {
                VelriRelLog.getInstance().e(t, "applicationOnCreate+++++调用失败+++++");
            }
        }
    }

    private void initPluginConfig() {
        if (isPluginConfigInited) {
            return;
        }
        // Each run before the flag is set starts from a fresh empty list, so a retry never keeps
        // entries from an earlier attempt.
        pluginList = new ArrayList<VelriRelPluginBase>();
        JSONArray plugins = null;
        try {
            plugins = VelriRelConfig.getInstance().getPlugins(pluginType);
        } catch (Exception e) {
            VelriRelLog.getInstance().e(e);
        }
        if (plugins == null) {
            VelriRelLog.getInstance().d("top sdk has no plugin for " + pluginType);
            return;
        }

        JSONObject plugin;
        JSONObject extras;
        String className;
        // One bad entry does not stop the others. For [{"classname":"a.B"},{"extras":{}}] the
        // first loads with null extras, the second throws on getString("classname"), is logged and
        // skipped, giving a list of one.
        for (int i = 0, len = plugins.length(); i < len; i++) {
            try {
                plugin = plugins.getJSONObject(i);
                extras = null;
                if (plugin.has("extras")) {
                    extras = plugin.getJSONObject("extras");
                }
                className = plugin.getString("classname");
                addPlugin(className, extras);
            } catch (Exception e) {
                VelriRelLog.getInstance().e(e);
            }
        }
        // Set even when every addPlugin failed, so an empty list is then final and never reloaded.
        isPluginConfigInited = true;
    }

    /**
     * The class needs a no-arg constructor reachable from here and must extend VelriRelPluginBase,
     * or it is logged and left out. The plugin name is the class name exactly as written in the
     * config, which is what setPluginParams matches on.
     */
    private void addPlugin(String className, JSONObject extras) {
        try {
            Class<?> cls = Class.forName(className);
            // A missing constructor, a failed cast or a constructor that throws all land in the
            // second catch; either way the list simply lacks this plugin.
            Constructor<?> cons = cls.getDeclaredConstructor();
            VelriRelPluginBase plugin = (VelriRelPluginBase) cons.newInstance();
            plugin.setPluginName(className);
            plugin.setExtrasParams(extras);
            pluginList.add(plugin);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            VelriRelLog.getInstance().e(className + ",获取失败，请检查." + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            VelriRelLog.getInstance().e(className + ",获取失败，请检查." + e.getMessage());
        }
    }

    /**
     * Matches by exact name and stops at the first hit, so a class listed twice gets the params
     * only on its first instance. Returns false before any config load, since the list is then
     * null. A null pluginName throws inside the try for every entry, each logged, and the result
     * is false.
     */
    public boolean setPluginParams(String pluginName, Map<String, String> params) {
        if (pluginList != null && !pluginList.isEmpty()) {
            for (int i = 0; i < pluginList.size(); i++) {
                try {
                    VelriRelPluginBase pluginBase = pluginList.get(i);
                    if (pluginName.equals(pluginBase.getPluginName())) {
                        pluginBase.setParams(params);
                        return true;
                    }
                } catch (Throwable t) {
                    VelriRelLog.getInstance().e(t, "setPluginParams+++++调用失败+++++");
                }
            }
        }
        return false;
    }

    /**
     * Makes the call on every loaded plugin, as the lifecycle calls below do; a plugin of another
     * type fails its cast inside the try and is logged like any other failure.
     */
    @SuppressWarnings("unchecked")
    protected <T extends VelriRelPluginBase> void callEach(String name, PluginCall<T> pluginCall) {
        // Does not load the config, so it does nothing until one of the three loading methods has
        // run.
        if (pluginList == null || pluginList.isEmpty()) {
            VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
            return;
        }
        for (int i = 0; i < pluginList.size(); i++) {
            try {
                pluginCall.call((T) pluginList.get(i));
            } catch (Throwable t) {
                VelriRelLog.getInstance().e(t, name + "+++++调用失败+++++");
            }
        }
    }

    /**
     * Activity-level calls from here on rely on the list already loaded by init or an application
     * callback; before that they only log.
     */
    public void onCreate() {
        if (pluginList == null || pluginList.isEmpty()) {
            VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
            return;
        }
        for (int i = 0; i < pluginList.size(); i++) {
            try {
                pluginList.get(i).onCreate();
            } catch (Throwable t) {
                VelriRelLog.getInstance().e(t, "onCreate+++++调用失败+++++");
            }
        }
    }

    public void onStart() {
        if (pluginList == null || pluginList.isEmpty()) {
            VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
            return;
        }
        for (int i = 0; i < pluginList.size(); i++) {
            try {
                pluginList.get(i).onStart();
            } catch (Throwable t) {
                VelriRelLog.getInstance().e(t, "onStart+++++调用失败+++++");
            }
        }
    }

    public void onPause() {
        if (pluginList == null || pluginList.isEmpty()) {
            VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
            return;
        }
        for (int i = 0; i < pluginList.size(); i++) {
            try {
                pluginList.get(i).onPause();
            } catch (Throwable t) {
                VelriRelLog.getInstance().e(t, "onPause+++++调用失败+++++");
            }
        }
    }

    public void onResume() {
        if (pluginList == null || pluginList.isEmpty()) {
            VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
            return;
        }
        for (int i = 0; i < pluginList.size(); i++) {
            try {
                pluginList.get(i).onResume();
            } catch (Throwable t) {
                VelriRelLog.getInstance().e(t, "onResume+++++调用失败+++++");
            }
        }
    }

    public void onStop() {
        if (pluginList == null || pluginList.isEmpty()) {
            VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
            return;
        }
        for (int i = 0; i < pluginList.size(); i++) {
            try {
                pluginList.get(i).onStop();
            } catch (Throwable t) {
                VelriRelLog.getInstance().e(t, "onStop+++++调用失败+++++");
            }
        }
    }

    public void onDestroy() {
        if (pluginList == null || pluginList.isEmpty()) {
            VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
            return;
        }
        for (int i = 0; i < pluginList.size(); i++) {
            try {
                pluginList.get(i).onDestroy();
            } catch (Throwable t) {
                VelriRelLog.getInstance().e(t, "onDestroy+++++调用失败+++++");
            }
        }
    }

    public void onRestart() {
        if (pluginList == null || pluginList.isEmpty()) {
            VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
            return;
        }
        for (int i = 0; i < pluginList.size(); i++) {
            try {
                pluginList.get(i).onRestart();
            } catch (Throwable t) {
                VelriRelLog.getInstance().e(t, "onRestart+++++调用失败+++++");
            }
        }
    }

    public void onFinish() {
        if (pluginList == null || pluginList.isEmpty()) {
            VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
            return;
        }
        for (int i = 0; i < pluginList.size(); i++) {
            try {
                pluginList.get(i).onFinish();
            } catch (Throwable t) {
                VelriRelLog.getInstance().e(t, "onFinish+++++调用失败+++++");
            }
        }
    }

    /**
     * The same Intent object goes to each plugin in turn, so a change one plugin makes to it is
     * seen by the next.
     */
    public void onNewIntent(Intent intent) {
        if (pluginList == null || pluginList.isEmpty()) {
            VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
            return;
        }
        for (int i = 0; i < pluginList.size(); i++) {
            try {
                pluginList.get(i).onNewIntent(intent);
            } catch (Throwable t) {
                VelriRelLog.getInstance().e(t, "onNewIntent+++++调用失败+++++");
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pluginList == null || pluginList.isEmpty()) {
            VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
            return;
        }
        for (int i = 0; i < pluginList.size(); i++) {
            try {
                // Codes are not filtered, so each plugin also sees results for requests that other
                // plugins or the host started.
                pluginList.get(i).onActivityResult(requestCode, resultCode, data);
            } catch (Throwable t) {
                VelriRelLog.getInstance().e(t, "onActivityResult+++++调用失败+++++");
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (pluginList == null || pluginList.isEmpty()) {
            VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
            return;
        }
        for (int i = 0; i < pluginList.size(); i++) {
            try {
                pluginList.get(i).onConfigurationChanged(newConfig);
            } catch (Throwable t) {
                VelriRelLog.getInstance().e(t, "onConfigurationChanged+++++调用失败+++++");
            }
        }
    }

    /**
     * All plugins write into the same Bundle in list order, so a later plugin using the same key
     * overwrites an earlier one's value.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (pluginList == null || pluginList.isEmpty()) {
            VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
            return;
        }
        for (int i = 0; i < pluginList.size(); i++) {
            try {
                pluginList.get(i).onSaveInstanceState(outState);
            } catch (Throwable t) {
                VelriRelLog.getInstance().e(t, "onSaveInstanceState+++++调用失败+++++");
            }
        }
    }
}
