package com.zendeno.infosquare.seckiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;

import app.test.com.applockerdb.DBFunctions;
import app.test.com.applockerdb.DB_Table_Intruders;
import app.test.com.applockerdb.DB_Table_LockedApps;
import app.test.com.applockerdb.DB_Table_Settings;
import app.test.com.applockerdb.Intruder;

import com.andrognito.patternlockview.PatternLockView;
import com.shuhart.stepview.StepView;
import com.zendeno.infosquare.smartcore.AppWatcher;
import com.zendeno.infosquare.smartcore.ImageUtil;
import com.zendeno.infosquare.smartcore.ProcessContoler;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** One short test a job of JOBS.md, run the way its user runs it. */
public class JobsTest extends AppTestBase {

    /** The phone's front camera: takePicture delivers no raw data, then a real JPEG. */
    @Implements(Camera.class)
    public static class ShadowJpegCamera extends ShadowCamera {
        @RealObject
        Camera camera;

        /**
         * A raw callback with no data comes first, then the JPEG, matching what IntruderManager
         * expects.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // A plain red image. The stored picture can then be checked by colour despite JPEG
            // loss.
            Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.RED);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            raw.onPictureTaken(null, camera);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    static void addFrontCamera() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera 0 faces front, so getFrontCameraId picks it.
        ShadowCamera.addCameraInfo(0, front);
    }


    void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel is the name the app list shows and searches.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }




    View childRow(MainActivityNavDrawer main, int group, int child) {
        ExpandableListView list = main.findViewById(R.id.ListView_Applications);
        // Builds a new row view from the adapter each time. Clicks go through that row's own
        // listeners.
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    @Test
    public void j1_firstStartSeedsDatabaseAndAsksForAPattern() {
        MainActivityNavDrawer main = launch(MainActivityNavDrawer.class);
        // On first start the main screen closes and asks for a pattern instead.
        assertTrue(main.isFinishing());
        Intent next = nextStarted();
        assertEquals(Activity_SecurityPattern.class.getName(), next.getComponent().getClassName());
        assertEquals("configurepassword", next.getStringExtra("whataction"));
        SQLiteDatabase db = openDb();
        assertTrue(new DB_Table_LockedApps().isAppLocked("com.android.settings", db));
        assertTrue(new DB_Table_LockedApps().isAppLocked("com.android.vending", db));
        db.close();
        // No password yet: the pattern reads as the "-1" placeholder.
        assertEquals("-1", new DBFunctions(app).getAppPassword("1"));
    }

    @Test
    public void j2_patternDrawnTwiceIsStored() {
        Activity_SecurityPattern screen = launch(Activity_SecurityPattern.class,
                new Intent(app, Activity_SecurityPattern.class).putExtra("whataction", "configurepassword"));
        PatternLockView pad = screen.findViewById(R.id.PatternLockViewControl);
        // No pattern exists, so there is no Authenticate step. The first drawing moves from step 0
        // to step 1.
        draw(pad, 0, 1, 2, 5);
        assertEquals(1, ((StepView) screen.findViewById(R.id.step_view)).getCurrentStep());
        draw(pad, 0, 1, 2, 5);
        // The pattern is stored as its dot text, unlike the PIN.
        assertEquals("0125", new DBFunctions(app).getAppPassword("1"));
        assertTrue(new DBFunctions(app).isAppPasswordConfigured("1"));
        assertTrue(screen.isFinishing());
        assertEquals(MainActivityNavDrawer.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void j3_pinIsChangedAfterTheOldOne() {
        configurePin("1111");
        Activity_securitycodes codes = launch(Activity_securitycodes.class);
        ListView rows = codes.findViewById(R.id.ListView_SecirityCodesTypes);
        // Row 0 opens the PIN screen, which is then launched with the captured intent.
        rows.performItemClick(null, 0, 0);
        Activity_SecurityPinCode screen = launch(Activity_SecurityPinCode.class, nextStarted());
        View action = screen.findViewById(R.id.Button_Action);
        // The old PIN, then the new one twice, each followed by the action button.
        type(screen, "1111");
        click(action);
        type(screen, "2468");
        click(action);
        type(screen, "2468");
        click(action);
        String stored = new DBFunctions(app).getAppPassword("2");
        assertFalse(stored.contains("2468"));
        assertTrue(DB_Table_Settings.isPasswordMatch("2468", stored));
        assertFalse(DB_Table_Settings.isPasswordMatch("1111", stored));
        assertTrue(new DBFunctions(app).isAppPasswordConfigured("2"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void j4_validEmailIsStoredAndShownInTheDrawer() {
        configurePattern("0125");
        Activity_UserProfile profile = launch(Activity_UserProfile.class);
        TextView email = profile.findViewById(R.id.EditText_EmailAddress);
        email.setText("not an address");
        click(profile.findViewById(R.id.Button_Save));
        // An invalid address shows this message and keeps the screen open.
        assertEquals(app.getString(R.string.userprofile_message_providevalidemailaddress), ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
        email.setText("owner@example.com");
        click(profile.findViewById(R.id.Button_Save));
        assertTrue(profile.isFinishing());
        MainActivityNavDrawer main = launch(MainActivityNavDrawer.class);
        assertEquals("owner@example.com", ((TextView) main.findViewById(R.id.TextView_UserEmail)).getText().toString());
    }

    @Test
    public void j5_tickedAppsAreLockedAndSearchFiltersByName() {
        configuredPhone();
        installApp("com.example.bank", "My Bank");
        installApp("com.example.chat", "Chat");
        MainActivityNavDrawer main = launch(MainActivityNavDrawer.class);
        ExpandableListAdapter adapter = ((ExpandableListView) main.findViewById(R.id.ListView_Applications)).getExpandableListAdapter();
        // Group 1 holds the installed apps. Group 0 holds the switch row.
        int userApps = adapter.getChildrenCount(1);
        int bank = -1;
        for (int i = 0; i < adapter.getChildrenCount(1); i++) {
            if (((secApplicaitonInfo) adapter.getChild(1, i)).getPackageinfo().packageName.equals("com.example.bank")) {
                bank = i;
            }
        }
        click(childRow(main, 1, bank).findViewById(R.id.CheckBox_Selected));
        assertTrue(new DBFunctions(app).getSavedApps().contains("com.example.bank"));

        // A fresh main screen shows whether the tick was stored.
        main = launch(MainActivityNavDrawer.class);
        adapter = ((ExpandableListView) main.findViewById(R.id.ListView_Applications)).getExpandableListAdapter();
        assertTrue(((CheckBox) childRow(main, 1, bank).findViewById(R.id.CheckBox_Selected)).isChecked());
        click(childRow(main, 1, bank).findViewById(R.id.CheckBox_Selected));
        assertFalse(new DBFunctions(app).getSavedApps().contains("com.example.bank"));

        SearchView search = main.findViewById(R.id.SearchView_AppSearch);
        // The search ignores case and matches inside the name, so "bAN" keeps only "My Bank".
        search.setQuery("bAN", false);
        adapter = ((ExpandableListView) main.findViewById(R.id.ListView_Applications)).getExpandableListAdapter();
        assertEquals(1, adapter.getChildrenCount(1));
        assertEquals("My Bank", ((secApplicaitonInfo) adapter.getChild(1, 0)).getAppName());
        // A query of only a space shows every app again.
        search.setQuery(" ", false);
        adapter = ((ExpandableListView) main.findViewById(R.id.ListView_Applications)).getExpandableListAdapter();
        assertEquals(userApps, adapter.getChildrenCount(1));
    }

    @Test
    public void j6_switchBoxStoresItsLock() {
        configuredPhone();
        MainActivityNavDrawer main = launch(MainActivityNavDrawer.class);
        // Group 0, child 0 is the row of switch boxes.
        click(childRow(main, 0, 0).findViewById(R.id.CheckBox_Switch_Wifi));
        assertTrue(DB_Table_Settings.App_Settings.SWITCH_WIFI);
        assertEquals(app.getString(R.string.message_wifi_is_locked), ShadowToast.getTextOfLatestToast());
        CheckBox gps = childRow(main, 0, 0).findViewById(R.id.CheckBox_Switch_GPS);
        // Two clicks lock GPS and then unlock it. The last message must be the unlock one.
        click(gps);
        click(gps);
        assertFalse(new DBFunctions(app).get_switch_general_gps());
        assertEquals(app.getString(R.string.message_gps_is_unlocked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j7_securityCodesSwitchModesAndFingerprint() {
        configurePattern("0125");
        // Each fingerprint condition is met: feature, hardware, one enrolled finger, secured
        // keyguard and permission.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        Activity_securitycodes codes = launch(Activity_securitycodes.class);
        ListView rows = codes.findViewById(R.id.ListView_SecirityCodesTypes);
        assertEquals(3, rows.getAdapter().getCount());

        // Row 1 opens the pattern screen.
        rows.performItemClick(null, 1, 1);
        assertEquals(Activity_SecurityPattern.class.getName(), nextStarted().getComponent().getClassName());

        Switch pinSwitch = rows.getAdapter().getView(0, null, rows).findViewById(R.id.Switch_OnOff);
        // With no PIN set, PIN mode is refused with a message and the mode stays "1".
        click(pinSwitch);
        assertEquals(app.getString(R.string.message_securitymode_pin_configure), ShadowToast.getTextOfLatestToast());
        assertEquals("1", DB_Table_Settings.App_Settings.SecurityMode);
        configurePin("4321");
        // Once a PIN exists, the same switch selects mode "2".
        click(rows.getAdapter().getView(0, null, rows).findViewById(R.id.Switch_OnOff));
        assertEquals("2", DB_Table_Settings.App_Settings.SecurityMode);

        // Each click on row 2 flips the fingerprint lock.
        rows.performItemClick(null, 2, 2);
        assertTrue(DB_Table_Settings.App_Settings.STATUS_FINGERPRINT_LOCK);
        rows.performItemClick(null, 2, 2);
        assertFalse(DB_Table_Settings.App_Settings.STATUS_FINGERPRINT_LOCK);
    }

    @Test
    public void j8_systemSettingsStoreAndHideTheLauncherEntry() {
        configuredPhone();
        Activity_SystemSettings screen = launch(Activity_SystemSettings.class);
        ListView rows = screen.findViewById(R.id.ListView_SystemSettings);
        // Row 0 turns the app lock off, row 3 hides the launcher entry, and row 2 locks the Play
        // Store.
        click(rows.getAdapter().getView(0, null, rows));
        assertFalse(new DBFunctions(app).isAppLockEnabled());
        click(rows.getAdapter().getView(3, null, rows));
        assertTrue(DB_Table_Settings.App_Settings.HIDE__ApplockSelf);
        // Hiding disables the main screen's component, which removes its launcher entry.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, MainActivityNavDrawer.class)));
        click(rows.getAdapter().getView(2, null, rows));
        SQLiteDatabase db = openDb();
        assertTrue(DB_Table_Settings.App_Settings.LOCK_Playstore);
        db.close();
    }

    @Test
    public void j9_arabicIsStoredAndTurnsScreensRightToLeft() {
        configuredPhone();
        launch(MainActivityNavDrawer.class);
        ActivityAppSettings settings = launch(ActivityAppSettings.class);
        ListView rows = settings.findViewById(R.id.ListView_SettingGroups);
        // Row 2 opens the language list. Item 1 there is Arabic.
        rows.performItemClick(null, 2, 2);
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        languages.getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("ar", readSetting("localize"));
        // Choosing Arabic also stores the right-to-left direction.
        assertEquals("rtl", readSetting("layoutdir"));
        Activity_SystemSettings screen = launch(Activity_SystemSettings.class);
        assertEquals(View.LAYOUT_DIRECTION_RTL, screen.findViewById(R.id.MainSystemSettingLayout).getLayoutDirection());
    }

    String readSetting(String key) {
        SQLiteDatabase db = openDb();
        android.database.Cursor cursor = db.rawQuery("select value from settings where key=?", new String[]{key});
        cursor.moveToFirst();
        String value = cursor.getString(0);
        cursor.close();
        db.close();
        return value;
    }

    @Test
    public void j10_lockedAppInFrontOpensTheLockScreen() throws Exception {
        configuredPhone();
        new DBFunctions(app).addApplication("com.example.bank");
        LockingService service = Robolectric.buildService(LockingService.class).create().get();
        // The service starts in the foreground with a notification titled with the app name.
        assertEquals(app.getString(R.string.app_name), shadowOf(service).getLastForegroundNotification()
                .extras.getString(Notification.EXTRA_TITLE));
        showInFront("com.example.bank");
        // The lock screen is started from another thread, so this waits for it.
        Intent lock = waitForStartedActivity();
        assertEquals(LoginAuthenticateActivity.class.getName(), lock.getComponent().getClassName());
        // whataction 8 asks for the app's code. The package names the app to release.
        assertEquals(8, lock.getIntExtra("whataction", -1));
        assertEquals("com.example.bank", lock.getStringExtra("package"));
    }

    @Test
    public void j11_rightCodeValidatesTheAppWrongCodeIsRefused() {
        configurePin("1234");
        // The app being guarded must be current for its validation to be recorded.
        AppWatcher.CurrentPackage.CurrentPackage = "com.example.bank";
        Intent intent = new Intent(app, LoginAuthenticateActivity.class).putExtra("whataction", 8).putExtra("package", "com.example.bank");
        LoginAuthenticateActivity lock = launch(LoginAuthenticateActivity.class, intent);
        // A wrong code clears the field and nothing is validated.
        type(lock, "9999");
        assertEquals("", ((TextView) lock.findViewById(R.id.password)).getText().toString());
        assertFalse(AppWatcher.CurrentPackage.isValidated());
        assertFalse(lock.isFinishing());
        // The code is checked as soon as four digits are typed, with no button press.
        type(lock, "1234");
        assertTrue(AppWatcher.CurrentPackage.isValidated());
        assertTrue(lock.isFinishing());
    }

    @Test
    @Config(shadows = ShadowJpegCamera.class)
    public void j12_wrongCodeRecordsAnIntruderShownInTheList() throws Exception {
        // A front camera must exist, or no picture is attempted.
        addFrontCamera();
        configurePin("1234");
        LoginAuthenticateActivity lock = launch(LoginAuthenticateActivity.class,
                new Intent(app, LoginAuthenticateActivity.class).putExtra("whataction", 8));
        type(lock, "0000");
        List<Intruder> intruders = null;
        // The picture is stored on another thread. This polls for up to about 3 s.
        for (int i = 0; i < 300; i++) {
            SQLiteDatabase db = openDb();
            intruders = new DB_Table_Intruders().getIntrudersList(db);
            db.close();
            if (!intruders.isEmpty()) {
                break;
            }
            Thread.sleep(10);
        }
        assertEquals(1, intruders.size());
        // convert yields a 100-pixel-wide image, so (50, 50) is near its middle. The colour bounds
        // allow for JPEG loss.
        int pixel = ImageUtil.convert(intruders.get(0).FRONT_PICTURE).getPixel(50, 50);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60);
        Activity_Intruders list = launch(Activity_Intruders.class);
        ListView rows = list.findViewById(R.id.ListView_Intruders);
        assertEquals(intruders.get(0).TIME, ((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.TextView_IntruderTime)).getText().toString());
    }

    @Test
    public void j13_lockedWifiSwitchIsUndoneUntilTheCode() {
        configurePin("1234");
        // Wi-Fi is locked, so a Wi-Fi connection must be undone.
        setSetting("switch_wifi", "1");
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // A connected Wi-Fi broadcast. The lock turns Wi-Fi off and asks for the code with
        // whataction 1.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        idle();
        WifiManager wifi = app.getSystemService(WifiManager.class);
        assertFalse(wifi.isWifiEnabled());
        Intent lock = nextStarted();
        assertEquals(1, lock.getIntExtra("whataction", -1));
        // The right code turns Wi-Fi back on.
        type(launch(LoginAuthenticateActivity.class, lock), "1234");
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void j14_usageAccessIsAskedThenTheServiceStarts() {
        configuredPhone();
        MainActivityNavDrawer main = launch(MainActivityNavDrawer.class);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the prompt opens the system's usage access settings.
        click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        // Once usage access is granted, the locking service starts.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        idle();
        assertEquals(LockingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void j15_drawerItemsOpenTheirScreens() {
        configuredPhone();
        MainActivityNavDrawer main = launch(MainActivityNavDrawer.class);
        ViewGroup drawer = main.findViewById(R.id.nav_view);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The toolbar's ImageButton is the drawer toggle.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                click(toolbar.getChildAt(i));
            }
        }
        assertEquals(View.VISIBLE, drawer.getVisibility());
        String[] opened = new String[6];
        for (int i = 0; i < 6; i++) {
            // Child 0 is skipped. The six items follow from child 1.
            click(drawer.getChildAt(i + 1));
            Intent intent = shadowOf(main).getNextStartedActivity();
            // Items that leave the app carry an action instead of a component.
            opened[i] = intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction();
        }
        assertEquals(".ActivityAppSettings", opened[0]);
        assertEquals(Intent.ACTION_VIEW, opened[1]);
        assertEquals(".ContactusActivity", opened[2]);
        assertEquals(".AboutActivity", opened[3]);
        assertEquals(Intent.ACTION_SEND, opened[4]);
        assertEquals(".Activity_Intruders", opened[5]);

        ContactusActivity contact = launch(ContactusActivity.class);
        ((TextView) contact.findViewById(R.id.EditText_ContactusName)).setText("Ann");
        ((TextView) contact.findViewById(R.id.EditText_Email)).setText("ann@example.com");
        ((TextView) contact.findViewById(R.id.EditText_Message)).setText("Hello");
        click(contact.findViewById(R.id.Button_Submit));
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The message is built as the name, the email, a blank line, then the text.
        assertEquals("Ann\nann@example.com\n\nHello", email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    @Test
    public void j16_libraryCallsWorkOnARealDatabase() throws Exception {
        DBFunctions functions = new DBFunctions(app);
        assertTrue(functions.addApplication("com.example.bank"));
        assertTrue(functions.getSavedApps().contains("com.example.bank"));
        assertTrue(functions.removeApplication("com.example.bank"));
        assertFalse(functions.getSavedApps().contains("com.example.bank"));
        assertTrue(functions.isAppLockEnabled());
        functions.setAppLockEnabled(false);
        assertFalse(functions.isAppLockEnabled());
        // Permission is reported only once usage statistics are present.
        assertFalse(ProcessContoler.hasUsageStatsPermission(app));
        showInFront("com.example.bank");
        assertTrue(ProcessContoler.hasUsageStatsPermission(app));
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // A string round trip gives an image 100 pixels wide, even from a 4-pixel source.
        assertEquals(100, ImageUtil.convert(ImageUtil.convert(red)).getWidth());
    }
}
