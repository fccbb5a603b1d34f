package esf;

import android.content.Context;

/**
 * On ChromeOS (the "org.chromium.arc" feature) the gallery cannot be opened.
 */
public class GalleryChecker {
    public static boolean isBlocked(Context context) {
        return context.getPackageManager().hasSystemFeature("org.chromium.arc");
    }
}
