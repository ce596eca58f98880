/*
 * Shows the settings menu as a list of three groups: security, system settings and language.
 * onCreate applies the stored locale, builds the group list, binds it to the ListView with the
 * stored layout direction, and then wires clicks. That order is required because the adapter needs
 * the list and the listener needs the bound ListView. The first two groups open other screens.
 * Language opens a dialog that saves a locale and layout direction, then ends the process.
 */
package com.zendeno.infosquare.seckiosk;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.test.com.applockerdb.DBContext;
import app.test.com.applockerdb.DBGlobels;
import app.test.com.applockerdb.DB_Table_Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ActivityAppSettings extends AppCompatActivity {


    ListView ListView_SettingGroups = null;
    ArrayAdapter_Settings settingGroupsAdapter = null;
    ArrayList<SettingGroup> ListSettingGroups = null;

    /**
     * These ids equal the list positions, because the click switch compares position with them.
     * The adds in loadSettingGroups must stay in this order.
     */
    final int settinggroup_security = 0;
    final int settinggroup_systemsettings = 1;
    final int settinggroup_language = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Reads App_Settings before this screen loads anything itself, so it must already have
        // been loaded elsewhere.
        Locale locale = new Locale(DB_Table_Settings.App_Settings.Localization);

        Locale.setDefault(locale);
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        // The application context is updated too, so resources looked up through it also use the
        // chosen locale.
        Configuration configx = getApplicationContext().getResources().getConfiguration();
        configx.locale = locale;
        getApplicationContext().getResources().updateConfiguration(configx, getApplicationContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_app_settings);

        loadSettingGroups();
        initControls();
        initListners();
    }

    private void loadSettingGroups() {

        ListSettingGroups = new ArrayList<SettingGroup>();
        // Added in id order, so position 0 is security, 1 is system settings and 2 is language.
        ListSettingGroups.add(new SettingGroup(settinggroup_security, getResources().getString(R.string.settinggroup_security), getResources().getString(R.string.settinggroup_security_description), 0, R.drawable.settinggroup_security_iconleft, R.drawable.settinggroup_security_iconright));
        ListSettingGroups.add(new SettingGroup(settinggroup_systemsettings, getResources().getString(R.string.settinggroup_systemsettings), getResources().getString(R.string.settinggroup_systemsettings_description), 0, R.drawable.settinggroup_systemsettings_iconleft, R.drawable.settinggroup_systemsettings_iconright));
        ListSettingGroups.add(new SettingGroup(settinggroup_language, getResources().getString(R.string.settinggroup_language), getResources().getString(R.string.settinggroup_language_description), 0, R.drawable.settinggroup_language_iconleft, R.drawable.settinggroup_language_iconright));

    }

    private void initControls() {
        DBContext objCtx = new DBContext(ActivityAppSettings.this);
        SQLiteDatabase database = objCtx.getWritableDatabase();
        DB_Table_Settings settingManager = new DB_Table_Settings();
        // Settings are reloaded each time the screen is built, so a direction saved since the last
        // load is used.
        settingManager.loadSettings(database);

        Boolean isLayoutLtr = DB_Table_Settings.App_Settings.LayoutDirection.equals(DBGlobels.LAYOUT_DIRECTION_LTR);

        database.close();
        objCtx.close();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            if (isLayoutLtr) {
                ((LinearLayout) findViewById(R.id.SettingMainLayout)).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            } else {
                ((LinearLayout) findViewById(R.id.SettingMainLayout)).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            }
        }
        //------------------------<Controls>-----------------------------------------//
        ListView_SettingGroups = (ListView) findViewById(R.id.ListView_SettingGroups);
        // The direction is passed to the adapter so rows are laid out to match the screen.
        settingGroupsAdapter = new ArrayAdapter_Settings(ActivityAppSettings.this, ListSettingGroups, isLayoutLtr);
        ListView_SettingGroups.setAdapter(settingGroupsAdapter);
        settingGroupsAdapter.notifyDataSetChanged();

        //------------------------</Controls>-----------------------------------------//

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

    }


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void initListners() {

        ListView_SettingGroups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked position is matched against the group ids; any other position does
                // nothing.
                switch (position)
                {
                    case settinggroup_security:
                    {

                        Intent intent = new Intent(getApplicationContext(), Activity_securitycodes.class);
                        ActivityAppSettings.this.startActivity(intent);

                        break;
                    }
                    case settinggroup_systemsettings:
                    {
                        Intent intent = new Intent(getApplicationContext(), Activity_SystemSettings.class);
                        ActivityAppSettings.this.startActivity(intent);
                        break;
                    }

                    case settinggroup_language:
                    {
                        showLanguageDialog();
                        break;
                    }



                    default:

                }




            }
        });



    }



    private void showLanguageDialog() {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(ActivityAppSettings.this);
        builderSingle.setIcon(R.drawable.languageicon);
        builderSingle.setTitle(getResources().getString(R.string.choselanguage));

        // Copied into a list that serves both as the dialog's items and as the lookup table for
        // the chosen name.
        final List<String> languages = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.languages)));

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ActivityAppSettings.this, android.R.layout.select_dialog_item, languages);
        builderSingle.setNegativeButton(getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; nothing is saved.
                dialog.dismiss();
            }
        });

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped item in the adapter.
                String strName = arrayAdapter.getItem(which);
                AlertDialog.Builder builderInner = new AlertDialog.Builder(ActivityAppSettings.this);

                boolean selectionMatch=false;
                // Used only if no name matches, but in that case nothing is saved anyway.
                String languageCode= DBGlobels.DEFAULT_LOCALIZATION;
                // Finds the index of the chosen name and takes the entry at the same index in
                // languagescodes. Picking the third name gives i = 2 and the third code. Setting i
                // past the size stops at the first match, so duplicate names resolve to the first
                // one. The two arrays must stay in the same order.
                for(int i=0;i<languages.size();i++)
                {
                    if(strName.equals(languages.get(i)))
                    {
                        languageCode = getResources().getStringArray(R.array.languagescodes)[i];
                        selectionMatch=true;
                        i=languages.size()+1;
                    }
                }

                if(selectionMatch)
                {
                    DBContext objCtx = new DBContext(ActivityAppSettings.this);
                    SQLiteDatabase database = objCtx.getWritableDatabase();
                    DB_Table_Settings settingsManager = new DB_Table_Settings();
                    // Goes through the upsert, so the first choice inserts the row and later
                    // choices overwrite it.
                    settingsManager.updateSettings(settingsManager.KEY_LOCALIZATION, languageCode, database);

                    // Codes "ur" and "ar" get right-to-left; every other code gets left-to-right.
                    if(languageCode.equals("ur") || languageCode.equals("ar")) {
                        settingsManager.updateSettings(settingsManager.KEY_LAYOUTDIRECTION, DBGlobels.LAYOUT_DIRECTION_RTL, database);
                    }
                    else
                    {
                        settingsManager.updateSettings(settingsManager.KEY_LAYOUTDIRECTION, DBGlobels.LAYOUT_DIRECTION_LTR, database);
                    }
                    // Closed before the confirmation appears, since both writes are already done.
                    database.close();
                    objCtx.close();
                    builderInner.setTitle(getResources().getString(R.string.languageselectedtitle));
                    builderInner.setMessage(getResources().getString(R.string.languageselectedmessage));
                    builderInner.setPositiveButton(getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Ends the whole process after OK. The saved language and direction
                            // take effect where screens read them after settings are next loaded.
                            System.exit(2);
                        }
                    });
                    builderInner.show();




                }

            }
        });
        // Shows the language list; the save happens only in the item click handler above.
        builderSingle.show();
    }


}
