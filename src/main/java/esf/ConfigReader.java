package esf;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings file in the app's assets: the Facebook app id and client token, and the SDK
 * server's address.
 */
public class ConfigReader {
    private static final String FILE = "quatetia_sdk.properties";
    private static Properties properties;

    /**
     * The setting's value, or "" when the file or the key is missing.
     */
    public static String read(String key) {
        if (properties == null) {
            Properties loaded = new Properties();
            try {
                InputStream in = ContextHolder.getApplicationContext().getAssets().open(FILE);
                loaded.load(in);
                in.close();
            } catch (Exception e) {
                Logger.log("Could not read " + FILE + ": " + e.getMessage());
            }
            properties = loaded;
        }
        return properties.getProperty(key, "");
    }
}
