package esf;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The SDK server's config from init: getConfig reads this run's answer, getCachedConfig the latest
 * answer kept on the device, so it also serves before this run's init has answered.
 */
public class ConfigManager {
    private static final String PREFS = "quatetia_config";
    private static JSONObject config = new JSONObject();

    public static void save(JSONObject data) {
        config = data;
        SharedPreferences.Editor editor = ContextHolder.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            editor.putString(key, data.optString(key));
        }
        editor.apply();
    }

    /**
     * The value as text, or null when this run's answer does not have it.
     */
    public static String getConfig(String key) {
        return config.has(key) ? config.optString(key) : null;
    }

    public static String getCachedConfig(String key) {
        return ContextHolder.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }
}
