package com.zendeno.infosquare.seckiosk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidkeystore.AndroidKeyStoreProvider;

import java.security.Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as a phone's launcher does (mvn -q test -Dtest=StartApp): the launcher activity
 * from the manifest, then each activity the app starts in turn, printing every screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Added before the first activity is created, so key store lookups during onCreate find
        // the provider a phone would have.
        Security.addProvider(new AndroidKeyStoreProvider());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Ends once a screen starts no further activity: getNextStartedActivity gives null when
        // none is left.
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).create();
            // A screen that finishes in onCreate is still printed, but it is not taken further
            // through its lifecycle.
            if (!controller.get().isFinishing()) {
                controller.start().postCreate(null).resume().visible();
            }
            System.out.println("== " + screen.getSimpleName());
            printTexts(controller.get().getWindow().getDecorView());
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /**
     * Depth first. A view that is not visible hides its whole subtree, and empty texts are
     * skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
