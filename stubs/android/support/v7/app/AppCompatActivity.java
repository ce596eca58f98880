// Stand-in for the Android support library's AppCompatActivity (not served by any registry here):
// a platform Activity whose Toolbar becomes its action bar, with an up button that reaches
// onSupportNavigateUp.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        // This always shows the up button. The library leaves that to the caller.
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /** Called when the user navigates up; by default the platform's up navigation. */
    public boolean onSupportNavigateUp() {
        return super.onNavigateUp();
    }

    @Override
    public boolean onNavigateUp() {
        return onSupportNavigateUp();
    }
}
