/*
 * Watches Wi-Fi network state, Bluetooth adapter state, the GPS_ENABLED_CHANGE broadcast and
 * airplane-mode changes, and handles each only while its switch read through DBFunctions is on.
 * For Wi-Fi and Bluetooth, a user's change in either direction is reversed, and for GPS only
 * enabling is. Each reversal opens LoginAuthenticateActivity with a whataction code naming the
 * event. Reversing a change raises another broadcast, so public static flags carry state between
 * calls. An isSeckKiosk flag marks that the next event is this receiver's own echo, and an
 * ignoreCurrentStack flag, when set, swallows one event. Static helpers read and write the
 * airplane-mode setting and send GPS toggle broadcasts.
 */
package com.zendeno.infosquare.seckiosk;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import app.test.com.applockerdb.DBFunctions;

import com.zendeno.infosquare.smartcore.SM_Globels;

public class MyNetworkMonitor extends BroadcastReceiver {
    /**
     * All state is static, so it outlives any single receiver instance and is shared with any
     * other code that reads or sets these public fields.
     */
    public static boolean isSeckKiosk = false, bluetooth_isSeckKiosk = false, AirPlane_isSeckKiosk = false, AirPlane_ignoreCurrentStack = false, GPS_isSeckKiosk = false, GPS_ignoreCurrentStack = false;
    public static boolean ignoreCurrentStack = false, bluetooth_ignoreCurrentStack = false;
    /**
     * Flips between 0 and 1 on each GPS broadcast the switch lets through, so only the 1st, 3rd,
     * 5th and later odd broadcasts are acted on.
     */
    public static int GPS_MessageCount=0;
    /**
     * Once isDevicehas_WIFIArraywifi is set, it is never cleared here, and isFirstDisconnect then
     * makes every second DISCONNECTED event a no-op.
     */
    public static boolean isDevicehas_WIFIArraywifi = false, isFirstDisconnect = false;
    public static boolean AirPlane_isFirstDisconnect = false, bluetooth_isFirstDisconnect = false, GPS_isFirstDisconnect = false;
    /**
     * Matched against the lowercased text of NetworkInfo, so it must itself stay lowercase to ever
     * match.
     */
    public static String gWifiType = "wifi[] - wifi";

