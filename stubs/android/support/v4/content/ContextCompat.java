// Stand-in for the Android support library's ContextCompat (not served by any registry here):
// hands each call on to the platform Context.
package android.support.v4.content;

import android.content.Context;

/**
 * Both calls need API 23, while the library also covers older levels.
 */
public class ContextCompat {
    /** PERMISSION_GRANTED or PERMISSION_DENIED, as the platform reports for this app. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
