package esf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A login module registered in SdkHub under its name.
 */
public interface FbLoginBridge {
    void login(Activity activity, LoginCallback callback);

    void loginReal(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void event(String evt, Bundle data);
}
