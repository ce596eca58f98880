package app.test.com.applockerdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of applocker.db that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * The packages seeded as locked apps on first start. The counts of 2 and 3 below rest on them.
     */
    static final String[] DEFAULT_APPS = {"com.android.settings", "com.android.vending"};
    Context context;
    SQLiteDatabase db;

    @Before
    public void firstStart() {
        context = RuntimeEnvironment.getApplication();
        // Opening the database creates and seeds it, as on a first start.
        db = new DBContext(context, DEFAULT_APPS).getWritableDatabase();
    }

    int count(String query, String... args) {
        Cursor cursor = db.rawQuery(query, args);
        int rows = cursor.getCount();
        cursor.close();
        return rows;
    }

    @Test
    public void firstStartSeedsEachDefaultOnceAndASecondOpenWritesNothing() {
        // Every default key the first start seeds. Each must appear exactly once.
        String[] keys = {"pincode", "pattern", "switch_airplanemode", "switch_bluetooth", "switch_gps", "switch_wifi",
                "app_lock_applockself", "app_lock_setting", "app_lock_playstore", "localize", "is_password_pattern_configured",
                "layoutdir", "securitymode", "useremailaddress", "is_password_configured", "fingerprintlock", "settingconfigurestatus"};
        for (String key : keys) {
            assertEquals(key, 1, count("select * from settings where key=?", key));
        }
        // No key beyond the defaults may be seeded.
        assertEquals(keys.length, count("select * from settings"));
        assertEquals(2, count("select * from lockedapps"));
        // First start selects security mode "1", the pattern mode.
        assertEquals("1", DB_Table_Settings.App_Settings.SecurityMode);
        assertTrue(DB_Table_Settings.App_Settings.LOCK__ApplockSelf);

        // Returns false when the defaults are already present.
        assertFalse(new DBContext(context, DEFAULT_APPS).insertDefaultSettings(db));
        // A second open of the helper must not seed again. The counts below prove that nothing was
        // added.
        new DBContext(context, DEFAULT_APPS).getWritableDatabase().close();
        assertEquals(keys.length, count("select * from settings"));
        assertEquals(2, count("select * from lockedapps"));
    }

    @Test
    public void updateSettingsInsertsANewKeyAndUpdatesAnExistingOne() {
        DB_Table_Settings settings = new DB_Table_Settings();
        // updateSettings inserts an unknown key and overwrites a known one. It never adds a second
        // row.
        assertTrue(settings.updateSettings("newkey", "a", db));
        assertTrue(settings.updateSettings("newkey", "b", db));
        assertEquals(1, count("select * from settings where key=? and value=?", "newkey", "b"));
        assertTrue(settings.updateSettings("localize", "ur", db));
        // loadSettings copies the rows into the static App_Settings fields.
        settings.loadSettings(db);
        assertEquals("ur", DB_Table_Settings.App_Settings.Localization);
        assertEquals(1, count("select * from settings where key=?", "localize"));
    }

    @Test
    public void passwordChecksFollowTheModeAndThePlaceholder() {
        DBFunctions functions = new DBFunctions(context);
        assertFalse(functions.isAppPasswordConfigured(DBGlobels.SecurityMode_Pin));
        assertFalse(functions.isAppPasswordConfigured(DBGlobels.SecurityMode_Pattern));
        // With nothing set, the stored placeholder "-1" has length 2.
        assertTrue(functions.isEqualToPasswordLength(DBGlobels.SecurityMode_Pin, 2));
        assertEquals("-1", functions.getAppPassword(DBGlobels.SecurityMode_Pin));

        // The stored PIN does not contain its digits. Only isPasswordMatch can tell whether a code
        // fits it.
        assertTrue(functions.setAppPassword("12345"));
        assertTrue(functions.isAppPasswordConfigured(DBGlobels.SecurityMode_Pin));
        assertFalse(functions.isAppPasswordConfigured(DBGlobels.SecurityMode_Pattern));
        assertTrue(functions.isEqualToPasswordLength(DBGlobels.SecurityMode_Pin, 5));
        assertFalse(functions.isEqualToPasswordLength(DBGlobels.SecurityMode_Pin, 4));
        String stored = functions.getAppPassword(DBGlobels.SecurityMode_Pin);
        assertFalse(stored.contains("12345"));
        assertTrue(DB_Table_Settings.isPasswordMatch("12345", stored));
        assertFalse(DB_Table_Settings.isPasswordMatch("12346", stored));

        // The fingerprint mode has no password. It reads as "" and is never configured.
        assertFalse(functions.isAppPasswordConfigured(DBGlobels.SecurityMode_Fingerprint));
        assertFalse(functions.isEqualToPasswordLength(DBGlobels.SecurityMode_Fingerprint, 5));
        assertEquals("", functions.getAppPassword(DBGlobels.SecurityMode_Fingerprint));
    }

    @Test
    public void lockedAppsAreAddedFoundAndRemoved() {
        DB_Table_LockedApps apps = new DB_Table_LockedApps();
        assertFalse(apps.isAppLocked("com.example.bank", db));
        assertTrue(apps.insertAPPToLocker("com.example.bank", "Bank", "", "", db));
        assertTrue(apps.isAppLocked("com.example.bank", db));
        // Three locked apps: the two defaults plus the bank.
        assertEquals(3, apps.getLockedApps(db).size());
        assertTrue(apps.removeApp("com.example.bank", db));
        assertFalse(apps.isAppLocked("com.example.bank", db));
        // Removing an app that is not stored returns false.
        assertFalse(apps.removeApp("com.example.bank", db));
        assertTrue(apps.isAppLocked("com.android.settings", db));
    }

    @Test
    public void intrudersComeNewestFirstAndAreRemovedByTimeOrCleared() {
        DB_Table_Intruders intruders = new DB_Table_Intruders();
        // Inserted oldest first, so a newest-first list puts front3 at index 0.
        assertTrue(intruders.insertIntruder("2026-01-01 10:00:00", "front1", "", "", db));
        assertTrue(intruders.insertIntruder("2026-01-02 10:00:00", "front2", "", "", db));
        assertTrue(intruders.insertIntruder("2026-01-03 10:00:00", "front3", "", "", db));
        List<Intruder> list = intruders.getIntrudersList(db);
        assertEquals("front3", list.get(0).FRONT_PICTURE);
        assertEquals("2026-01-01 10:00:00", list.get(2).TIME);

        // Intruders are removed by their time text. A second removal finds nothing and returns
        // false.
        assertTrue(intruders.removeIntruder("2026-01-02 10:00:00", db));
        assertFalse(intruders.removeIntruder("2026-01-02 10:00:00", db));
        assertEquals(2, intruders.getIntrudersList(db).size());
        intruders.clearAllIntruders(db);
        assertTrue(intruders.getIntrudersList(db).isEmpty());
    }
}
