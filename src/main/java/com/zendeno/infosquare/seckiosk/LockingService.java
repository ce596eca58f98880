/*
 * Runs as a background service that watches which app is in front and opens the login screen when
 * the watcher asks for it. On Android O and later it first posts a foreground notification. Then
 * begin builds an AppWatcher, registers a listener that starts LoginAuthenticateActivity or shows
 * toasts, and starts the watcher. A failed start, an exception, stopService and onDestroy all go
 * through onTaskRemoved, which starts the service again. onStartCommand returns START_STICKY, so
 * the system also recreates the service after killing it.
 */
package com.zendeno.infosquare.seckiosk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.zendeno.infosquare.smartcore.ActionEvent;
import com.zendeno.infosquare.smartcore.AppWatcher;
import com.zendeno.infosquare.smartcore.SM_Globels;

public class LockingService extends Service {
    /**
     * Static, so there is one watcher for the class; each call to begin replaces it.
     */
    static AppWatcher appwatcher;
    /**
     * Passed to the AppWatcher when it is created, so the watcher gets whatever value this holds
     * at the moment begin runs.
     */
    public static  Handler CurrentAppHandler;
    Intent rootIntent=null;
    @Override
    public void onCreate() {
        super.onCreate();
        // From Android O, a service started with startForegroundService has to call
        // startForeground soon after, so the notification is posted before the watcher starts.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            startForgroundService(new Intent());
        }
        begin();
    }

    private void begin() {
        try {

                int osbuild = Build.VERSION.SDK_INT;
                // The watcher receives the application context, the handler, the SDK level and
                // this app's package name.
                appwatcher = new AppWatcher(getApplicationContext(), CurrentAppHandler, osbuild, "com.zendeno.infosquare.seckiosk");
                appwatcher.init();
                appwatcher.setOnActionStartEventListener(new ActionEvent() {
                    @Override
                    public void onActionStartActivity(int watcherAction,int whatAction, String packageName, boolean isSelfActivity,boolean isPasswordConfigured) {

                        // Only ACTIVITY_LOGIN is handled; any other watcher action is ignored.
                        switch (watcherAction) {
                            // Login screen requested
                            case SM_Globels.ACTIVITY_LOGIN:
                                try {
                                    Context mcontext = getApplicationContext();
                                    Intent launchIntent = new Intent(mcontext, LoginAuthenticateActivity.class);
                                    // Both branches set NEW_TASK, because a service has no
                                    // activity task to start into. When the front app is not this
                                    // one, the HOME category is added as well.
                                    if (!isSelfActivity) {
                                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        launchIntent.addCategory("android.intent.category.HOME");
                                    }
                                    else {
                                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    // The extras pass the watcher's action code and the package
                                    // that triggered the lock on to the login screen.
                                    launchIntent.putExtra("whataction",whatAction);
                                    launchIntent.putExtra("package", packageName);
                                    mcontext.startActivity(launchIntent);
                                } catch (Exception ex) {
                                    Log.e("Exception", "[LockingService.begin.case.Activity_login] " + ex.toString());
                                }
                                break;
                        }


                    }

                    @Override
                    public void onMessageRecieve(String message) {
                        try{Toast.makeText(getApplicationContext(),message, Toast.LENGTH_SHORT).show();}
                        catch(Exception ex){
                            Log.e("Exception","[LockingService.begin.onMessageRecieve] "+ex.toString());}}
                });
                // A false return is handled the same way as an exception: the service asks to be
                // started again.
                if (!appwatcher.start()) {
                    onTaskRemoved(rootIntent);
                }
        }
        catch(Exception ex){
            Log.e("Exception","[LockingService.begin] "+ex.toString());
            onTaskRemoved(rootIntent);
        }
    }

    @Override
    public boolean stopService(Intent name) {
        // Asks for a fresh start through onTaskRemoved before passing the stop on.
        onTaskRemoved(null);
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every destroy starts the service again, so it comes back after being stopped.
        onTaskRemoved(null);
    }
    private void startForgroundService(Intent mainIntent){
        final PendingIntent pendingintent = PendingIntent.getActivity(this, 0, mainIntent,0);
        final NotificationManager notificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id links the notification built below to the channel created on Android O
        // and later.
        final String CHANNEL_ID = "applocker_channel_01";
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "App Locker",
                    NotificationManager.IMPORTANCE_MAX);
            channel.setDescription(getResources().getString(R.string.app_name));
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder=new NotificationCompat.Builder(this,CHANNEL_ID);
        NotificationCompat.BigTextStyle bigTextStyle=new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(getResources().getString(R.string.app_name));
        bigTextStyle.bigText(getResources().getString(R.string.notificationdescription));
        builder
                .setAutoCancel(false)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.launch_icon)
                .setTicker("Hearty365")
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.notificationdescription))
                .setContentInfo(getResources().getString(R.string.notificationdescription))
                .setStyle(bigTextStyle)
                .setFullScreenIntent(pendingintent,false)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.launch_icon));
        // The action button opens MainActivityNavDrawer with the action string "settings".
        Intent resultIntent = new Intent(this, MainActivityNavDrawer.class);
        resultIntent.setAction("settings");
        PendingIntent settingsActivityIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);
        builder.addAction(new NotificationCompat.Action(R.drawable.launch_icon, getResources().getString(R.string.nav_settings), settingsActivityIntent));
        // startForeground needs a non-zero notification id, and the notification stays shown while
        // the service runs in the foreground.
        startForeground(1,builder.build());
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try{
            // The restart intent names this service explicitly. On Android O and later it goes
            // through startForegroundService, which onCreate answers by calling startForeground.
            Intent restartServiceIntent = new Intent(LockingService.this, LockingService.class);
            restartServiceIntent.setPackage(getPackageName());
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                startForegroundService(restartServiceIntent);
            }
            else{
                startService(restartServiceIntent);
            }
            // The superclass call is made only when an intent is given.
            if(rootIntent!=null) {
                super.onTaskRemoved(rootIntent);
            }
        }
        catch(Exception ex){
            Log.e("Exception","[LockingService.onTaskRemoved] "+ex.toString());
        }
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        try{
            Log.e("Service:","Rebind");
        }
        catch(Exception ex){

        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered: onBind returns null, so clients can only start the service.
        try{
            Log.e("Service:","onBind");
        }
        catch(Exception ex) {
        }
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, without
        // redelivering the last intent.
        return Service.START_STICKY;
    }

}
