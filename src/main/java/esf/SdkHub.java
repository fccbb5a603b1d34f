package esf;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Where the SDK's modules register when their classes load: ready listeners (also reached as
 * SdkManager's), analytics listeners, and login bridges by name.
 */
public class SdkHub {
    private static SdkHub instance = null;
    private final List<ReadyListener> readyListeners = new ArrayList<>();
    private final List<AnalyticsListener> analyticsListeners = new ArrayList<>();
    private final Map<String, FbLoginBridge> loginBridges = new LinkedHashMap<>();

    public static SdkHub getInstance() {
        if (instance == null) {
            instance = new SdkHub();
        }
        return instance;
    }

    public void addListener(ReadyListener listener) {
        readyListeners.add(listener);
    }

    public void addListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    /**
     * A bridge registered again under the same name replaces the earlier one.
     */
    public void addListener(String name, FbLoginBridge bridge) {
        loginBridges.put(name, bridge);
    }

    public List<AnalyticsListener> getAnalyticsListeners() {
        return analyticsListeners;
    }

    public Map<String, FbLoginBridge> getLoginBridges() {
        return loginBridges;
    }

    /**
     * Goes over a copy: a listener may register more while it is told.
     */
    public void fireReady(Context context) {
        for (ReadyListener listener : new ArrayList<>(readyListeners)) {
            listener.onReady(context);
        }
    }

    public void fireFailed() {
        for (ReadyListener listener : new ArrayList<>(readyListeners)) {
            listener.onFailed();
        }
    }
}
