/*
 * Shows a list of four system-level lock options and writes a change to one of them into the
 * database. loadSettingGroups builds each option from the settings read through loadSettings, and
 * the list goes to ArrayAdapter_SystemSettings together with the Handler. The handler expects a
 * message whose arg1 is the option id and whose obj is the new Boolean state. It stores that
 * state, for some options also adding or removing a package in the locked-apps table or switching
 * the launcher component, and then rebuilds the list through referesh. referesh also runs on every
 * resume, so the rows follow what is stored.
 */
package com.zendeno.infosquare.seckiosk;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import app.test.com.applockerdb.DBContext;
import app.test.com.applockerdb.DBGlobels;
import app.test.com.applockerdb.DB_Table_LockedApps;
import app.test.com.applockerdb.DB_Table_Settings;

import com.zendeno.infosquare.smartcore.SM_Globels;

import java.util.ArrayList;

public class   Activity_SystemSettings extends AppCompatActivity {

    ListView ListView_SystemSettings = null;
    ArrayAdapter_SystemSettings SystemSettingGroupsAdapter = null;
    ArrayList<SettingGroup> ListSystemSettingGroups = null;

    /**
     * Created in initHandler on the thread running onCreate, so handleMessage runs on that
     * thread's looper and may update views.
     */
    Handler handle = null;

