/*
 * Stores the app's settings as key/value rows in one SQLite table and loads them into a shared
 * in-memory Settings object. updateSettings is the single write path: it checks isKeyExists, then
 * inserts or updates. The PIN and email setters and the hide toggle are thin wrappers around it,
 * and the PIN is hashed with PBKDF2 before storage. loadSettings replaces the static App_Settings,
 * which activities then read. Every method takes an already opened database and leaves closing it
 * to the caller.
 */
package app.test.com.applockerdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class DB_Table_Settings {

    /**
     * Column names used in ContentValues, the update where-clause and cursor lookups. The
     * existence queries spell the key column as "key" directly in their SQL, so renaming the
     * column means changing both places.
     */
    public final String COLUMN_key = "key";
    public final String COLUMN_value="value";


    /**
     * Shared by every screen through the class. Each loadSettings call that finds rows replaces it
     * with a new object; until the first such call it is null.
     */
    public static Settings App_Settings;

    //<editor-fold desc="Settings Keys">
    public final String KEY_PINCODE="pincode";
    /**
     * Each KEY_ value is the text stored in the key column. Because they are final fields with
     * literal initialisers, they are compile-time constants, which the switch in loadSettings
     * needs for its case labels.
     */
    public final String KEY_PATTERN="pattern";

    public final String KEY_LOCALIZATION="localize";
    public final String KEY_LAYOUTDIRECTION="layoutdir";

    public final String KEY_SYSTEMS_LOCKAPP_SETTINGS ="app_lock_setting";
    public final String KEY_SYSTEMS_LOCKAPP_PLAYSTORE ="app_lock_playstore";
    public final String KEY_SYSTEMS_LOCKAPP_APPLOCKSELF ="app_lock_applockself";
    public final String KEY_SYSTEMS_HIDEAPP_APPLOCKSELF ="app_hide_applockself";



    public final String KEY_SWITCHS_WIFI="switch_wifi";
    public final String KEY_SWITCHS_BLUETOOTH="switch_bluetooth";
    public final String KEY_SWITCHS_AIRPLANE="switch_airplanemode";
    public final String KEY_SWITCHS_GPS="switch_gps";

    public final String KEY_PASSWORD_ISCONFIGRUED="is_password_configured";
    public final String KEY_PASSWORD_PATTERN_ISCONFIGRUED="is_password_pattern_configured";

    public final String KEY_FINGERPRINT_LOCK="fingerprintlock";

    /**
     * isDefaultSettingsConfigured only checks that this row exists. loadSettings also requires its
     * value to equal STATUS_CONFIGURE_DEFAULT_SETTINGS before setting is_SettingConfigured.
     */
    public final String KEY_STATUS_SETTINGS_CONFIGURED = "settingconfigurestatus";

    public final String KEY_SECURITY_MODE ="securitymode";
    public final String KEY_EMAILADDRESS ="useremailaddress";
    //</editor-fold>


    //<editor-fold desc="Update Settings">
    public boolean updateSettings(String key , String value ,SQLiteDatabase OpenedDatabase)
    {
        // Works as an upsert: the same key is never inserted twice here, because an existing row
        // is updated instead.
        try{


            ContentValues values = new ContentValues();
            values.put(COLUMN_key, key);
            values.put(COLUMN_value,value);

            // If isKeyExists hits an exception it answers false, so an insert is attempted in that
            // case.
            if(isKeyExists(key,OpenedDatabase)==false)
            {
                // insert returns the new row id, or -1 when the row could not be written, so only
                // i >= 0 counts as stored.
                Long i=   OpenedDatabase.insert(DBGlobels.TABLE_SETTINGS, null, values);
                if(i>=0)
                    return true;
                else
                    return false;

            }
            else
            {
                // The number of rows changed is not checked; this branch reports true whenever
                // update throws nothing.
                OpenedDatabase.update(DBGlobels.TABLE_SETTINGS, values, COLUMN_key + "=?",new String[] { key });
                return true;
            }


        }catch(Exception ex)
        {
            // Any exception from the database calls becomes false instead of reaching the caller.
            return false;
        }

    }
    //</editor-fold>

    //<editor-fold desc="SetPin Code">
    public boolean setPinCode(String Pincode,SQLiteDatabase OpenedDatabase){
        // Hashes first and stores the result. The configured flag is written only after the PIN
        // row is saved, so the flag never claims a PIN that failed to store.
        try{

            boolean stored = updateSettings(KEY_PINCODE,hashPinCode(Pincode),OpenedDatabase);
            if( stored)
            {
               // The flag write's own result is ignored; the method's return value reflects only
               // the PIN write.
               updateSettings(KEY_PASSWORD_ISCONFIGRUED, DBGlobels.STATUS_ENABLE, OpenedDatabase);
            }


            return stored;
        }catch(Exception ex)
        {
            return false;
        }
    }

    /**
     * The PIN is stored as "length:salt:hash" (PBKDF2), never as typed; the length stays readable
     * because the lock screen checks the code once that many digits are typed.
     */
    private static String hashPinCode(String Pincode) throws Exception
    {
        // A fresh 16-byte salt on every call means the same PIN gives a different stored value
        // each time. Verification reads the salt back from the second field.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        // For a 4-digit PIN the result is "4:" + 24 Base64 chars (16 salt bytes) + ":" + 44 Base64
        // chars (32 hash bytes). NO_WRAP keeps line breaks out, and the Base64 alphabet has no
        // ':', so splitting on ':' yields exactly three parts.
        return Pincode.length() + ":" + Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(pbkdf2(Pincode, salt), Base64.NO_WRAP);
    }

    /**
     * Compares a typed code with a stored one. A stored value without ':' is compared as it is:
     * the "-1" default, a pattern, or a PIN stored before PINs were hashed.
     */
    public static boolean isPasswordMatch(String entered, String stored)
    {
        // "4:abc:xyz" splits into three parts and takes the PBKDF2 path. "1234" or "-1" give one
        // part and are compared as plain text.
        String[] parts = stored.split(":");
        if (parts.length != 3)
            return entered.equals(stored);
        try{
            // Re-derives a hash from the typed code and the stored salt, then compares it with the
            // stored hash. MessageDigest.isEqual compares the whole arrays. Malformed Base64
            // throws, which lands in the catch and counts as no match.
            return MessageDigest.isEqual(pbkdf2(entered, Base64.decode(parts[1], Base64.NO_WRAP)), Base64.decode(parts[2], Base64.NO_WRAP));
        }catch(Exception ex)
        {
            return false;
        }
    }

    public static int getPasswordLength(String stored)
    {
        // "4:salt:hash" yields 4 from the prefix, while a plain stored value such as "123456"
        // yields its own length, 6. A prefix that is not a number throws NumberFormatException to
        // the caller.
        return stored.contains(":") ? Integer.parseInt(stored.substring(0, stored.indexOf(':'))) : stored.length();
    }

    private static byte[] pbkdf2(String Pincode, byte[] salt) throws Exception
    {
        // 10000 iterations and a 256-bit key give a 32-byte hash. Hashing and checking share this
        // method, so changing either number makes every PIN already stored fail to match.
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(Pincode.toCharArray(), salt, 10000, 256)).getEncoded();
    }
    //</editor-fold>

    //<editor-fold desc="Email address">
    public boolean setUserEmailAddress(String EmailAddress,SQLiteDatabase OpenedDatabase){
        try{

            // Stores the text exactly as given, with no format check.
            return updateSettings(KEY_EMAILADDRESS,EmailAddress,OpenedDatabase);
        }catch(Exception ex)
        {
            return false;
        }
    }
