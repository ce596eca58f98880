/*
 * Opens the SQLite file named by DBGlobels.DBName at schema version 1. The first time the file is
 * created, it builds the lockedapps, settings and intruders tables. It then seeds the default
 * settings rows and the package names passed to the two-argument constructor. SQLiteOpenHelper
 * calls onCreate only when the file does not exist yet, so this seeding runs once per fresh
 * database. onUpgrade is empty, so raising DATABASE_VERSION alone changes no schema. Each helper
 * catches its own exceptions and reports a boolean instead of throwing.
 */
package app.test.com.applockerdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBContext extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;
    /**
     * Package names that insertDefaultSettings inserts into lockedapps. The one-argument
     * constructor leaves this null; the seeding loop then throws, and insertDefaultSettings
     * returns false after the settings rows have already been written.
     */
    String[] _DefaultLockedApps;
    Context _context;

    public DBContext(Context context,String[] defaultLockedApps) {
        super(context, DBGlobels.DBName, null, DATABASE_VERSION);
        _DefaultLockedApps=defaultLockedApps;
    }
    public DBContext(Context context ) {
        super(context, DBGlobels.DBName, null, DATABASE_VERSION);
        _DefaultLockedApps=null;
    }


    /**
     * SQLiteOpenHelper calls this only when the database file is first created, inside its open
     * transaction. The boolean from createDB is not checked here.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        //create database with all neccessary tables
        createDB(db);
    }

    /**
     * Empty, so a database opened with a higher version number keeps its existing tables
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    /**
     * Wraps createDBwithTables so that callers get false rather than an exception.
     */
    public Boolean createDB(SQLiteDatabase db)
    {
        try
        {
            return createDBwithTables(db);

        }
        catch(Exception err)
        {
            return false;
        }
    }
    private boolean createTable_LockedApps(SQLiteDatabase db)
    {
        try
        {
            // The CREATE statements come from DBGlobels instance methods, so a DBGlobels object is
            // made just to call them.
            DBGlobels globel = new DBGlobels();
            String querycreateLockedAppTable = globel.getQuery_CreateTable_LockedApps();
            db.execSQL(querycreateLockedAppTable);
            return true;
        }
        catch(Exception err)
        {
            return false;
        }

    }
    private boolean createTable_Intruders(SQLiteDatabase db)
    {
        try
        {
            DBGlobels globel = new DBGlobels();
            String querycreateIntrudersTable = globel.getQuery_CreateTable_Intruders();
            db.execSQL(querycreateIntrudersTable);
            return true;
        }
        catch(Exception err)
        {
            return false;
        }

    }
    private boolean createTable_Settings(SQLiteDatabase db)
    {
        try
        {
            DBGlobels globel = new DBGlobels();
            String querycreateSettingsTable = globel.getQuery_CreateTable_Settings();
            // IF NOT EXISTS in the statement leaves an existing table and its rows untouched.
            // insertDefaultSettings then decides on its own whether to seed.
            db.execSQL(querycreateSettingsTable);
            //register default settings for application
            return this.insertDefaultSettings(db);
        }
        catch(Exception err)
        {
            return false;
        }

    }
    /**
     * Writes seventeen keys through updateSettings, in order. It stops with false at the first of
     * the first sixteen that reports failure, so any keys written before that point stay written.
     * If isDefaultSettingsConfigured already reports true, it writes nothing and returns false, so
     * a second call has no effect. Flag values are the strings "0" and "1", and securitymode
     * starts as the pattern mode "1".
     */
    public boolean insertDefaultSettings(SQLiteDatabase db)
    {
        try
        {
            DB_Table_Settings settings = new DB_Table_Settings();
            //check if default settings have been configured or not
            if(settings.isDefaultSettingsConfigured(db))
                return false;
            //insert default values
            if(settings.updateSettings("pincode",DBGlobels.PINCODE_DEFAULT,db)==false)
                return false;
            if(settings.updateSettings("pattern",DBGlobels.PATTERN_DEFAULT,db)==false)
                return false;
            if(settings.updateSettings("switch_airplanemode",DBGlobels.STATUS_DISABLE,db)==false)
                return false;
            if(settings.updateSettings("switch_bluetooth",DBGlobels.STATUS_DISABLE,db)==false)
                return false;
            if(settings.updateSettings("switch_gps",DBGlobels.STATUS_DISABLE,db)==false)
                return false;
            if(settings.updateSettings("switch_wifi",DBGlobels.STATUS_DISABLE,db)==false)
                return false;
            if(settings.updateSettings("app_lock_applockself",DBGlobels.STATUS_ENABLE,db)==false)
                return false;
            if(settings.updateSettings("app_lock_setting",DBGlobels.STATUS_ENABLE,db)==false)
                return false;
            if(settings.updateSettings("app_lock_playstore",DBGlobels.STATUS_DISABLE,db)==false)
                return false;
            if(settings.updateSettings("localize",DBGlobels.DEFAULT_LOCALIZATION,db)==false)
                return false;
            if(settings.updateSettings("is_password_pattern_configured",DBGlobels.STATUS_DISABLE,db)==false)
                return false;
            if(settings.updateSettings("layoutdir",DBGlobels.DEFAULT_LAYOUTDIRECTION,db)==false)
                return false;
            if(settings.updateSettings("securitymode",DBGlobels.SecurityMode_Pattern,db)==false)
                return false;
            if(settings.updateSettings("useremailaddress","",db)==false)
                return false;
            if(settings.updateSettings("is_password_configured",DBGlobels.STATUS_DISABLE,db)==false)
                return false;
            if(settings.updateSettings("fingerprintlock",DBGlobels.STATUS_DISABLE,db)==false)
                return false;
            // This write's result is not checked, so the method carries on and can still return
            // true if it fails.
            settings.updateSettings("settingconfigurestatus",DBGlobels.STATUS_CONFIGURE_DEFAULT_SETTINGS,db);

            //add initial software to locker
            DB_Table_LockedApps table_lockedApps=new DB_Table_LockedApps();
            // Each default package gets appname "Default APP" and an empty type. The result of
            // insertAPPToLocker is ignored, so a rejected row does not stop the loop.
            for(int i=0;i<this._DefaultLockedApps.length;i++)
            {
                table_lockedApps.insertAPPToLocker(this._DefaultLockedApps[i],"Default APP","","",db);
            }

            settings.loadSettings(db);

            return true;
        }
        catch(Exception err)
        {
            return false;
        }
    }
    /**
     * Creates lockedapps before settings because creating settings seeds the default locked apps
     * into lockedapps; intruders has no such dependency and comes last. The helpers' booleans are
     * not checked, and each helper catches its own exceptions, so this returns true unless
     * something throws outside those catches.
     */
    private boolean createDBwithTables(SQLiteDatabase db)
    {
        try
        {

            // create locked apps table
            createTable_LockedApps(db);
            // craete settigns tables
            createTable_Settings(db);
            // create intruders table
            createTable_Intruders(db);

            return true;
        }
        catch(Exception err)
        {
            return false;
        }
    }
}
