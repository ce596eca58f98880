/*
 * Gives the rest of the app one-call access to the locker database. Most methods build a fresh
 * DBContext with the one-argument constructor, get a writable handle, do one read or write, then
 * close both handles. Settings reads go through the static DB_Table_Settings.App_Settings object:
 * the password and lock-enabled methods refresh it with loadSettings first, while the get_system_*
 * and get_switch_* methods read it as it stands. Locked-app methods hand a package name to
 * DB_Table_LockedApps. Exceptions are caught and turned into false, an empty string or the list as
 * it stands rather than thrown.
 */
package app.test.com.applockerdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONArray;

public class DBFunctions
{
    /**
     * Context used to build a new DBContext on every call; no handle is kept between calls.
     */
    Context cntx = null;
    public static final String DEFAULT_CONFIGURE="Default_configureit";
    private static String sharepreferencesname="com.example.lockerapp";
    private static String applicaitonArray="com.example.lockerapp";
    public DBFunctions(Context cntx)
    {
        this.cntx=cntx;
    }

    /**
     * Compares securitymode with DBGlobels.SecurityMode_Pin ("2") and SecurityMode_Pattern ("1").
     * Any other value, including the fingerprint mode "3", leaves the result false, and a null
     * securitymode throws inside the try, which also gives false.
     */
    public boolean isAppPasswordConfigured(String securitymode)
    {
        boolean configured  =false;
        try
        {
            //Load Application Settings
            DBContext db = new DBContext(cntx);
            // getWritableDatabase opens the file, running DBContext.onCreate first if the file
            // does not exist yet.
            SQLiteDatabase writedb = db.getWritableDatabase();
            DB_Table_Settings settingsTable = new DB_Table_Settings();
            settingsTable.loadSettings(writedb);

            //check if password mode is pin or pattern
            if(securitymode.equals(DBGlobels.SecurityMode_Pin))
            {
                configured=DB_Table_Settings.App_Settings.STATUS_ISPASSWORDCONFIGURED;
            }
            else if(securitymode.equals(DBGlobels.SecurityMode_Pattern))
            {
                configured=DB_Table_Settings.App_Settings.STATUS_ISPASSWORD_PATTERN_CONFIGURED;
            }

            //close db connection
            writedb.close();
            db.close();
        }
        catch(Exception err)
        {
        }
        return configured;
    }

