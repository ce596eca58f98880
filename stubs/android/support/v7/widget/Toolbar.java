// Stand-in for the Android support library's Toolbar (not served by any registry here):
// the platform's android.widget.Toolbar under the name that the layouts and screens use.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
