/*
 * In-memory copy of the settings table, filled field by field by DB_Table_Settings.loadSettings.
 * Each field keeps its initial default when its key has no row or its row fails to read. Pattern
 * and Pincode start null, while flags start false.
 */
package app.test.com.applockerdb;

public class Settings {
    public String Pattern;
    public String Pincode;
    public Boolean is_SettingConfigured=false;
    public Boolean LOCK_SETTINGS =false;
    public Boolean LOCK_Playstore =false;
    public Boolean LOCK__ApplockSelf =false;
    public Boolean HIDE__ApplockSelf =false;

    public Boolean SWITCH_WIFI=false;
    public Boolean SWITCH_BLUETOOTH=false;
    public Boolean SWITCH_AIRPLANE=false;
    public Boolean SWITCH_GPS=false;
    public boolean STATUS_ISPASSWORDCONFIGURED=false;
    public boolean STATUS_ISPASSWORD_PATTERN_CONFIGURED=false;
    public boolean STATUS_FINGERPRINT_LOCK=false;

    public String Localization= DBGlobels.DEFAULT_LOCALIZATION;
    public String LayoutDirection= DBGlobels.DEFAULT_LAYOUTDIRECTION;

    public String SecurityMode = DBGlobels.SecurityMode_Pattern;

    public String UserEmailAddress="";




}
