/*
 * Holds the listeners for the game's launcher activity and for VIP events, and turns login bridge
 * names into ActivityHandlers. Lifecycle events come from ContextHolder's callbacks but are passed
 * on only after this singleton's ready listener has fired. That listener is registered with SdkHub
 * in the constructor. The ready and gameStarted flags together decide when onStart is sent. Ready
 * listeners added here go straight to SdkHub.
 */
package esf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quatetia.sdk.QuatetiaSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The SDK's modules' second registry: lifecycle listeners for the game's activity (the app's
 * launcher activity), VIP listeners, and the handlers that UtilActivity runs. Its ready listeners
 * are SdkHub's.
 */
public class SdkManager {
    private static SdkManager instance = null;
    private final List<LifecycleListener> lifecycleListeners = new ArrayList<>();
    private final List<VipListener> vipListeners = new ArrayList<>();
    /**
     * Set only by the hub's ready callback and never cleared.
     */
    private boolean ready = false;
    /**
     * True while the launcher activity is between its start and its stop.
     */
    private boolean gameStarted = false;

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    private SdkManager() {
        SdkHub.getInstance().addListener(new ReadyListener() {
            @Override
            public void onReady(Context context) {
                ready = true;
                // If the game's activity started before the SDK was ready, its missed onStart is
                // sent now; start and then ready gives one onStart.
                if (gameStarted) {
                    fireLifecycle(true);
                }
            }
        });
    }

    public void addLifecycleListener(LifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    public void addVipListener(VipListener listener) {
        vipListeners.add(listener);
    }

    public void addReadyListener(ReadyListener listener) {
        SdkHub.getInstance().addListener(listener);
    }

    public List<VipListener> getVipListeners() {
        return vipListeners;
    }

    void onActivityStarted(Activity activity) {
        if (isGameActivity(activity)) {
            gameStarted = true;
            if (ready) {
                fireLifecycle(true);
            }
        }
    }

    void onActivityStopped(Activity activity) {
        if (isGameActivity(activity)) {
            // Before ready, a stop only clears the flag, just as an earlier start only set it, so
            // listeners never see a stop without a start.
            gameStarted = false;
            if (ready) {
                fireLifecycle(false);
            }
        }
    }

    private void fireLifecycle(boolean started) {
        for (LifecycleListener listener : lifecycleListeners) {
            if (started) {
                listener.onStart();
            } else {
                listener.onStop();
            }
        }
    }

    private boolean isGameActivity(Activity activity) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // The game activity is the one the launch intent names; an app with no launcher entry has
        // none.
        return launch != null && activity.getComponentName().equals(launch.getComponent());
    }

    /**
     * The handler for a login action: the bridge of that name logs in, its answer goes to the SDK
     * server's account login, and the activity finishes. Null when no bridge has that name.
     */
    public ActivityHandler createActivityHandler(final String action) {
        for (Map.Entry<String, FbLoginBridge> entry : SdkHub.getInstance().getLoginBridges().entrySet()) {
            // Case is ignored, and handlerFor gets the registered key rather than the action, so
            // action "DEMO" matches key "demo". The first match in registration order wins.
            if (entry.getKey().equalsIgnoreCase(action)) {
                return handlerFor(entry.getKey(), entry.getValue());
            }
        }
        return null;
    }

    private ActivityHandler handlerFor(final String name, final FbLoginBridge bridge) {
        return new ActivityHandler() {
            @Override
            public void start(final Activity activity) {
                // Every outcome of the bridge's login finishes the activity; only success goes on
                // to the SDK's account login with the bridge's data.
                bridge.login(activity, new LoginCallback() {
                    @Override
                    public void onSuccess(Map<String, String> data) {
                        QuatetiaSDK.accountLogin(name, data);
                        activity.finish();
                    }

                    @Override
                    public void onError(String error) {
                        Logger.log(name + " login error: " + error);
                        activity.finish();
                    }

                    @Override
                    public void onCancel() {
                        Logger.log(name + " login cancelled");
                        activity.finish();
                    }
                });
            }

            @Override
            public void handleResult(int requestCode, int resultCode, Intent data) {
                // Forwards the host activity's results to the bridge, whose login may depend on
                // them.
                bridge.onActivityResult(requestCode, resultCode, data);
            }
        };
    }
}