    /**
     * Returns true when the stored secret for the mode has exactly equalTo characters. The pin
     * length comes from DB_Table_Settings.getPasswordLength, and the pattern length from
     * String.length. Unknown modes and exceptions give false.
     */
    public boolean isEqualToPasswordLength(String securitymode,int equalTo)
    {
        boolean equalPasswordLength  =false;
        try
        {
            //Load Application Settings
            DBContext db = new DBContext(cntx);
            SQLiteDatabase writedb = db.getWritableDatabase();
            DB_Table_Settings settingsTable = new DB_Table_Settings();
            settingsTable.loadSettings(writedb);

            //check if password mode is pin or pattern
            if(securitymode.equals(DBGlobels.SecurityMode_Pin))
            {
                equalPasswordLength=DB_Table_Settings.getPasswordLength(DB_Table_Settings.App_Settings.Pincode)==equalTo;
            }
            else if(securitymode.equals(DBGlobels.SecurityMode_Pattern))
            {
                equalPasswordLength=DB_Table_Settings.App_Settings.Pattern.length()==equalTo;
            }

            //close db connection
            writedb.close();
            db.close();
        }
        catch(Exception err)
        {
        }
        return equalPasswordLength;
    }
    /**
     * Returns the stored pin or pattern for the mode. An unknown mode or any exception gives "",
     * which callers cannot tell apart from an empty stored value.
     */
    public String getAppPassword(String securitymode)
    {
        String password="";
        try
        {
            //Load Application Settings
            DBContext db = new DBContext(cntx);
            SQLiteDatabase writedb = db.getWritableDatabase();
            DB_Table_Settings settingsTable = new DB_Table_Settings();
            settingsTable.loadSettings(writedb);

            //check if password mode is pin or pattern
            if(securitymode.equals(DBGlobels.SecurityMode_Pin))
            {
                password=DB_Table_Settings.App_Settings.Pincode;
            }
            else if(securitymode.equals(DBGlobels.SecurityMode_Pattern))
            {
                password=DB_Table_Settings.App_Settings.Pattern;
            }

            //close db connection
            writedb.close();
            db.close();
        }
        catch(Exception err)
        {
        }
        return password;
    }
    /**
     * Unlike the methods above, closing happens in finally, so both handles are released on the
     * return path and on the exception path. The null checks cover a failure that occurs before
     * either handle is assigned.
     */
    public boolean isAppLockEnabled()
    {
        SQLiteDatabase writedb=null;
        DBContext db=null;
        try
        {
            //Load Application Settings
            db = new DBContext(cntx);
            writedb = db.getWritableDatabase();
            DB_Table_Settings settingsTable = new DB_Table_Settings();
            settingsTable.loadSettings(writedb);

            return DB_Table_Settings.App_Settings.LOCK__ApplockSelf;
        }
        catch(Exception err)
        {
            return false;
        }
        finally
        {
            if(writedb!=null)
                writedb.close();
            if(db!=null)
                db.close();
        }
    }
    /**
     * Stores "1" or "0" under app_lock_applockself. The updateSettings result is ignored, so true
     * only means no exception occurred. App_Settings is not reloaded here; isAppLockEnabled picks
     * up the change through its own loadSettings call.
     */
    public boolean setAppLockEnabled(boolean checked)
    {
        try
        {
            DBContext db = new DBContext(cntx);
            SQLiteDatabase writedb = db.getWritableDatabase();
            DB_Table_Settings settingsTable = new DB_Table_Settings();
            String strvalue=DBGlobels.STATUS_DISABLE;
            if(checked)
                strvalue=DBGlobels.STATUS_ENABLE;
            //change check in database also
            settingsTable.updateSettings("app_lock_applockself",strvalue,writedb);
            // This inner try keeps a failure while closing from turning an update that was already
            // written into a false result.
            try
            {
                //close db connection
                writedb.close();
                db.close();
            }catch(Exception r){}
            return true;
        }
        catch(Exception err)
        {
            return false;
        }
    }

    /**
     * The database is opened and closed but not read. The result is App_Settings.LOCK_SETTINGS as
     * last set by whatever code loaded or replaced App_Settings. For example, after getSavedApps
     * on a non-empty table, it comes from a brand-new Settings object.
     */
    public boolean get_system_setting_status()
    {
        boolean isLocked = false;
        try
        {
            DBContext db = new DBContext(cntx);
            SQLiteDatabase writedb = db.getWritableDatabase();
            isLocked = DB_Table_Settings.App_Settings.LOCK_SETTINGS;
            //close db connection
            writedb.close();
            db.close();
        }
        catch(Exception err)
        {
        }
        return isLocked;
    }
    /**
     * Same pattern as get_system_setting_status: there is no reload, and it returns LOCK_Playstore
     * from the cached settings object.
     */
    public boolean get_system_PlayStore_status()
    {
        boolean isLocked = false;
        try
        {
            DBContext db = new DBContext(cntx);
            SQLiteDatabase writedb = db.getWritableDatabase();
            isLocked = DB_Table_Settings.App_Settings.LOCK_Playstore;
            //close db connection
            writedb.close();
            db.close();
        }
        catch(Exception err)
        {
        }
        return isLocked;
    }
    /**
     * Returns the cached SWITCH_WIFI flag without reloading settings.
     */
    public boolean get_switch_general_wifi()
    {
        boolean isSwitchLocked = false;
        try
        {
            DBContext db = new DBContext(cntx);
            SQLiteDatabase writedb = db.getWritableDatabase();
            isSwitchLocked = DB_Table_Settings.App_Settings.SWITCH_WIFI;
            //close db connection
            writedb.close();
            db.close();
        }
        catch(Exception err)
        {
        }
        return isSwitchLocked;
    }
    /**
     * Returns the cached SWITCH_BLUETOOTH flag without reloading settings.
     */
    public boolean get_switch_general_bluetooth()
    {
        boolean isSwitchLocked = false;
        try
        {
            DBContext db = new DBContext(cntx);
            SQLiteDatabase writedb = db.getWritableDatabase();
            isSwitchLocked = DB_Table_Settings.App_Settings.SWITCH_BLUETOOTH;
            //close db connection
            writedb.close();
            db.close();
        }
        catch(Exception err)
        {
        }
        return isSwitchLocked;
    }
    /**
     * Returns the cached SWITCH_AIRPLANE flag without reloading settings.
     */
    public boolean get_switch_general_airplane()
    {
        boolean isSwitchLocked = false;
        try
        {
            DBContext db = new DBContext(cntx);
            SQLiteDatabase writedb = db.getWritableDatabase();
            isSwitchLocked = DB_Table_Settings.App_Settings.SWITCH_AIRPLANE;
            //close db connection
            writedb.close();
            db.close();
        }
        catch(Exception err)
        {
        }
        return isSwitchLocked;
    }
    /**
     * Returns the cached SWITCH_GPS flag without reloading settings.
     */
    public boolean get_switch_general_gps()
    {
        boolean isSwitchLocked = false;
        try
        {
            DBContext db = new DBContext(cntx);
            SQLiteDatabase writedb = db.getWritableDatabase();
            isSwitchLocked = DB_Table_Settings.App_Settings.SWITCH_GPS;
            //close db connection
            writedb.close();
            db.close();
        }
        catch(Exception err)
        {
        }
        return isSwitchLocked;
    }
    /**
     * Always saves through setPinCode, whatever the current security mode, and returns that call's
     * result.
     */
    public boolean setAppPassword(String password)
    {
        try
        {
            DBContext db = new DBContext(cntx);
            SQLiteDatabase writedb = db.getWritableDatabase();
            DB_Table_Settings settingsTable = new DB_Table_Settings();
            boolean stored = settingsTable.setPinCode(password,writedb);
            //close db connection
            writedb.close();
            db.close();

            return stored;
        }
        catch(Exception err)
        {
            return false;
        }
    }

