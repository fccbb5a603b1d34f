/*
 * Stand-in for Firebase Remote Config, which cannot run here: a fetch is logged and counted.
 */
package esf;

import android.util.Log;

public class RemoteConfigFetcher {
    private static int fetchCount = 0;

    public static void fetch() {
        fetchCount++;
        Log.d("RemoteConfig-standin", "fetch " + fetchCount);
    }

    public static int getFetchCount() {
        return fetchCount;
    }
}
