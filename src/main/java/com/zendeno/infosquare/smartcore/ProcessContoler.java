/*
 * Polls the foreground package on a background thread and calls a ProcessEvent listener each time
 * it changes. start spawns the loop, and stop ends it by clearing the static ServiceRunningStatus
 * flag. The listener must be set through setProcessChangeListener before start. Above KitKat,
 * getRecentApp takes the package with the latest last-used time from UsageStatsManager, and
 * otherwise it reads the top running task from ActivityManager. hasUsageStatsPermission judges
 * access by whether a usage query returns any rows.
 */
package com.zendeno.infosquare.smartcore;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class ProcessContoler {
    /**
     * Volatile so that a stop called on another thread is seen by the polling loop on its next
     * check.
     */
    public static volatile boolean ServiceRunningStatus = false;
    /**
     * Static, so it is shared by all instances, and each start replaces it.
     */
    private static Thread CurrentThread = null;
    protected Handler ReferenceHandler = null;
    protected Context _context = null;
    private ProcessEvent _processEvent = null;
    protected int currentAndroidSDKVersion = 0;
    protected String SelfPackage = "";

    public ProcessContoler(Context _context, Handler _handler, int currentAndroidSDKVersion, String selfPackage) {
        this._context = _context;
        this.ReferenceHandler = _handler;
        this.currentAndroidSDKVersion = currentAndroidSDKVersion;
        this.SelfPackage = selfPackage;
    }

    protected void setProcessChangeListener(ProcessEvent eventListener) {
        _processEvent = eventListener;
    }

    /**
     * A manager is fetched only above API 21, so on API 21 and below this returns false; above
     * that, an empty result for the last 1,000,000 ms (about 16.7 minutes) also counts as no
     * access.
     */
    public static boolean hasUsageStatsPermission(Context context) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usageStatsManager = null;
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
                usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            }
            long time = System.currentTimeMillis();
            List<UsageStats> stats = null;
            if (usageStatsManager != null) {
                stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
            }

            if (stats == null || stats.size() <= 0) {

                return false;
            } else {

                return true;
            }
        }

        return false;
    }

    /**
     * Branches on the SDK value passed to the constructor rather than on Build, and any exception
     * yields the empty string.
     */
    protected String getRecentApp() {

        String recentApp = "";
        try {
            if (currentAndroidSDKVersion > android.os.Build.VERSION_CODES.KITKAT) {
                recentApp = retriveRecentAppForAboveLolipop(_context);
            } else {
                recentApp = retriveRecentAppbellowLolipop(_context);
            }
        } catch (Exception ex) {

        }
        return recentApp;
    }

    private String retriveRecentAppForAboveLolipop(Context _context) {
        String TopMostPackageName = "";
        // When currentAndroidSDKVersion is 20 or 21, getRecentApp sends control here but this
        // check fails, so the text "Not Targeted API" is returned in place of a package name.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) _context.getSystemService(Context.USAGE_STATS_SERVICE);

            if (usageStatsManager != null) {
                long time = System.currentTimeMillis();
                List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);

                if (stats != null && stats.size() > 0) {
                    // Keyed by last-used time, so lastKey is the most recent app; entries with
                    // equal times overwrite each other, and the later one in the list wins.
                    SortedMap<Long, UsageStats> runningTask = new TreeMap<>();

                    for (UsageStats usageStats : stats) {
                        runningTask.put(usageStats.getLastTimeUsed(), usageStats);

                    }
                    if (!runningTask.isEmpty()) {
                        TopMostPackageName = runningTask.get(runningTask.lastKey()).getPackageName();
                    }
                }
            }
            return TopMostPackageName;
        }
        return "Not Targeted API";

    }

    /**
     * Takes the top activity of the first running task; no tasks or a null result is logged and
     * gives the empty string.
     */
    private String retriveRecentAppbellowLolipop(Context _context) {
        String TopMostPackageName = "";
        try {

            ActivityManager am = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
            am.getRunningTasks(10);


            ComponentName componentInfo = am.getRunningTasks(1).get(0).topActivity;

            TopMostPackageName = componentInfo.getPackageName();

        } catch (Exception e) {
            Log.e("Exception", "[retriveRecentAppbellowLolipop] " + e.toString());
        }

        return TopMostPackageName;
    }

    protected void enableService(boolean serviceStatus) {
        ServiceRunningStatus = serviceStatus;
    }

    /**
     * Clearing ServiceRunningStatus makes the loop exit at its next check; a pass already running
     * may then meet the nulled context or listener, which getRecentApp or the loop's catch
     * absorbs.
     */
    protected boolean stop() {
        try {
            ServiceRunningStatus = false;
            _context = null;
            CurrentThread = null;
            _processEvent = null;
            ServiceRunningStatus = false;
            currentAndroidSDKVersion = 0;
            SelfPackage = "";
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    protected boolean start() {

        try {
            // The loop sets ServiceRunningStatus itself, so the flag turns true only once the
            // thread begins running.
            CurrentThread = new Thread() {
                public void run() {
                    enableService(true);
                    String lastRunningApplication = "";
                    while (ServiceRunningStatus) {
                        try {
                            String currentRunningApplication = getRecentApp();
                            if (!currentRunningApplication.equals(lastRunningApplication)) {
                                // isSelfPackage is true when the new foreground package equals
                                // SelfPackage.
                                _processEvent.onProcessChange(currentRunningApplication, lastRunningApplication, currentRunningApplication.equals(SelfPackage));
                                try {
                                    Thread.sleep(1);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Updated only after the callback returns; if it throws, the
                                // continue skips this line and the same change is reported again
                                // on the next pass.
                                lastRunningApplication = currentRunningApplication;
                            }
                        } catch (Exception ex) {
                            Log.e("Exception", "[ProcessController.start.loop] " + ex.toString());
                            continue;
                        }
                        try {
                            // A 1 ms pause between polls, so the foreground is queried almost
                            // continuously.
                            Thread.sleep(1);
                        } catch (Exception ex) {
                        }
                    }
                }
            };
            CurrentThread.start();
            return true;
        } catch (Exception ex) {
            Log.e("Exception", "[ProcessController.start] " + ex.toString());
        }
        return false;
    }
}
