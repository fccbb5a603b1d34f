package esf;

import android.app.Activity;
import android.content.Intent;

/**
 * What UtilActivity runs for a login action.
 */
public interface ActivityHandler {
    void start(Activity activity);

    void handleResult(int requestCode, int resultCode, Intent data);
}
