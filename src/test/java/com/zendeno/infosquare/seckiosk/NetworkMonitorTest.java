package com.zendeno.infosquare.seckiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

/** MyNetworkMonitor blocking the user's toggles while letting its own echoes through. */
public class NetworkMonitorTest extends AppTestBase {

    /**
     * Builds the Wi-Fi state broadcast with the detailed state matched to the plain one.
     */
    void wifiBecomes(NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                        ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        idle();
    }

    @Test
    public void lockedWifiIsBlockedBothWaysAndItsOwnEchoPasses() {
        configurePin("1234");
        setSetting("switch_wifi", "1");
        WifiManager wifi = app.getSystemService(WifiManager.class);
        // With the switch locked, a connect is reverted and the lock screen is asked for action 1.
        wifiBecomes(NetworkInfo.State.CONNECTED);
        assertFalse(wifi.isWifiEnabled());
        assertEquals(1, nextStarted().getIntExtra("whataction", -1));
        // The disconnect caused by that revert must not start a second lock screen.
        wifiBecomes(NetworkInfo.State.DISCONNECTED);
        assertNull(nextStarted());
        assertFalse(wifi.isWifiEnabled());

        // A disconnect by the user is reverted the other way and asks for action 2.
        wifiBecomes(NetworkInfo.State.DISCONNECTED);
        assertTrue(wifi.isWifiEnabled());
        assertEquals(2, nextStarted().getIntExtra("whataction", -1));
        wifiBecomes(NetworkInfo.State.CONNECTED);
        assertNull(nextStarted());

        // This is the flag the lock screen sets after the right code. It lets exactly one event
        // through and is then cleared, so later events are checked again.
        MyNetworkMonitor.ignoreCurrentStack = true;
        wifiBecomes(NetworkInfo.State.CONNECTED);
        assertNull(nextStarted());
        assertTrue(wifi.isWifiEnabled());
        assertFalse(MyNetworkMonitor.ignoreCurrentStack);
    }

    @Test
    public void unlockedSwitchesLetChangesThrough() {
        configurePin("1234");
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        wifiBecomes(NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle();
        assertNull(nextStarted());
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void lockedBluetoothIsTurnedBackOffEachTimeAndItsEchoPasses() {
        configurePin("1234");
        setSetting("switch_bluetooth", "1");
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        bluetooth.enable();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle();
        assertFalse(bluetooth.isEnabled());
        assertEquals(3, nextStarted().getIntExtra("whataction", -1));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle();
        assertNull(nextStarted());
        assertFalse(bluetooth.isEnabled());

        // Blocking once grants no lasting exemption; a second enable is turned off again.
        bluetooth.enable();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle();
        assertFalse(bluetooth.isEnabled());
        assertEquals(3, nextStarted().getIntExtra("whataction", -1));
    }

    @Test
    public void lockedGpsIsTurnedOffAndTheLockScreenAsksForIt() {
        configurePin("1234");
        setSetting("switch_gps", "1");
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        app.sendBroadcast(new Intent("android.location.GPS_ENABLED_CHANGE"));
        idle();
        assertEquals(7, nextStarted().getIntExtra("whataction", -1));
        // Index 1, because index 0 is the broadcast sent just above.
        Intent turnOff = shadowOf(app).getBroadcastIntents().get(1);
        assertEquals("android.location.GPS_ENABLED_CHANGE", turnOff.getAction());
        assertFalse(turnOff.getBooleanExtra("enabled", true));
        assertNull(nextStarted());
        assertEquals(0, MyNetworkMonitor.GPS_MessageCount);
    }
}
