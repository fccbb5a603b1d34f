/*
 * Posts work to the main looper, either at once or after whole seconds.
 */
package esf;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the UI thread.
 */
public class ThreadHelper {
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void post(Runnable runnable, int seconds) {
        // The 1000L makes the product a long, so 5 becomes 5000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, seconds * 1000L);
    }
}
