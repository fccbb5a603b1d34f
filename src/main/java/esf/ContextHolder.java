package esf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * The application that the SDK was started with, and its activity in front. Activity starts and
 * stops also go to SdkManager, which tells the lifecycle listeners about the game's activity.
 */
public class ContextHolder {
    private static Application application;
    private static Activity current;

    public static void init(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                current = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                SdkManager.getInstance().onActivityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                current = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                SdkManager.getInstance().onActivityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (current == activity) {
                    current = null;
                }
            }
        });
    }

    /**
     * The activity in front, or the application while there is none.
     */
    public static Context getContext() {
        return current != null ? current : application;
    }

    public static Context getApplicationContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }
}
