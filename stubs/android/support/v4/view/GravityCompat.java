// Stand-in for the Android support library's GravityCompat (not served by any registry here).
package android.support.v4.view;

import android.view.Gravity;

public class GravityCompat {
    /** The leading edge: left in left-to-right layouts, right in right-to-left ones. */
    public static final int START = Gravity.START;
}