    /**
     * Inserts a row with an empty name and type. The insert result is not checked, and apppackage
     * has no unique constraint, so adding the same package twice stores two rows and still returns
     * true.
     */
    public boolean addApplication(String packagename)
    {
        try
        {
            DBContext db = new DBContext(cntx);
            SQLiteDatabase writedb = db.getWritableDatabase();
            DB_Table_LockedApps lockedApps = new DB_Table_LockedApps();
            lockedApps.insertAPPToLocker(packagename,"","","",writedb);

            //close db connection
            writedb.close();
            db.close();

            return true;
        }
        catch(Exception err)
        {
            return false;
        }
    }
    /**
     * Deletes every row with this package name. It returns true even when no row matched, because
     * the result of removeApp is dropped.
     */
    public boolean removeApplication(String packagename)
    {
        try
        {
            DBContext db = new DBContext(cntx);
            SQLiteDatabase writedb = db.getWritableDatabase();
            DB_Table_LockedApps lockedApps = new DB_Table_LockedApps();
            lockedApps.removeApp(packagename,writedb);

            //close db connection
            writedb.close();
            db.close();

            return true;
        }
        catch(Exception err)
        {
            return false;
        }
    }
    /**
     * Returns package names in the order getLockedApps_v1 reads them, or an empty list if an
     * exception occurs before the assignment. Reading a non-empty table also replaces
     * DB_Table_Settings.App_Settings with a new Settings.
     */
    public ArrayList<String> getSavedApps()
    {
        //load saved apps from database
        ArrayList<String> _arraylist = new ArrayList<>();
        try
        {
            DBContext db = new DBContext(cntx);
            SQLiteDatabase writedb = db.getWritableDatabase();
            DB_Table_LockedApps lockedApps = new DB_Table_LockedApps();
            _arraylist=lockedApps.getLockedApps_v1(writedb);

            //close db connection
            writedb.close();
            db.close();

        }
        catch(Exception err)
        {
        }
        return _arraylist;
    }
    /**
     * Always returns "[]", the text of an empty JSONArray; nothing is read from the database.
     */
    public String configureJSONList()
    {
        JSONArray jsonArray = new JSONArray();

        return jsonArray.toString();
    }
}
