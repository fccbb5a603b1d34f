/*
 * Stand-in for Firebase Analytics, which cannot run here: it logs and keeps every event and revenue
 * it is given, so a run can read them; nothing is sent.
 */
package esf;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseTracker {
    private static final String TAG = "FirebaseTracker-standin";
    private static boolean started = false;
    private static final List<String> eventNames = new ArrayList<>();
    private static final List<Bundle> eventParams = new ArrayList<>();
    private static final List<String> revenues = new ArrayList<>();

    public static void init(Context context) {
        started = true;
        Log.d(TAG, "init");
    }

    public static void logEvent(String name, Bundle params) {
        Log.d(TAG, "event " + name + " " + params);
        eventNames.add(name);
        eventParams.add(params);
    }

    public static void logRevenue(double amount, String currency) {
        Log.d(TAG, "revenue " + amount + " " + currency);
        revenues.add(amount + " " + currency);
    }

    public static boolean isStarted() {
        return started;
    }

    public static List<String> getEventNames() {
        return eventNames;
    }

    public static List<Bundle> getEventParams() {
        return eventParams;
    }

    public static List<String> getRevenues() {
        return revenues;
    }
}
