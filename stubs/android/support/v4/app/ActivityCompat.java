// Stand-in for the Android support library's ActivityCompat (not served by any registry here):
// hands each call on to the platform Activity; checkSelfPermission comes from ContextCompat.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
    /** Asks the user for the permissions; the answer arrives in onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // This is a platform call needing API 23. The library also serves older levels.
        activity.requestPermissions(permissions, requestCode);
    }
}
