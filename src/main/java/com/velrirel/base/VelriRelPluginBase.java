/*
 * Base class each plugin extends. It stores the plugin's name, a JSON object of extra settings and
 * a string map of params, and offers empty hooks for the Application and Activity lifecycle.
 * TopSDKAPI forwards the lifecycle through its managers, so a plugin overrides only the hooks it
 * needs.
 */
package com.velrirel.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;

import org.json.JSONObject;

/**
 * A plugin named in the config. The manager calls every lifecycle method below; each does nothing
 * unless the plugin overrides it.
 */
public class VelriRelPluginBase {
    private String pluginName;
    private JSONObject extrasParams;
    /**
     * Null until setParams runs; getParams returns the stored map object itself.
     */
    private Map<String, String> params;

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public void setExtrasParams(JSONObject extrasParams) {
        this.extrasParams = extrasParams;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void init() {
    }

    public void applicationOnAttach(Context context) {
    }

    public void applicationOnCreate(Context context) {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onFinish() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
