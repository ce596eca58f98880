// Stand-in for the Android support library's AlertDialog (not served by any registry here):
// its Builder is the platform's android.app.AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
