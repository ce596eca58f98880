/*
 * Tracks the foreground package through the polling thread inherited from ProcessContoler and asks
 * for a login when a locked app, or this app with its self-lock on, comes forward. init must run
 * before start so that onProcessChange is registered as the change listener. The ActionEvent
 * listener set through setOnActionStartEventListener receives login requests and validation
 * messages. The package being guarded is kept in the static CurrentPackage, shared by every
 * AppWatcher. The readable database opened in the constructor serves the locked-app and settings
 * lookups.
 */
package com.zendeno.infosquare.smartcore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;

import app.test.com.applockerdb.DBContext;
import app.test.com.applockerdb.DBFunctions;
import app.test.com.applockerdb.DB_Table_LockedApps;
import app.test.com.applockerdb.DB_Table_Settings;

public class AppWatcher extends ProcessContoler implements ProcessEvent {

    public static SM_Package CurrentPackage = new SM_Package();
    SQLiteDatabase db = null;
    DBContext _dbContext = null;

    //region Constractors And Initiation code and events
    public AppWatcher(Context _applicationContext, Handler _handler, int _currentAndroidSDKVersion, String selfPackage) {
        super(_applicationContext, _handler, _currentAndroidSDKVersion, selfPackage);
        _dbContext = new DBContext(_applicationContext);
        db = _dbContext.getReadableDatabase();
    }

    public void init() {
        initiateComponents();

    }

    private ActionEvent onActionStartListener = null;

    public void setOnActionStartEventListener(ActionEvent eventListener) {
        onActionStartListener = eventListener;
    }

    private void initiateComponents() {
        super.setProcessChangeListener(this);
    }

    //endregion
    public boolean start() {
        return super.start();

    }

    public boolean stop() {
        return super.stop();
    }

    /**
     * Reloads settings from the database before each request so SecurityMode is current, then
     * tells the listener whether a password is set for that mode; any failure is only logged and
     * no request reaches the listener.
     */
    private void startActivity(Context _context, int RequestCode, String PackageName, boolean IsSelf) {
        try {
            new DB_Table_Settings().loadSettings(db);
            DBFunctions dbFunctions = new DBFunctions(_context);
            boolean isPassEnabled = dbFunctions.isAppPasswordConfigured(DB_Table_Settings.App_Settings.SecurityMode);


            if (onActionStartListener != null) {
                onActionStartListener.onActionStartActivity(SM_Globels.ACTIVITY_LOGIN, RequestCode, PackageName, IsSelf, isPassEnabled);
            }
        } catch (Exception ex) {
            Log.e("Exception", "[Appwatcher.startActivity] " + ex.toString());
        }
    }

    @Override
    public void onProcessChange(String newPackage, String oldPackage, boolean isSelfPackage) {
        try {
            DB_Table_LockedApps objLockedApps = new DB_Table_LockedApps();
            // A locked app coming forward is recorded in CurrentPackage, and a login is requested
            // unless that package is already validated.
            if (objLockedApps.isAppLocked(newPackage, db)) {
                if (!newPackage.equals(CurrentPackage)) {
                    CurrentPackage.CurrentPackage = newPackage;
                    if (!CurrentPackage.isValidated()) {
                        startActivity(_context, SM_Globels.WHATACTION_START_APP, newPackage, false);
                        Log.e("AppProcess", "New :" + newPackage + ", Old: " + oldPackage + ", CP: " + CurrentPackage);
                    }
                } else {
                    if (CurrentPackage.isValidated) {
                        onActionStartListener.onMessageRecieve(CurrentPackage.CurrentPackage + " validated.");
                    }
                }
            } else if (isSelfPackage) {
                // Coming into this package from a locked app leaves CurrentPackage as it is; only
                // arrival from an unlocked app resets it before the self-lock check.
                if (!objLockedApps.isAppLocked(oldPackage, db)) {
                    CurrentPackage.loadDefault();
                    CurrentPackage.CurrentPackage = newPackage;
                    // The app locker asks for its own code only while "Lock App Locker" is on.
                    if (new DBFunctions(_context).isAppLockEnabled()) {
                        startActivity(_context, SM_Globels.WHATACTION_START_APP, newPackage, false);
                    }
                    Log.e("AppProcess", "Self Activity ===>New :" + newPackage + ", Old: " + oldPackage + ", CP: " + CurrentPackage);
                }
            } else {
                // Any other unlocked app clears the guarded package back to its defaults.
                Log.e("AppProcess", "Current Package is cleared.");
                CurrentPackage.loadDefault();
            }
        } catch (Exception ex) {
            Log.e("Exception", "[Appwatcher.onProcessChange] " + ex.toString());
        }
    }

}
