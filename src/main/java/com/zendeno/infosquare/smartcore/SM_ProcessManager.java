/*
 * Polls which app is in front and reports, as a WATCH_ code, when this app or a package from the
 * watch list newly comes up. The last reported app and whether its prompt was validated or
 * cancelled live in static fields, shared by every instance and by setToDefault; only the
 * password-screen flag is per instance. Callers supply packages through updateWatchList, record
 * outcomes with setActionValidated or setActionCancled, and call
 * isAnyAppCameToForegroundFromWatchList on each poll. Newer systems read the front app from usage
 * stats, which need usage access; older ones read the top running task.
 */
package com.zendeno.infosquare.smartcore;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class SM_ProcessManager {

    /**
     * Package treated as this app itself; seeing it in front yields WATCH_SUCCESS_SELF instead of
     * a watch-list match.
     */
    public static final String MY_APP_PACKAGE = "com.zendeno.infosquare.seckiosk";
    /**
     * Foreground check results: nothing new, a watched app newly in front, this app newly in
     * front, or usage access not yet granted.
     */
    public static final int WATCH_NILL = 0;
    public static final int WATCH_SUCCESS = 1;
    public static final int WATCH_SUCCESS_SELF = 2;
    public static final int WATCH_USAGE_PERMISSION_WAITING = 3;

    /**
     * Replaced wholesale by updateWatchList, so the caller's list object is the one scanned;
     * matching uses exact package-name equality.
     */
    private static ArrayList<String> WatchAppList = new ArrayList<String>();
    /**
     * Package last reported; a report happens only when the front app differs from this, so one
     * app is not reported on every poll.
     */
    public static String CurrentActiveApp = "";
    public static boolean ActionValidated = false;
    public static boolean ActionCancled = false;
    /**
     * Per instance, unlike the fields above; while true the foreground check does nothing and
     * returns WATCH_NILL.
     */
    public boolean isInValidationPasswordEntryScreen = false;

    public static void updateWatchList(ArrayList<String> arrayList) {
        WatchAppList = arrayList;
    }


    /**
     * Clears the shared state, so the next poll treats whatever app is in front as new and reports
     * it again if it is watched.
     */
    public static void setToDefault() {
        CurrentActiveApp = "";
        ActionValidated = false;
        ActionCancled = false;
    }

    public boolean isInValidationPasswordEntryScreen() {
        return isInValidationPasswordEntryScreen;
    }

    public void setInValidationPasswordEntryScreen(boolean inValidationPasswordEntryScreen) {
        isInValidationPasswordEntryScreen = inValidationPasswordEntryScreen;
    }

    public void setActionCancled(boolean actionCancled) {
        ActionCancled = actionCancled;
    }

    public String getCurrentActiveApp() {
        return CurrentActiveApp;
    }

    public void setActionValidated(boolean actionValidated) {
        ActionValidated = actionValidated;
    }

    public boolean isActionValidated() {
        return ActionValidated;
    }

    public boolean isActionCancled() {
        return ActionCancled;
    }
    //--------------------------------------------------------------------------------------------//

    public static boolean hasAppUsage_STATS_SERVICE_PERMISSION(Context context) {
        // Treats a non-empty list of stats for the last 1,000,000 ms (about 16.7 minutes) as proof
        // that usage access is granted. The manager is fetched only above LOLLIPOP, so on API 21
        // itself this returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager mUsageStatsManager = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP
                    ? (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE) : null;
            long time = System.currentTimeMillis();
            if (mUsageStatsManager != null) {
                List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
                return stats != null && stats.size() > 0;
            }
        }
        return false;
    }

    /**
     * Picks the package with the latest last-used time: stats are keyed by that time in a TreeMap,
     * so lastKey is the newest and a later entry with an equal time replaces an earlier one.
     * Returns null when there is no manager or no stats, and the marker text on API 21 and below.
     */
    private String retriveRecentApp(Context context) {
        String currentApp = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (mUsageStatsManager != null) {
                long time = System.currentTimeMillis();
                // We get usage stats for the last 1,000,000 ms
                List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
                // Sort the stats by the last time used
                if (stats != null && stats.size() > 0) {
                    SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                    for (UsageStats usageStats : stats) {
                        mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                    }
                    if (!mySortedMap.isEmpty()) {
                        currentApp = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                    }
                }
            }
        } else {
            currentApp = "Not Targeted API";
        }
        return currentApp;
    }

    /**
     * Returns WATCH_NILL when nothing new is in front, including when the front app was already
     * reported, while the password screen is shown, or after an exception, which is caught and
     * printed.
     */
    public int isAnyAppCameToForegroundFromWatchList(Context ctx) {
        boolean AppFoundInWatchList = false;
        int WatchPlayLoad = WATCH_NILL;
        ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ctx.getPackageManager();
        int Build_VERSION = Build.VERSION.SDK_INT;
        try {
            if (!isInValidationPasswordEntryScreen) {
                if (Build_VERSION > Build.VERSION_CODES.KITKAT) {
                    // Without usage access the stats query yields no app, so this is checked
                    // first; on API 21 it returns WATCH_USAGE_PERMISSION_WAITING on each call.
                    if (!hasAppUsage_STATS_SERVICE_PERMISSION(ctx)) {
                        return WATCH_USAGE_PERMISSION_WAITING;
                    }
                    String recentApp = retriveRecentApp(ctx);
                    Log.e("Monitoring", "Recient app: " + recentApp);


                    // A null recentApp throws here and ends in the catch with WATCH_NILL.
                    if (recentApp.equals(MY_APP_PACKAGE)) {
                        if (mActivityManager != null) {
                            List<ActivityManager.RunningAppProcessInfo> foregroundTaskInfo = mActivityManager.getRunningAppProcesses();
                            if (foregroundTaskInfo != null) {
                                // Only the first process in the list is checked for foreground
                                // importance; an empty list throws and is caught.
                                int p = foregroundTaskInfo.get(0).importance;
                                if (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == p) {
                                    // A prompt cancelled without validation resets the shared
                                    // state, clearing CurrentActiveApp so the app is reported
                                    // again. Example: cancelling on app A leaves CurrentActiveApp
                                    // "A"; the next poll with A in front clears it, finds ""
                                    // differs from "A", and reports A again. A validated A stays
                                    // recorded and is not reported until another app comes up.
                                    if (isActionCancled() && !isActionValidated()) {
                                        setToDefault();
                                    }
                                    // Reports this app only on its first poll in front, clearing
                                    // both outcome flags for the new prompt.
                                    if (!getCurrentActiveApp().equals(recentApp)) {
                                        setActionCancled(false);
                                        setActionValidated(false);
                                        CurrentActiveApp = recentApp;
                                        return WATCH_SUCCESS_SELF;
                                    }
                                }
                            }
                        }
                    } else {

                        // Linear scan that stops at the first exact match; outcome flags are
                        // handled as for this app.
                        for (int i = 0; i < WatchAppList.size(); i++) {
                            String currentWatchedPackage = WatchAppList.get(i);
                            if (recentApp.equals(currentWatchedPackage)) {
                                AppFoundInWatchList = true;
                                if (isActionCancled() && !isActionValidated()) {
                                    setToDefault();
                                }
                                if (!getCurrentActiveApp().equals(recentApp)) {
                                    setActionCancled(false);
                                    setActionValidated(false);
                                    CurrentActiveApp = recentApp;
                                    WatchPlayLoad = WATCH_SUCCESS;
                                }

                                break;
                            }
                        }
                        // Forgetting the last app while a non-watched app is in front lets a
                        // watched app be reported again when the user returns to it.
                        if (!AppFoundInWatchList) {
                            CurrentActiveApp = "";
                        }
                    }


                }
                //-----------------------------Code For OLD SYSTEMs -------------------------------------------------------------
                else if (Build_VERSION <= Build.VERSION_CODES.KITKAT) {
                    // On KITKAT and below the front app is the package of the top activity of the
                    // most recent running task; an empty task list throws and is caught.
                    if (mActivityManager != null) {
                        mActivityManager.getRunningTasks(10);
                        List<ActivityManager.RunningTaskInfo> foregroundTaskInfo = mActivityManager.getRunningTasks(1);
                        String appActivityName = foregroundTaskInfo.get(0).topActivity.getPackageName();

                        // Same reporting rules as the usage-stats path, except the code is stored
                        // in WatchPlayLoad rather than returned at once, and no importance check
                        // is made.
                        if (appActivityName.equals(MY_APP_PACKAGE)) {

                            if (isActionCancled() && !isActionValidated()) {
                                setToDefault();
                            }
                            if (!getCurrentActiveApp().equals(appActivityName)) {
                                setActionCancled(false);
                                setActionValidated(false);
                                CurrentActiveApp = appActivityName;
                                WatchPlayLoad = WATCH_SUCCESS_SELF;
                            }

                        } else {
                            String foregroundTaskPackageName = appActivityName;
                            for (int i = 0; i < WatchAppList.size(); i++) {
                                String currentWatchedPackage = WatchAppList.get(i);
                                if (foregroundTaskPackageName.equals(currentWatchedPackage)) {
                                    AppFoundInWatchList = true;
                                    if (isActionCancled() && !isActionValidated()) {
                                        setToDefault();
                                    }
                                    if (!getCurrentActiveApp().equals(appActivityName)) {
                                        setActionCancled(false);
                                        setActionValidated(false);
                                        CurrentActiveApp = appActivityName;
                                        WatchPlayLoad = WATCH_SUCCESS;
                                    }
                                    break;
                                }
                            }
                            // As above, leaving the watch list clears the last reported app.
                            if (!AppFoundInWatchList) {
                                CurrentActiveApp = "";
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Still WATCH_NILL unless a watched app, or on the older path this app, was newly
        // reported.
        return WatchPlayLoad;
    }


}
