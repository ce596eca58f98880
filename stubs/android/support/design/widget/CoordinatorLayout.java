// Stand-in for the Android design library's CoordinatorLayout (not served by any registry here):
// a plain FrameLayout under the name that the layouts use.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Child behaviors and anchors are ignored here, unlike the library.
 */
public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
