package esf;

import android.content.Context;

/**
 * Told when the SDK's init has answered. The hub calls onReady(context), which hands on to
 * onReady(); a listener overrides whichever form it needs.
 */
public abstract class ReadyListener {
    public void onReady(Context context) {
        onReady();
    }

    public void onReady() {
    }

    public void onFailed() {
    }
}
