package com.zendeno.infosquare.seckiosk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidkeystore.AndroidKeyStoreProvider;
import app.test.com.applockerdb.DBContext;
import app.test.com.applockerdb.DBFunctions;
import app.test.com.applockerdb.DB_Table_Settings;

import com.andrognito.patternlockview.PatternLockView;
import com.zendeno.infosquare.smartcore.AppWatcher;
import com.zendeno.infosquare.smartcore.ProcessContoler;
import com.zendeno.infosquare.smartcore.SM_Globels;

import java.security.Security;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowUsageStatsManager;

/** The phone's part shared by the tests: a fresh start, the key store, settings, touches. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;

    @Before
    public void newPhone() {
        app = RuntimeEnvironment.getApplication();
        // The JVM has no AndroidKeyStore provider, and FingerPrintManager needs one. Security
        // providers are global, so it is added only once.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
        // These are static fields that outlive each test. They are reset so no state leaks into
        // the next test.
        AppWatcher.CurrentPackage.loadDefault();
        MyNetworkMonitor.isSeckKiosk = MyNetworkMonitor.ignoreCurrentStack = false;
        MyNetworkMonitor.bluetooth_isSeckKiosk = MyNetworkMonitor.bluetooth_ignoreCurrentStack = false;
        MyNetworkMonitor.GPS_isSeckKiosk = MyNetworkMonitor.GPS_ignoreCurrentStack = false;
        MyNetworkMonitor.GPS_MessageCount = 0;
        // Opening once seeds a fresh database, as the first start does.
        openDb().close();
    }

    @After
    public void stopWatcher() throws InterruptedException {
        // Clearing the flag stops the running status. The short sleep gives a background loop time
        // to see it before the next test.
        ProcessContoler.ServiceRunningStatus = false;
        Thread.sleep(20);
    }

    /** The app's database, created as the main screen creates it on first start. */
    SQLiteDatabase openDb() {
        // The same two default locked packages that the main screen passes on first start.
        return new DBContext(app, new String[]{SM_Globels.Setting_Package, SM_Globels.Setting_PlayStore}).getWritableDatabase();
    }

    void setSetting(String key, String value) {
        SQLiteDatabase db = openDb();
        new DB_Table_Settings().updateSettings(key, value, db);
        // Reloads so the static App_Settings match the row just written.
        new DB_Table_Settings().loadSettings(db);
        db.close();
    }

    void configurePin(String pin) {
        new DBFunctions(app).setAppPassword(pin);
        // Mode "2" is the PIN mode. "1" is the pattern mode.
        setSetting("securitymode", "2");
    }

    void configurePattern(String pattern) {
        setSetting("pattern", pattern);
        // "1" marks the pattern as configured, which the pattern screen reads on start.
        setSetting("is_password_pattern_configured", "1");
    }

    <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).create();
        // A screen that finishes in onCreate is not started or resumed, as the main screen does on
        // first start.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        // Runs the tasks the screen posted while starting.
        idle();
        return controller.get();
    }

    <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(app, screen));
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws through the dots (row x 3 + column) with one finger. */
    void draw(PatternLockView view, int... dots) {
        long now = SystemClock.uptimeMillis();
        // Runs dots.length + 1 events. It presses on the first dot, moves through the rest, and
        // lifts on the last dot again. Dots 0, 1, 2, 5 give DOWN 0, MOVE 1, 2, 5 and UP 5.
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            // The centre of the dot's cell. Dot 5 is column 2, row 1, so x is 2.5 × width / 3 and
            // y is 1.5 × height / 3.
            float x = (dot % 3 + 0.5f) * view.getWidth() / 3, y = (dot / 3 + 0.5f) * view.getHeight() / 3;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        idle();
    }

    void click(View view) {
        view.performClick();
        idle();
    }

    /** Usage statistics that show the package in front, as of now. */
    protected void showInFront(String packageName) throws InterruptedException {
        // The 2 ms pause makes this entry's times later than any earlier one.
        Thread.sleep(2);
        long now = System.currentTimeMillis();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(now - 1000).setLastTimeStamp(now).setLastTimeUsed(now).build());
    }

    /** A phone whose owner set a pattern and an email, as after the first start. */
    void configuredPhone() {
        configurePattern("0125");
        setSetting("useremailaddress", "owner@example.com");
    }

    Intent waitForStartedActivity() throws InterruptedException {
        // Waits up to 300 × 10 ms, about 3 s, for a start made from another thread.
        for (int i = 0; i < 300; i++) {
            idle();
            Intent started = nextStarted();
            if (started != null) {
                return started;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** Taps the digits on the screen's number pad. */
    void type(android.app.Activity screen, String digits) {
        // The array index is the digit, so '7' taps ids[7]. Any other character would fall outside
        // the array.
        int[] ids = {R.id.Button_Zero, R.id.Button_one, R.id.Button_two, R.id.Button_Three, R.id.Button_Four,
                R.id.Button_Five, R.id.Button_Six, R.id.Button_Seven, R.id.Button_Eight, R.id.Button_Nine};
        for (char digit : digits.toCharArray()) {
            click(screen.findViewById(ids[digit - '0']));
        }
    }
}
