package esf;

import android.os.Bundle;

/**
 * Receives every event and revenue that the SDK tracks.
 */
public interface AnalyticsListener {
    void onEvent(String name, Bundle params);

    void onRevenue(double amount, String currency);
}
