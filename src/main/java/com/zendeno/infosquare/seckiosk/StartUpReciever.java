/*
 * Starts LockingService when the device finishes booting or the user unlocks the screen, and shows
 * a toast saying the locker started.
 */
package com.zendeno.infosquare.seckiosk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class StartUpReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            Log.e("mReciever", "action: " + action);

            // A null action makes the switch throw. That exception is caught and logged, along with
            // any other, such as a refused service start.
            switch (action) {
                case Intent.ACTION_BOOT_COMPLETED:
                    startService(context, "ACTION_BOOT_COMPLETED");
                    break;
                case Intent.ACTION_USER_PRESENT:
                    startService(context, "ACTION_USER_PRESENT");
                    break;
            }
        } catch (Exception ex) {
            Log.e("mReciever", "App Locker not started", ex);
        }
    }

    /**
     * Each call asks the system to start LockingService; if it is already running, it simply
     * receives another start and the toast shows again.
     */
    private void startService(Context context, String res) {
        Intent intent = new Intent(context, LockingService.class);
        context.startService(intent);
        Toast.makeText(context, "App Locker Started.", Toast.LENGTH_LONG).show();
    }
}
