package com.zendeno.infosquare.seckiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;

import app.test.com.applockerdb.DB_Table_Settings;

import com.andrognito.patternlockview.PatternLockView;
import com.zendeno.infosquare.smartcore.AppWatcher;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** The lock screen on each action that its callers send, with right and wrong codes. */
public class LoginAuthenticateTest extends AppTestBase {

    /**
     * Opens the lock screen with the action code under "whataction" and the target package under
     * "package". Codes used here: 1 Wi-Fi on, 2 Wi-Fi off, 3 Bluetooth on, 4 Bluetooth off, 5
     * airplane on, 6 airplane off, 7 GPS, 8 app.
     */
    LoginAuthenticateActivity lock(int whataction, String packageName) {
        return launch(LoginAuthenticateActivity.class, new Intent(app, LoginAuthenticateActivity.class)
                .putExtra("whataction", whataction).putExtra("package", packageName));
    }

    @Test
    public void wifiActionsApplyOnlyAfterTheRightCode() {
        configurePin("1234");
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(false);
        LoginAuthenticateActivity screen = lock(1, "");
        // A wrong code must leave Wi-Fi off, keep the screen open and leave the monitor's ignore
        // flag unset.
        type(screen, "4321");
        assertFalse(wifi.isWifiEnabled());
        assertFalse(screen.isFinishing());
        assertFalse(MyNetworkMonitor.ignoreCurrentStack);
        // The right code turns Wi-Fi on and also sets ignoreCurrentStack, so the monitor lets the
        // broadcast caused by this change through instead of blocking it.
        type(screen, "1234");
        assertTrue(wifi.isWifiEnabled());
        assertTrue(MyNetworkMonitor.ignoreCurrentStack);
        assertTrue(screen.isFinishing());

        // Action 2 applies the opposite change, turning Wi-Fi back off.
        type(lock(2, ""), "1234");
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void bluetoothAndAirplaneActionsApplyOnlyAfterTheRightCode() {
        configurePin("1234");
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        bluetooth.disable();
        LoginAuthenticateActivity screen = lock(3, "");
        type(screen, "0000");
        assertFalse(bluetooth.isEnabled());
        type(screen, "1234");
        assertTrue(bluetooth.isEnabled());
        assertTrue(MyNetworkMonitor.bluetooth_ignoreCurrentStack);

        type(lock(4, ""), "1234");
        assertFalse(bluetooth.isEnabled());

        // Turning airplane mode on also leaves Bluetooth off.
        type(lock(5, ""), "1234");
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0));
        assertFalse(bluetooth.isEnabled());
        // The default here is 1, so this passes only if the setting was actually written as 0, not
        // merely absent.
        type(lock(6, ""), "1234");
        assertEquals(0, Settings.Global.getInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1));
    }

    @Test
    public void gpsActionAsksForGpsAfterTheRightCode() {
        configurePin("1234");
        LoginAuthenticateActivity screen = lock(7, "");
        type(screen, "1111");
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        type(screen, "1234");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("android.location.GPS_ENABLED_CHANGE", sent.get(0).getAction());
        assertTrue(sent.get(0).getBooleanExtra("enabled", false));
        assertTrue(MyNetworkMonitor.GPS_ignoreCurrentStack);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void appActionValidatesOnlyThePackageBeingWatched() {
        configurePin("1234");
        // The watched package differs from the one passed to the screen.
        AppWatcher.CurrentPackage.CurrentPackage = "com.example.notes";
        LoginAuthenticateActivity screen = lock(8, "com.example.bank");
        // The right code still closes the screen but validates nothing, because the package does
        // not match.
        type(screen, "1234");
        assertTrue(screen.isFinishing());
        assertFalse(AppWatcher.CurrentPackage.isValidated());
    }

    @Test
    public void patternModeComparesTheDrawnPattern() {
        // A pattern is stored as the dot indices in order, so drawing 0, 1, 2, 5 gives "0125".
        configurePattern("0125");
        AppWatcher.CurrentPackage.CurrentPackage = "com.example.bank";
        LoginAuthenticateActivity screen = lock(8, "com.example.bank");
        PatternLockView pad = screen.findViewById(R.id.PatternLockViewControl);
        // A matching prefix that is one dot short must not unlock.
        draw(pad, 0, 1, 2);
        assertFalse(AppWatcher.CurrentPackage.isValidated());
        draw(pad, 0, 1, 2, 5);
        assertTrue(AppWatcher.CurrentPackage.isValidated());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unhideButtonWithTheCodeShowsTheLauncherEntryAgain() {
        configurePin("1234");
        ComponentName launcher = new ComponentName(app, MainActivityNavDrawer.class);
        // The launcher entry is disabled, but app_hide_applockself is not set, so the unhide
        // button stays gone.
        app.getPackageManager().setComponentEnabledSetting(launcher, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        LoginAuthenticateActivity screen = lock(8, "com.example.bank");
        assertEquals(View.GONE, screen.findViewById(R.id.ImageButton_MainApp).getVisibility());

        setSetting("app_hide_applockself", "1");
        screen = lock(8, "com.example.bank");
        click(screen.findViewById(R.id.ImageButton_MainApp));
        // Confirming the dialog is not enough; the code must still be entered before the entry is
        // re-enabled.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        type(screen, "1234");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(launcher));
        assertEquals(app.getString(R.string.authenticatescreen_message_applocker_visible_successfuly), ShadowToast.getTextOfLatestToast());
        // Reloads from the database, so this checks the stored hide flag was cleared, not only the
        // in-memory one.
        new DB_Table_Settings().loadSettings(openDb());
        assertFalse(DB_Table_Settings.App_Settings.HIDE__ApplockSelf);
    }

    @Test
    public void acceptedFingerUnlocksAndARejectedOneIsRefused() {
        configurePin("1234");
        // Each of these is set up so the fingerprint area is shown: the setting, the feature,
        // detected hardware, an enrolled finger, a secure keyguard and the permission.
        setSetting("fingerprintlock", "1");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(app).grantPermissions(android.Manifest.permission.USE_FINGERPRINT);
        AppWatcher.CurrentPackage.CurrentPackage = "com.example.bank";
        LoginAuthenticateActivity screen = lock(8, "com.example.bank");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Area_Fingerprint).getVisibility());

        // A rejected finger shows a toast and validates nothing, leaving the screen usable for a
        // retry.
        sensor.authenticationFails();
        idle();
        assertEquals(app.getString(R.string.securitycode_fingerprint_invalidorwrongfinger), ShadowToast.getTextOfLatestToast());
        assertFalse(AppWatcher.CurrentPackage.isValidated());
        sensor.authenticationSucceeds();
        idle();
        assertTrue(AppWatcher.CurrentPackage.isValidated());
        assertTrue(screen.isFinishing());
    }
}
