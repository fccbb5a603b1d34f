package com.velrirel;

import android.content.Context;

import com.velrirel.utils.log.VelriRelLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The framework's config, an assets file naming the channel and the plugins of each type, e.g.
 * {"channel_id": "...", "plugins": {"user": [{"classname": "..."}]}}. Read once, on first use.
 */
public class VelriRelConfig {
    private static final String CONFIG_FILE = "velrirel_config.json";
    private static VelriRelConfig instance = null;
    private Context context;
    private JSONObject config;

    public static VelriRelConfig getInstance() {
        if (instance == null) {
            instance = new VelriRelConfig();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The plugin entries of that type, or null when the config names none.
     */
    public JSONArray getPlugins(String type) throws Exception {
        JSONObject plugins = getConfig().optJSONObject("plugins");
        return plugins == null ? null : plugins.optJSONArray(type);
    }

    /**
     * The config's value for key, or "" when the key or the whole file is missing.
     */
    public String getString(String key) {
        try {
            return getConfig().optString(key);
        } catch (Exception e) {
            VelriRelLog.getInstance().e(e);
            return "";
        }
    }

    private JSONObject getConfig() throws Exception {
        if (config == null) {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            config = new JSONObject(out.toString("UTF-8"));
        }
        return config;
    }
}