//</editor-fold>



    //<editor-fold desc="Hide/Show App Locker">
    public boolean hideAPPLocker(boolean Hide , SQLiteDatabase OpenedDatabase){
        try{

            // Stored as STATUS_ENABLE or STATUS_DISABLE text, which loadSettings maps back to
            // HIDE__ApplockSelf.
            if(Hide) {
                return updateSettings(KEY_SYSTEMS_HIDEAPP_APPLOCKSELF, DBGlobels.STATUS_ENABLE, OpenedDatabase);
            }
            else
            {
                return updateSettings(KEY_SYSTEMS_HIDEAPP_APPLOCKSELF, DBGlobels.STATUS_DISABLE, OpenedDatabase);
            }
        }catch(Exception ex)
        {
            return false;
        }
    }
    //</editor-fold>


    public boolean isKeyExists(String keyName ,SQLiteDatabase OpenedDatabase)
    {
        try{
            Cursor cursor=null;
            boolean isExist=false;
            // The key is bound through ? rather than joined into the SQL, so its text is never
            // parsed as SQL.
            String selectQuery = "select * from " + DBGlobels.TABLE_SETTINGS+" where key=?";
            cursor = OpenedDatabase.rawQuery(selectQuery, new String[]{keyName});
            // Any matching row count above zero counts, so duplicate keys also give true.
            if (cursor.getCount() > 0) {
                isExist= true;
            }
            cursor.close();
            return isExist;
        }catch(Exception ex)
        {
            return false;
        }

    }



    /**
     * True as soon as the configured-status row exists, whatever its value.
     */
    public boolean isDefaultSettingsConfigured(SQLiteDatabase OpenedDatabase)
    {
        try{
            Cursor cursor=null;
            boolean isExist=false;
            String selectQuery = "select * from " + DBGlobels.TABLE_SETTINGS+" where key=?";
            cursor = OpenedDatabase.rawQuery(selectQuery, new String[]{KEY_STATUS_SETTINGS_CONFIGURED});
            if (cursor.getCount() > 0) {
                isExist= true;
            }
            cursor.close();
            return isExist;
        }catch(Exception ex)
        {
            return false;
        }

    }


    // <editor-fold desc="Load Settings">

    public void loadSettings(SQLiteDatabase OpenedDatabase)
    {



        Cursor cursor=null;

        String selectQuery = "select * from " + DBGlobels.TABLE_SETTINGS;
        // Unlike the other methods, this query is not wrapped in try, so a failure here propagates
        // to the caller.
        cursor = OpenedDatabase.rawQuery(selectQuery,null);
        // With an empty table App_Settings is not reassigned: it keeps the previous object, or
        // stays null if nothing was loaded before.
        if (cursor.getCount() > 0) {

            cursor.moveToFirst();
            // A fresh object means keys missing from the table fall back to the Settings defaults
            // rather than to values from an earlier load.
            App_Settings = new Settings();

            while (!cursor.isAfterLast()) {
                // The try covers one row. A row that throws, for example a null value reaching
                // equals, is skipped and its field keeps the default.
                try {

                    String key = cursor.getString(cursor.getColumnIndex(COLUMN_key));
                    switch (key)
                    {
                        case KEY_PINCODE :
                        {
                            String _pincode =cursor.getString(cursor.getColumnIndex(COLUMN_value));
                            App_Settings.Pincode =_pincode;
                            break;
                        }

                        case KEY_PATTERN :
                        {
                            String _pattern =cursor.getString(cursor.getColumnIndex(COLUMN_value));
                            App_Settings.Pattern =_pattern;
                            break;
                        }

                        case KEY_SYSTEMS_LOCKAPP_APPLOCKSELF:
                        {
                            String _value=cursor.getString(cursor.getColumnIndex(COLUMN_value));
                            // A flag becomes true only when the stored text equals STATUS_ENABLE
                            // exactly; any other text gives false.
                            App_Settings.LOCK__ApplockSelf= _value.equals(DBGlobels.STATUS_ENABLE) ? true : false;
                            break;
                        }

                        case KEY_SYSTEMS_HIDEAPP_APPLOCKSELF:
                        {
                            String _value=cursor.getString(cursor.getColumnIndex(COLUMN_value));
                            App_Settings.HIDE__ApplockSelf= _value.equals(DBGlobels.STATUS_ENABLE) ? true : false;
                            break;
                        }

                        case KEY_SWITCHS_WIFI:
                        {
                            String _value=cursor.getString(cursor.getColumnIndex(COLUMN_value));
                            App_Settings.SWITCH_WIFI= _value.equals(DBGlobels.STATUS_ENABLE) ? true : false;
                            break;
                        }

                        case KEY_SWITCHS_BLUETOOTH:
                        {
                            String _value=cursor.getString(cursor.getColumnIndex(COLUMN_value));
                            App_Settings.SWITCH_BLUETOOTH= _value.equals(DBGlobels.STATUS_ENABLE) ? true : false;
                            break;
                        }

                        case KEY_SWITCHS_AIRPLANE:
                        {
                            String _value=cursor.getString(cursor.getColumnIndex(COLUMN_value));
                            App_Settings.SWITCH_AIRPLANE= _value.equals(DBGlobels.STATUS_ENABLE) ? true : false;
                            break;
                        }

                        case KEY_SWITCHS_GPS:
                        {
                            String _value=cursor.getString(cursor.getColumnIndex(COLUMN_value));
                            App_Settings.SWITCH_GPS= _value.equals(DBGlobels.STATUS_ENABLE) ? true : false;
                            break;
                        }

                        case KEY_SYSTEMS_LOCKAPP_PLAYSTORE:
                        {
                            String _value=cursor.getString(cursor.getColumnIndex(COLUMN_value));
                            App_Settings.LOCK_Playstore= _value.equals(DBGlobels.STATUS_ENABLE) ? true : false;
                            break;
                        }

                        case KEY_SYSTEMS_LOCKAPP_SETTINGS:
                        {
                            String _value=cursor.getString(cursor.getColumnIndex(COLUMN_value));
                            App_Settings.LOCK_SETTINGS= _value.equals(DBGlobels.STATUS_ENABLE) ? true : false;
                            break;
                        }


                        case KEY_PASSWORD_ISCONFIGRUED:
                        {
                            String _value=cursor.getString(cursor.getColumnIndex(COLUMN_value));
                            App_Settings.STATUS_ISPASSWORDCONFIGURED= _value.equals(DBGlobels.STATUS_ENABLE) ? true : false;
                            break;
                        }

                        case KEY_PASSWORD_PATTERN_ISCONFIGRUED:
                        {
                            String _value=cursor.getString(cursor.getColumnIndex(COLUMN_value));
                            App_Settings.STATUS_ISPASSWORD_PATTERN_CONFIGURED= _value.equals(DBGlobels.STATUS_ENABLE) ? true : false;
                            break;
                        }

                        case KEY_FINGERPRINT_LOCK:
                        {
                            String _value=cursor.getString(cursor.getColumnIndex(COLUMN_value));
                            App_Settings.STATUS_FINGERPRINT_LOCK= _value.equals(DBGlobels.STATUS_ENABLE) ? true : false;
                            break;
                        }

                        case KEY_LOCALIZATION:
                        {
                            String _value=cursor.getString(cursor.getColumnIndex(COLUMN_value));
                            App_Settings.Localization = _value;
                            break;
                        }

                        case KEY_LAYOUTDIRECTION:
                        {
                            String _value=cursor.getString(cursor.getColumnIndex(COLUMN_value));
                            App_Settings.LayoutDirection = _value;
                            break;
                        }

                        case KEY_SECURITY_MODE:
                        {
                            String _value=cursor.getString(cursor.getColumnIndex(COLUMN_value));
                            App_Settings.SecurityMode = _value;
                            break;
                        }

                        case KEY_EMAILADDRESS:
                        {
                            String _value=cursor.getString(cursor.getColumnIndex(COLUMN_value));
                            App_Settings.UserEmailAddress = _value;
                            break;
                        }



                        case KEY_STATUS_SETTINGS_CONFIGURED:
                        {
                            String _value=cursor.getString(cursor.getColumnIndex(COLUMN_value));
                            // This flag compares against STATUS_CONFIGURE_DEFAULT_SETTINGS, not
                            // STATUS_ENABLE.
                            App_Settings.is_SettingConfigured= _value.equals(DBGlobels.STATUS_CONFIGURE_DEFAULT_SETTINGS) ? true : false;
                            break;
                        }




                        // Rows with keys not listed above are ignored.
                        default:

                    }

                } catch (Exception ex) {

                }
                // Kept outside the try so the cursor still advances after a failed row; otherwise
                // the loop would never end.
                cursor.moveToNext();
            }



        }
        // Runs for both the empty and the non-empty result.
        cursor.close();

    }

    //</editor-fold>


}
