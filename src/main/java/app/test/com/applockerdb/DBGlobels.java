/*
 * Holds the shared names and string codes used by the database layer, plus builders for the three
 * CREATE TABLE statements. Settings values are stored as text, so flags are the strings "0" and
 * "1", and security modes are "1" for pattern, "2" for pin and "3" for fingerprint. The statements
 * take column names from DB_Table_LockedApps and DB_Table_Intruders instances, so renaming a
 * column constant there changes both the schema and the queries that use it.
 */
package app.test.com.applockerdb;

public class DBGlobels
{


    /**********************************
     *
     *
     * STORAGE KEYWORDS
     *
     * ********************************/

    public static String DBName="applocker.db";
    public static String TABLE_SETTINGS="settings";
    public static String TABLE_LOCKEDAPPS="lockedapps";
    public static String TABLE_INTRUDERS="intruders";

    /**
     * Initial stored pin and pattern values that insertDefaultSettings writes.
     */
    public static String PINCODE_DEFAULT="-1";
    public static String PATTERN_DEFAULT="-1";
    public static String STATUS_DISABLE="0";
    public static String STATUS_ENABLE="1";
    /**
     * Same string as STATUS_ENABLE; insertDefaultSettings writes it under settingconfigurestatus.
     */
    public static String STATUS_CONFIGURE_DEFAULT_SETTINGS="1";
    public static String DEFAULT_LOCALIZATION="en";
    public static String LAYOUT_DIRECTION_LTR="ltr";
    public static String LAYOUT_DIRECTION_RTL="rtl";
    public static String DEFAULT_LAYOUTDIRECTION=LAYOUT_DIRECTION_LTR;
    public static String SecurityMode_Pattern="1";
    public static String SecurityMode_Pin="2";
    public static String SecurityMode_Fingerprint="3";



    public DBGlobels()
    {

    }

    //Create TABLE LOCKEDAPPS
    public String getQuery_CreateTable_LockedApps()
    {
        // Column names are instance fields, so a table object is built just to read them.
        DB_Table_LockedApps lockedAppsTable = new DB_Table_LockedApps();
        String LockedApps = "";
        // apppackage is NOT NULL but not UNIQUE, so duplicate package rows are allowed, and
        // removeApp deletes all of them at once.
        LockedApps = "CREATE TABLE IF NOT EXISTS "+DBGlobels.TABLE_LOCKEDAPPS+"" +
                " (\n" +
                "    id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "     "+lockedAppsTable.COLUMN_APP_NAME+" varchar(100) NULL,"+
                "     "+lockedAppsTable.COLUMN_APP_PACKAGE_NAME+" varchar(100) NOT NULL,"+
                "     "+lockedAppsTable.COLUMN_APP_TYPE+" INTEGER  NULL);";
        return LockedApps;
    }

    //Create TABLE INTRUDERS
    public String getQuery_CreateTable_Intruders()
    {
        DB_Table_Intruders intrudersTable = new DB_Table_Intruders();
        String Intruders = "";
        // AUTOINCREMENT ids only grow, which is what lets getIntrudersList sort rows newest-first
        // by id.
        Intruders = "CREATE TABLE IF NOT EXISTS "+DBGlobels.TABLE_INTRUDERS+"" +
                " (\n" +
                "    "+intrudersTable.COLUMN_ID+" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "     "+intrudersTable.COLUMN_TIME+" varchar(100) NULL,"+
                "     "+intrudersTable.COLUMN_BACK_PICTURE+" text NULL,"+
                "     "+intrudersTable.COLUMN_FRONT_PICTURE+" text NULL,"+
                "     "+intrudersTable.COLUMN_LOCATION+" varchar(100)  NULL);";
        return Intruders;
    }

    //Create TABLE Settings
    public String getQuery_CreateTable_Settings()
    {
        String settings = "";
        // The key column has no primary key or unique constraint, so whether keys stay unique
        // depends on how DB_Table_Settings writes them.
        settings = "CREATE TABLE IF NOT EXISTS "+DBGlobels.TABLE_SETTINGS+" (" +
                "    key varchar(100) NULL,"+
                "     value varchar(100) NULL );";
        return settings;
    }



}
