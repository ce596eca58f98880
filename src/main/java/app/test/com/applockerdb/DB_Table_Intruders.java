/*
 * Reads and writes rows of the intruders table, each holding a time string, two picture texts and
 * a location. The caller opens and closes the database handle. Inserts and deletes return whether
 * SQLite reported a row written or removed. The list reader turns rows into Intruder objects,
 * newest id first. Exceptions are caught and reported as false, nothing, or the list built so far.
 */
package app.test.com.applockerdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DB_Table_Intruders
{
    /**
     * These names are used both here and by DBGlobels when it builds the CREATE statement.
     */
    public final String COLUMN_ID="id";
    public final String COLUMN_TIME="time";
    public final String COLUMN_FRONT_PICTURE="frontpicture";
    public final String COLUMN_BACK_PICTURE="backpicture";
    public final String COLUMN_LOCATION="location";
    public int id =-1;

    public DB_Table_Intruders()
    {

    }

    /**
     * Returns true when insert gives a row id of 0 or more; SQLiteDatabase.insert returns -1 on
     * error instead of throwing.
     */
    public boolean insertIntruder(String time, String frontpicture,String backpicture,String location,SQLiteDatabase writeDB)
    {
        try
        {
            long _id=-1;
            ContentValues values = new ContentValues();
            values.put(COLUMN_TIME,time);
            values.put(COLUMN_FRONT_PICTURE,frontpicture);
            values.put(COLUMN_BACK_PICTURE,backpicture);
            values.put(COLUMN_LOCATION,location);

            _id=writeDB.insert(DBGlobels.TABLE_INTRUDERS, null, values);

            return _id>=0;
        }
        catch(Exception err)
        {
            return false;
        }
    }
    /**
     * Removes every row and swallows any exception, so the caller gets no signal. Because of
     * AUTOINCREMENT, rows added after a clear still get ids above the old ones.
     */
    public void clearAllIntruders(SQLiteDatabase db)
    {
        try
        {
            String deleteQuery = "delete from "+DBGlobels.TABLE_INTRUDERS;
            db.execSQL(deleteQuery);
        }catch(Exception err)
        {

        }
    }
    /**
     * Deletes on an exact match of the time string, so every row sharing that time is removed.
     * Returns true when at least one row was deleted.
     */
    public boolean removeIntruder(String time,SQLiteDatabase writeDB)
    {
        try
        {
            int rows=-1;
            String where=COLUMN_TIME+"=?";
            String deleteValues[]=new String[1];
            deleteValues[0]=time;
            rows=writeDB.delete(DBGlobels.TABLE_INTRUDERS,where,deleteValues);
            return rows>0;
        }
        catch(Exception err)
        {
            return false;
        }
    }

    /**
     * Orders by id descending, so the latest inserted row comes first; for example, ids 1, 2, 3
     * come back as 3, 2, 1. The id itself is not copied into Intruder.
     */
    public List<Intruder> getIntrudersList(SQLiteDatabase writeDB)
    {
        List<Intruder> _intrudersList = new ArrayList<Intruder>();

        try
        {
            String selectQuery="";


            selectQuery="select * from "+DBGlobels.TABLE_INTRUDERS+" ORDER BY "+COLUMN_ID+" DESC";
            Cursor cursor =writeDB.rawQuery(selectQuery,null);

            // An empty table skips the loop and returns an empty list.
            if(cursor.getCount()>0)
            {
                cursor.moveToFirst();
                // looping through all rows and adding to list
                while (!cursor.isAfterLast())
                {
                    // A row that fails to read is skipped, and the loop still advances. For
                    // example, getColumnIndex gives -1 for a missing column, and getString then
                    // throws.
                    try {
                        Intruder intruder = new Intruder();

                        intruder.TIME=cursor.getString(cursor.getColumnIndex(COLUMN_TIME));
                        intruder.BACK_PICTURE=cursor.getString(cursor.getColumnIndex(COLUMN_BACK_PICTURE));
                        intruder.FRONT_PICTURE=cursor.getString(cursor.getColumnIndex(COLUMN_FRONT_PICTURE));
                        intruder.LOCATION=cursor.getString(cursor.getColumnIndex(COLUMN_LOCATION));

                        _intrudersList.add(intruder);
                    }
                    catch (Exception ex){}
                    cursor.moveToNext();
                }
            }
            cursor.close();

            return _intrudersList;
        }
        catch(Exception err)
        {
            return _intrudersList;
        }
    }

}