    /**
     * Ids of the four options. They double as case labels in the handler, so they must stay final
     * with constant initializers, and they must match the ids given to SettingGroup in
     * loadSettingGroups.
     */
    final int settinggroup_systemsettings_AppLocker = 0;
    final int settinggroup_systemsettings_settingApp = 1;
    final int settinggroup_systemsettings_PlayStore = 2;
    final int settinggroup_systemsettings_Hide_AppLocker = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__system_settings);

        initHandler();
        initControls();
        initListners();
    }

    private void initHandler()
    {
        // The no-argument Handler constructor binds to the looper of the creating thread, here the
        // main thread.
        handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only messages with what equal to 1 are acted on; any other value is ignored and
                // no refresh happens. obj must hold a non-null Boolean, or the cast and unboxing
                // below fail.
                if (msg.what == 1)
                {
                    switch (msg.arg1)
                    {
                        case  settinggroup_systemsettings_AppLocker: {

                            // Each case opens its own database helper and closes it after its
                            // write.
                            DBContext mDBContext = null;
                            SQLiteDatabase mSQLiteDatabase = null;
                            mDBContext = new DBContext(Activity_SystemSettings.this);
                            mSQLiteDatabase = mDBContext.getWritableDatabase();

                            DB_Table_Settings mDB_TableSettings = null;
                            mDB_TableSettings = new DB_Table_Settings();

                            // true writes the enable status under the "app_lock_applockself" key
                            // and false writes the disable status; the toast reports the new
                            // state.
                            if ((Boolean) msg.obj) {
                                mDB_TableSettings.updateSettings("app_lock_applockself", DBGlobels.STATUS_ENABLE, mSQLiteDatabase);
                                Toast.makeText(Activity_SystemSettings.this, getResources().getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            } else {
                                mDB_TableSettings.updateSettings("app_lock_applockself", DBGlobels.STATUS_DISABLE, mSQLiteDatabase);
                                Toast.makeText(Activity_SystemSettings.this, getResources().getString(R.string.unlocked), Toast.LENGTH_SHORT).show();
                            }
                            mSQLiteDatabase.close();
                            mDBContext.close();

                        }
                        break;

                        case  settinggroup_systemsettings_settingApp: {

                            DBContext mDBContext = null;
                            SQLiteDatabase mSQLiteDatabase = null;
                            mDBContext = new DBContext(Activity_SystemSettings.this);
                            mSQLiteDatabase = mDBContext.getWritableDatabase();

                            DB_Table_Settings mDB_TableSettings = null;
                            mDB_TableSettings = new DB_Table_Settings();

                            // Besides the settings flag, the settings package is added to or
                            // removed from the locked-apps table, so the lock list changes
                            // together with the switch.
                            if ((Boolean) msg.obj) {
                                mDB_TableSettings.updateSettings("app_lock_setting", DBGlobels.STATUS_ENABLE, mSQLiteDatabase);
                                new DB_Table_LockedApps().insertAPPToLocker(SM_Globels.Setting_Package, "Default APP", "", "", mSQLiteDatabase);
                                Toast.makeText(Activity_SystemSettings.this, getResources().getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            } else {
                                mDB_TableSettings.updateSettings("app_lock_setting", DBGlobels.STATUS_DISABLE, mSQLiteDatabase);
                                new DB_Table_LockedApps().removeApp(SM_Globels.Setting_Package, mSQLiteDatabase);
                                Toast.makeText(Activity_SystemSettings.this, getResources().getString(R.string.unlocked), Toast.LENGTH_SHORT).show();
                            }
                            mSQLiteDatabase.close();
                            mDBContext.close();


                        }
                        break;

                        case  settinggroup_systemsettings_PlayStore: {

                            DBContext mDBContext = null;
                            SQLiteDatabase mSQLiteDatabase = null;
                            mDBContext = new DBContext(Activity_SystemSettings.this);
                            mSQLiteDatabase = mDBContext.getWritableDatabase();

                            DB_Table_Settings mDB_TableSettings = null;
                            mDB_TableSettings = new DB_Table_Settings();

                            // Same pattern as the previous case, under the "app_lock_playstore"
                            // key and applied to the Play Store package.
                            if ((Boolean) msg.obj) {
                                mDB_TableSettings.updateSettings("app_lock_playstore", DBGlobels.STATUS_ENABLE, mSQLiteDatabase);
                                new DB_Table_LockedApps().insertAPPToLocker(SM_Globels.Setting_PlayStore, "Default APP", "", "", mSQLiteDatabase);
                                Toast.makeText(Activity_SystemSettings.this, getResources().getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            } else {
                                mDB_TableSettings.updateSettings("app_lock_playstore", DBGlobels.STATUS_DISABLE, mSQLiteDatabase);
                                new DB_Table_LockedApps().removeApp(SM_Globels.Setting_PlayStore, mSQLiteDatabase);
                                Toast.makeText(Activity_SystemSettings.this, getResources().getString(R.string.unlocked), Toast.LENGTH_SHORT).show();
                            }
                            mSQLiteDatabase.close();
                            mDBContext.close();

                        }
                        break;


                        case  settinggroup_systemsettings_Hide_AppLocker:
                        {
                            DBContext mDBContext = null;
                            SQLiteDatabase mSQLiteDatabase = null;
                            mDBContext = new DBContext(Activity_SystemSettings.this);
                            mSQLiteDatabase = mDBContext.getWritableDatabase();

                            DB_Table_Settings mDB_TableSettings = null;
                            mDB_TableSettings = new DB_Table_Settings();

                            // true disables the launcher activity component, which removes its
                            // entry from the launcher; DONT_KILL_APP keeps the running process
                            // alive. The database flag below is written even if the component
                            // change throws.
                            if ((Boolean) msg.obj) {

                                try {
                                    PackageManager packageManager = getPackageManager();
                                    ComponentName componentName = new ComponentName(Activity_SystemSettings.this, MainActivityNavDrawer.class); // activity which is first time open in manifiest file which is declare as <category android:name="android.intent.category.LAUNCHER" />
                                    packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

                                } catch (Exception e) {
                                    Toast.makeText(Activity_SystemSettings.this, "Failed." + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }


                                mDB_TableSettings.hideAPPLocker(true, mSQLiteDatabase);
                                Toast.makeText(Activity_SystemSettings.this, getResources().getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            } else {


                                // false enables the same component again, which brings back the
                                // launcher entry.
                                try {
                                    PackageManager packageManager = getPackageManager();
                                    ComponentName componentName = new ComponentName(Activity_SystemSettings.this, MainActivityNavDrawer.class); // activity which is first time open in manifiest file which is declare as <category android:name="android.intent.category.LAUNCHER" />
                                    packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                                } catch (Exception e) {
                                    Toast.makeText(Activity_SystemSettings.this, "Failed." + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                                mDB_TableSettings.hideAPPLocker(false, mSQLiteDatabase);
                                Toast.makeText(Activity_SystemSettings.this, getResources().getString(R.string.unlocked), Toast.LENGTH_SHORT).show();
                            }
                            mSQLiteDatabase.close();
                            mDBContext.close();

                        }
                        break;
                    }

                    // Rebuilds the list after every what-1 message, including one whose arg1
                    // matched no case, so the rows show the stored values.
                    referesh();
                }
            }
        };

    }


    /**
     * Reloads on every resume, so the first start builds the list twice: once from initControls
     * and again here.
     */
    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        referesh();
    }
    /**
     * Builds a fresh list on each call; each row's current state comes from the static
     * App_Settings fields that loadSettings has just filled. The database is closed only after all
     * four rows are built.
     */
    private void loadSettingGroups()
    {
        ListSystemSettingGroups = null;
        ListSystemSettingGroups = new ArrayList<SettingGroup>();

        DBContext mDBContext = null;
        SQLiteDatabase mSQLiteDatabase = null;
        mDBContext = new DBContext(Activity_SystemSettings.this);
        mSQLiteDatabase = mDBContext.getWritableDatabase();

        DB_Table_Settings mDB_TableSettings = null;
        mDB_TableSettings = new DB_Table_Settings();
        mDB_TableSettings.loadSettings(mSQLiteDatabase);

       



        // Each row carries its id, title, description, icons and current state; the id is the
        // value the handler later receives in arg1.
        ListSystemSettingGroups.add(new SettingGroup(settinggroup_systemsettings_AppLocker
                ,getResources().getString(R.string.settinggroup_systemsettings_AppLocker)
                ,getResources().getString(R.string.settinggroup_systemsettings_AppLocker_description)
                ,0
                , R.drawable.settinggroup_systemsettings_AppLocker_iconleft
                , R.drawable.settinggroup_security_iconright
                ,DB_Table_Settings.App_Settings.LOCK__ApplockSelf));

        ListSystemSettingGroups.add(new SettingGroup(settinggroup_systemsettings_settingApp
                ,getResources().getString(R.string.settinggroup_systemsettings_settingApp)
                ,getResources().getString(R.string.settinggroup_systemsettings_settingApp_description)
                ,0
                , R.drawable.settinggroup_systemsettings_settingApp_iconleft
                , R.drawable.settinggroup_systemsettings_iconright
                ,DB_Table_Settings.App_Settings.LOCK_SETTINGS));

        ListSystemSettingGroups.add(new SettingGroup(settinggroup_systemsettings_PlayStore
                ,getResources().getString(R.string.settinggroup_systemsettings_PlayStore)
                ,getResources().getString(R.string.settinggroup_systemsettings_PlayStore_description)
                ,0
                , R.drawable.settinggroup_systemsettings_PlayStore_iconleft
                , R.drawable.settinggroup_language_iconright
                ,DB_Table_Settings.App_Settings.LOCK_Playstore));

        ListSystemSettingGroups.add(new SettingGroup(settinggroup_systemsettings_Hide_AppLocker
                ,getResources().getString(R.string.settinggroup_systemsettings_hide_applocker)
                ,getResources().getString(R.string.settinggroup_systemsettings_hide_applocker_description)
                ,0
                , R.drawable.settinggroup_systemsettings_hide_applocker_iconleft
                , R.drawable.settinggroup_systemsettings_hide_applocker_iconright
                ,DB_Table_Settings.App_Settings.HIDE__ApplockSelf));


        mSQLiteDatabase.close();
        mDBContext.close();
    }
    /**
     * Reads the layout direction from settings before the views are used. The ListView must be
     * found before referesh runs, because referesh sets its adapter.
     */
    private void initControls()
    {

        DBContext mDBContext = null;
        SQLiteDatabase mSQLiteDatabase = null;
        mDBContext = new DBContext(Activity_SystemSettings.this);
        mSQLiteDatabase = mDBContext.getWritableDatabase();

        DB_Table_Settings mDB_TableSettings = null;
        mDB_TableSettings = new DB_Table_Settings();
        mDB_TableSettings.loadSettings(mSQLiteDatabase);
        Boolean mLayoutDirection = DB_Table_Settings.App_Settings.LayoutDirection.equals(DBGlobels.LAYOUT_DIRECTION_LTR);
        mSQLiteDatabase.close();
        mDBContext.close();

        // setLayoutDirection needs API 17 or later; below that the layout keeps its default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            if (mLayoutDirection)
            {
                ((LinearLayout) findViewById(R.id.MainSystemSettingLayout)).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            else
            {
                ((LinearLayout) findViewById(R.id.MainSystemSettingLayout)).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
        
        ListView_SystemSettings = (ListView) findViewById(R.id.ListView_SystemSettings);

        referesh();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    private void initListners()
    {

    }
    /**
     * Up navigation closes the screen and reports that it was handled.
     */
    @Override
    public boolean onSupportNavigateUp()
    {
        this.finish();
        return true;
    }


    /**
     * Replaces the adapter each time with one built on the new list and the same Handler, so
     * toggles in the new rows still reach handleMessage.
     */
    private void referesh()
    {
        loadSettingGroups();
        SystemSettingGroupsAdapter = new ArrayAdapter_SystemSettings(Activity_SystemSettings.this, ListSystemSettingGroups, handle);
        ListView_SystemSettings.setAdapter(SystemSettingGroupsAdapter);
        SystemSettingGroupsAdapter.notifyDataSetChanged();
    }
}
