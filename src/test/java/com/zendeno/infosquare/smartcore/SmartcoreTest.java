package com.zendeno.infosquare.smartcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import app.test.com.applockerdb.DBFunctions;

import com.zendeno.infosquare.seckiosk.AppTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The watcher's decisions and the helpers that the jobs rest on. */
public class SmartcoreTest extends AppTestBase {
    static final String SELF = "com.zendeno.infosquare.seckiosk";
    final List<String> lockScreensFor = new ArrayList<>();

    @Before
    public void firstStart() {
        // The process manager keeps static state, such as the watch list, so each test starts from
        // the defaults.
        SM_ProcessManager.setToDefault();
    }

    AppWatcher watcher() {
        AppWatcher watcher = new AppWatcher(app, new Handler(Looper.getMainLooper()), 35, SELF);
        watcher.setOnActionStartEventListener(new ActionEvent() {
            @Override
            public void onMessageRecieve(String message) {
            }

            @Override
            public void onActionStartActivity(int action, int requestCode, String onPackage, boolean isSelf, boolean configured) {
                // Recorded as action/requestCode/package, e.g. "2/8/com.android.settings", so
                // tests compare whole sequences.
                lockScreensFor.add(action + "/" + requestCode + "/" + onPackage);
            }
        });
        return watcher;
    }

    @Test
    public void watcherAsksForLockedAppsOnlyUntilValidated() {
        AppWatcher watcher = watcher();
        watcher.onProcessChange("com.android.settings", "", false);
        assertEquals(Arrays.asList("2/8/com.android.settings"), lockScreensFor);
        // Once validated, the same package coming back from the locker brings no second lock
        // screen.
        AppWatcher.CurrentPackage.setValidated(true);
        watcher.onProcessChange("com.android.settings", SELF, false);
        assertEquals(1, lockScreensFor.size());

        // Leaving for an app with no lock clears the current package and its validation, without a
        // lock screen.
        watcher.onProcessChange("com.example.notes", "com.android.settings", false);
        assertEquals("", AppWatcher.CurrentPackage.CurrentPackage);
        assertFalse(AppWatcher.CurrentPackage.isValidated());
        assertEquals(1, lockScreensFor.size());
    }

    @Test
    public void watcherAsksForTheAppLockerItselfOnlyWhenItsLockIsOnAndNotOverALockedApp() {
        AppWatcher watcher = watcher();
        watcher.onProcessChange(SELF, "com.example.notes", true);
        assertEquals(Arrays.asList("2/8/" + SELF), lockScreensFor);

        AppWatcher.CurrentPackage.loadDefault();
        // The locker now comes up over a locked app, so it must not ask again or change the
        // current package.
        AppWatcher.CurrentPackage.CurrentPackage = "com.android.settings";
        watcher.onProcessChange(SELF, "com.android.settings", true);
        assertEquals(1, lockScreensFor.size());
        assertEquals("com.android.settings", AppWatcher.CurrentPackage.CurrentPackage);

        // With app lock turned off, the locker itself no longer asks.
        new DBFunctions(app).setAppLockEnabled(false);
        watcher.onProcessChange(SELF, "com.example.notes", true);
        assertEquals(1, lockScreensFor.size());
        assertFalse(AppWatcher.CurrentPackage.isValidated());
    }

    @Test
    public void processManagerReportsAWatchedAppOncePerArrival() throws InterruptedException {
        SM_ProcessManager manager = new SM_ProcessManager();
        SM_ProcessManager.updateWatchList(new ArrayList<>(Arrays.asList("com.example.bank")));
        // Before any app has been shown in front, the answer is WATCH_USAGE_PERMISSION_WAITING.
        assertEquals(SM_ProcessManager.WATCH_USAGE_PERMISSION_WAITING, manager.isAnyAppCameToForegroundFromWatchList(app));

        showInFront("com.example.bank");
        assertEquals(SM_ProcessManager.WATCH_SUCCESS, manager.isAnyAppCameToForegroundFromWatchList(app));
        // Each arrival is reported once, so a second poll gives WATCH_NILL.
        assertEquals(SM_ProcessManager.WATCH_NILL, manager.isAnyAppCameToForegroundFromWatchList(app));
        // A cancelled action reports the app again while it stays in front, unless the action was
        // validated.
        manager.setActionCancled(true);
        assertEquals(SM_ProcessManager.WATCH_SUCCESS, manager.isAnyAppCameToForegroundFromWatchList(app));
        manager.setActionValidated(true);
        manager.setActionCancled(true);
        assertEquals(SM_ProcessManager.WATCH_NILL, manager.isAnyAppCameToForegroundFromWatchList(app));

        // During password entry, apps coming to the front are not reported, and the current app
        // stays empty until the watched app arrives again.
        manager.setInValidationPasswordEntryScreen(true);
        showInFront("com.example.notes");
        assertEquals(SM_ProcessManager.WATCH_NILL, manager.isAnyAppCameToForegroundFromWatchList(app));
        manager.setInValidationPasswordEntryScreen(false);
        assertEquals(SM_ProcessManager.WATCH_NILL, manager.isAnyAppCameToForegroundFromWatchList(app));
        assertEquals("", manager.getCurrentActiveApp());
        showInFront("com.example.bank");
        assertEquals(SM_ProcessManager.WATCH_SUCCESS, manager.isAnyAppCameToForegroundFromWatchList(app));
    }

    @Test
    public void imageUtilRoundTripsWithOrWithoutADataUriPrefix() {
        Bitmap blue = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        String text = ImageUtil.convert(blue);
        Bitmap back = ImageUtil.convert(text);
        // The 30 by 20 input comes back 100 by 100.
        assertEquals(100, back.getWidth());
        assertEquals(100, back.getHeight());
        assertTrue(Color.blue(back.getPixel(50, 50)) > 200);
        // A data URI prefix is dropped before decoding.
        assertEquals(100, ImageUtil.convert("data:image/jpeg;base64," + text).getHeight());
    }

    @Test
    public void emailAddressesAreCheckedForForm() {
        assertTrue(sUtility.isEmailValid("owner@example.com"));
        assertFalse(sUtility.isEmailValid("owner@"));
        assertFalse(sUtility.isEmailValid("owner example.com"));
        assertFalse(sUtility.isEmailValid(""));
    }
}
