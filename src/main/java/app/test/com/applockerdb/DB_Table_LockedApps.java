/*
 * Reads and writes the lockedapps table, where each row is one locked app matched by package name,
 * on a handle the caller supplies. Each insert adds a new row, while removal and lookup match the
 * package name through a bound ? parameter. The two readers return either App objects or plain
 * strings. When the table has rows, both readers also replace the static
 * DB_Table_Settings.App_Settings with a new Settings, which the DBFunctions getters that skip
 * loadSettings then read. Exceptions are caught and reported as false or the list built so far.
 */
package app.test.com.applockerdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DB_Table_LockedApps {

    /**
     * Column names shared with the CREATE statement in DBGlobels.
     */
    public final String COLUMN_APP_NAME="appname";
    public final String COLUMN_APP_PACKAGE_NAME="apppackage";
    public final String COLUMN_APP_TYPE="apptype";
    public final String COLUMN_APP_ID="id";

    public int id =-1;

    public DB_Table_LockedApps()
    {

    }

    /**
     * Returns true when insert gives a row id of 0 or more. It returns -1 when SQLite rejects the
     * row, for example a null packagename against the NOT NULL apppackage column.
     */
    public boolean insertAPPToLocker(String packagename,String appname,String apptype,String appicon,SQLiteDatabase writeDB)
    {
        try
        {
            long _id=-1;
            ContentValues values = new ContentValues();
            values.put(COLUMN_APP_NAME,appname);
            values.put(COLUMN_APP_PACKAGE_NAME,packagename);
            values.put(COLUMN_APP_TYPE,apptype);

            _id=writeDB.insert(DBGlobels.TABLE_LOCKEDAPPS, null, values);

            return _id>=0;
        }
        catch(Exception err)
        {
            return false;
        }
    }
    /**
     * Deletes every row with the given package and returns true when at least one row was removed.
     */
    public boolean removeApp(String packagename,SQLiteDatabase writeDB)
    {
        try
        {
            int rows=-1;

            String where=COLUMN_APP_PACKAGE_NAME+"=?";
            String deleteValues[]=new String[1];
            deleteValues[0]=packagename;
            rows=writeDB.delete(DBGlobels.TABLE_LOCKEDAPPS,where,deleteValues);
            return rows>0;
        }
        catch(Exception err)
        {
            return false;
        }
    }

    /**
     * With no ORDER BY, rows come back in whatever order SQLite returns them. Only the package
     * name is filled into each App.
     */
    public List<App> getLockedApps(SQLiteDatabase writeDB)
    {
        List<App> _lockedAppsList = new ArrayList<App>();

        try
        {
            String selectQuery="";


            selectQuery="select * from "+DBGlobels.TABLE_LOCKEDAPPS;
            Cursor cursor =writeDB.rawQuery(selectQuery,null);

            if(cursor.getCount()>0)
            {
                cursor.moveToFirst();
                // Replaces the shared static settings object whenever the table is non-empty.
                // Settings getters that do not reload afterwards see this fresh object.
                DB_Table_Settings.App_Settings  = new Settings();
                // looping through all rows and adding to list
                while (!cursor.isAfterLast())
                {
                    try {
                        App app = new App();

                        app.AppPackageName=cursor.getString(cursor.getColumnIndex(COLUMN_APP_PACKAGE_NAME));

                        _lockedAppsList.add(app);
                    }
                    catch (Exception ex){}
                    cursor.moveToNext();
                }
            }
            cursor.close();

            return _lockedAppsList;
        }
        catch(Exception err)
        {
            return _lockedAppsList;
        }
    }
    /**
     * Returns true if at least one row has this package. The ? binding passes the name as a value,
     * so quote characters in it are matched literally rather than read as SQL.
     */
    public boolean isAppLocked(String packagename,SQLiteDatabase writeDB)
    {
        try
        {
            boolean locked=false;
            String selectQuery="";
            selectQuery="select * from "+DBGlobels.TABLE_LOCKEDAPPS +" where "+COLUMN_APP_PACKAGE_NAME+"=?";

            String findappparams[]=new String[1];
            findappparams[0]=packagename;
            Cursor cursor =writeDB.rawQuery(selectQuery,findappparams);

            if(cursor.getCount()>0)
            {
                locked=true;
            }

            cursor.close();
            return locked;
        }
        catch(Exception err)
        {
            return false;
        }
    }
    /**
     * Performs the same read as getLockedApps but returns the package strings directly;
     * DBFunctions.getSavedApps uses this one.
     */
    public ArrayList<String> getLockedApps_v1(SQLiteDatabase writeDB)
    {
        ArrayList<String > _lockedAppsList = new ArrayList<>();

        try
        {
            String selectQuery="";


            selectQuery="select * from "+DBGlobels.TABLE_LOCKEDAPPS;
            Cursor cursor =writeDB.rawQuery(selectQuery,null);

            if(cursor.getCount()>0)
            {
                cursor.moveToFirst();
                // Same replacement of App_Settings as in getLockedApps, done only when rows exist.
                DB_Table_Settings.App_Settings  = new Settings();
                // looping through all rows and adding to list
                while (!cursor.isAfterLast())
                {
                    try {

                        String packagename=cursor.getString(cursor.getColumnIndex(COLUMN_APP_PACKAGE_NAME));
                        _lockedAppsList.add(packagename);
                    }
                    catch (Exception ex){}
                    cursor.moveToNext();
                }
            }
            cursor.close();

            return _lockedAppsList;
        }
        catch(Exception err)
        {
            return _lockedAppsList;
        }
    }
}