    public MyNetworkMonitor() {
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because a receiver's Context is not an Activity; the
     * reason for the login travels in the "whataction" extra.
     */
    public void initiateActivity(Context ctx, Intent intent, int WhatAction) {
        Intent homeIntent = new Intent(ctx, LoginAuthenticateActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.putExtra("whataction", WhatAction);
        ctx.startActivity(homeIntent);
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        Log.e("BroadCastReciever", "something recieved");
        // A fresh DBFunctions is built per broadcast, and each branch reads its own on/off switch
        // from it before doing anything.
        DBFunctions dbFunctions = new DBFunctions(ctx);
        String action = intent.getAction();
        if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {

		/*
         * WIFI SETTING CODE START FROM HERE***************************************************
		 */
            boolean wifi_status = dbFunctions.get_switch_general_wifi();


            // With the Wi-Fi switch off, events are dropped without touching any flag, so stale
            // flags remain for when it is switched back on.
            if (!wifi_status) {
                return;
            }

            Bundle extras = intent.getExtras();
            if (extras == null)
                return;

            NetworkInfo info = (NetworkInfo) extras.get(WifiManager.EXTRA_NETWORK_INFO);
            // A state change without NetworkInfo resets the disconnect pairing, so the next
            // DISCONNECTED is acted on.
            if (info == null) {
                isFirstDisconnect = false;
                return;
            }


            if (info.getType() == ConnectivityManager.TYPE_WIFI) {

                // The text is lowercased so the gWifiType match does not depend on case.
                String WifiStatus = info.toString().toLowerCase();
                if (WifiStatus.contains(gWifiType)) {
                    isDevicehas_WIFIArraywifi = true;
                }
                WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
                State state = info.getState();

                if (state == State.CONNECTED) {

                    // Example: the user connects with the flag false, so the flag is set, Wi-Fi is
                    // disabled and login opens with the connect code; the DISCONNECTED caused by
                    // that disable finds the flag set and only clears it.
                    if (!isSeckKiosk) {
                        // A pending ignore request consumes this one connect event, so the
                        // connection stays up and no login opens.
                        if (ignoreCurrentStack) {
                            ignoreCurrentStack = false;
                            return;
                        }
                        isSeckKiosk = true;
                        wm.setWifiEnabled(false);
                        initiateActivity(ctx, intent, SM_Globels.WHATACTION_CONNECT);
                    } else {
                        isSeckKiosk = false;
                    }
                    // This log also runs when the flag was only cleared and nothing was blocked.
                    Log.e("Action", "Connecting step taken, Blocked buy secKiosk, Disconnected");
                } else if (state == State.DISCONNECTED) {

                    // Example on a device whose NetworkInfo text matches gWifiType: the first
                    // DISCONNECTED sets isFirstDisconnect and is handled, and the second only
                    // clears it.
                    if (!isFirstDisconnect) {
                        if (isDevicehas_WIFIArraywifi) {
                            isFirstDisconnect = true;
                        }
                        if (ignoreCurrentStack) {
                            ignoreCurrentStack = false;
                            return;
                        }
                        if (!isSeckKiosk) {
                            isSeckKiosk = true;
                            // Re-enables Wi-Fi to undo the user's disconnect; the CONNECTED that
                            // follows finds the flag set and only clears it.
                            wm.setWifiEnabled(true);
                            initiateActivity(ctx, intent, SM_Globels.WHATACTION_DISCONNECT);
                        } else {
                            isSeckKiosk = false;
                        }
                        Log.e("Action", "Disconnecting step taken, Blocked buy secKiosk, Connected");
                    } else {
                        isFirstDisconnect = false;
                    }
                }
            }

        } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
		/*
         * Bluetooth Setting start from here ***************************************************
		 */

            boolean bluetooth_status = dbFunctions.get_switch_general_bluetooth();

            if (!bluetooth_status) {
                return;
            }
            // A missing extra yields BluetoothAdapter.ERROR, which matches no case and is ignored.
            int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (bluetoothState) {
                case BluetoothAdapter.STATE_OFF: {
                    // Here the ignore flag is tested before bluetooth_isSeckKiosk, so a pending
                    // ignore swallows this OFF whatever that flag holds.
                    if (bluetooth_ignoreCurrentStack) {
                        bluetooth_ignoreCurrentStack = false;
                        return;
                    }
                    // As in the ON case, a STATE_OFF that finds the flag set is the echo of this
                    // receiver's own disable and only clears the flag.
                    if (!bluetooth_isSeckKiosk) {
                        bluetooth_isSeckKiosk = true;
                        // Re-enabling raises TURNING_ON and then ON, and that ON finds the flag
                        // set and only clears it.
                        BluetoothAdapter.getDefaultAdapter().enable();
                        initiateActivity(ctx, intent, SM_Globels.WHATACTION_DISCONNECT_BLUETOOTH);
                    } else {
                        bluetooth_isSeckKiosk = false;
                    }
                }
                break;
                case BluetoothAdapter.STATE_TURNING_ON: {
                    // The transitional states only show a toast and change no flag.
                    Toast.makeText(ctx, "Turning Bluetooth on...", Toast.LENGTH_SHORT).show();
                }
                break;
                case BluetoothAdapter.STATE_ON: {
                    // User turned Bluetooth on: switch it off and require login. The later
                    // STATE_OFF sees the flag set, does not re-enable and clears the flag.
                    if (!bluetooth_isSeckKiosk) {
                        if (bluetooth_ignoreCurrentStack) {
                            bluetooth_ignoreCurrentStack = false;
                            return;
                        }
                        bluetooth_isSeckKiosk = true;
                        BluetoothAdapter.getDefaultAdapter().disable();
                        // The sleep runs on the thread delivering onReceive and holds back the
                        // login screen by one second.
                        try {
                            Thread.sleep(1000);// Gives the adapter time to turn off
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        initiateActivity(ctx, intent, SM_Globels.WHATACTION_CONNECT_BLUETOOTH);
                    } else {
                        bluetooth_isSeckKiosk = false;
                    }
                }
                break;
                case BluetoothAdapter.STATE_TURNING_OFF: {
                    Toast.makeText(ctx, "Turning Bluetooth off...", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
        else if (action.equals("android.location.GPS_ENABLED_CHANGE")) {
		/*
		 * Location Setting start ***************************************************
		 */

            boolean location_status = dbFunctions.get_switch_general_gps();

            if (!location_status) {
                return;
            }
            // GPS state is read from LocationManager at this moment, not from the broadcast's
            // extras.
            boolean gpsStatus = isGPSEnabled(ctx);
            // Example: count 0 with GPS on and the flag false sets the flag, turns GPS off and
            // opens login, then count becomes 1, so the next broadcast only resets it to 0.
            if (GPS_MessageCount == 0) {
                if (gpsStatus) {
                    if (!GPS_isSeckKiosk) {
                        if (GPS_ignoreCurrentStack) {
                            GPS_ignoreCurrentStack = false;
                            return;
                        }
                        GPS_isSeckKiosk = true;
                        Toast.makeText(ctx, "Tried to enable GPS, now Disabled", Toast.LENGTH_SHORT).show();
                        // turnGPSOff sends the same action this branch listens for, so that
                        // broadcast comes back through here and is subject to the counter.
                        turnGPSOff(ctx);
                        try {
                            Thread.sleep(1000);// Gives GPS time to turn off
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        initiateActivity(ctx, intent, SM_Globels.WHATACTION_CONNECT_GPS);
                    } else {
                        // A GPS-on event that finds the flag set only clears it; GPS-off events
                        // with count 0 change nothing but the counter.
                        GPS_isSeckKiosk = false;
                    }

                }
                GPS_MessageCount++;
            } else {
                GPS_MessageCount = 0;
            }
        }
        else if (action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {

		/*
		 * AirPlane Mode Code Start ***************************************************
		 *
		 */
            boolean airplane_status = dbFunctions.get_switch_general_airplane();

            if (!airplane_status) {
                return;
            }
            // Airplane mode is never reversed here; only a toast chosen by the current setting is
            // shown.
            if (!isAirplaneModeOn(ctx)) {
                Toast.makeText(ctx, "AirPlane Mode Opened", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ctx, "AirPlane Mode Closed", Toast.LENGTH_SHORT).show();
            }

        }
    }






    /**
     * Check if airplane mode on or off
     *
     * @return true if enabled.
     */
    private static boolean isAirplaneModeOn(Context context) {

        // From API 17 the flag lives in Settings.Global, and before that in Settings.System; a
        // missing value defaults to 0 and reads as off.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ?

                Settings.Global.getInt(context.getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON, 0) != 0 :

                Settings.System.getInt(context.getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, 0) != 0;

    }

    /**
     * Writes the airplane mode setting
     */
    public static void setSettings(final Context context, int value) {

        // Writes to the same store that isAirplaneModeOn reads, and any nonzero value reads back
        // as on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, value);

        else
            Settings.Global.putInt(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, value);

    }

    // **** GPS CODE START FROM HERE ***********************************************************//////////////////////////////////////////////////////////////
    public boolean isGPSEnabled(Context mContext) {
        // Reports only the GPS provider; other location providers are not considered.
        LocationManager lm = (LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);
        return lm
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void turnGPSOff(Context context) {
        try {
            // Broadcasts the GPS_ENABLED_CHANGE action with "enabled" false, and any exception
            // from sending is logged at info level.
            Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
            intent.putExtra("enabled", false);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Log.i("Error", e.toString());
        }
    }

    /**
     * Same broadcast as turnGPSOff with "enabled" true, but static, so it can be called without a
     * receiver instance.
     */
    public static void turnGPSon(Context context) {
        try {
            Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
            intent.putExtra("enabled", true);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Log.i("Error", e.toString());
        }
    }
}
