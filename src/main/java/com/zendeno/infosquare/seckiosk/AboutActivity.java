/*
 * Shows the about screen in the stored language and layout direction. onCreate applies the locale
 * from the shared App_Settings before inflating the layout. initcontrols then reloads settings
 * from the database and mirrors the root layout to left-to-right or right-to-left. App_Settings
 * must already be loaded when onCreate runs, because the locale is read before this screen's own
 * load.
 */
package com.zendeno.infosquare.seckiosk;

import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import app.test.com.applockerdb.DBContext;
import app.test.com.applockerdb.DBGlobels;
import app.test.com.applockerdb.DB_Table_Settings;

import java.util.Locale;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds the locale from the stored code, such as the value saved by the language dialog
        // in ActivityAppSettings.
        Locale locale = new Locale(DB_Table_Settings.App_Settings.Localization);

        Locale.setDefault(locale);
        // Updates both the base and the application context resources before setContentView, so
        // strings resolved through either come out in the chosen language.
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        Configuration configx = getApplicationContext().getResources().getConfiguration();
        configx.locale = locale;
        getApplicationContext().getResources().updateConfiguration(configx, getApplicationContext().getResources().getDisplayMetrics());


        setContentView(R.layout.activity_about);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initcontrols();
    }



    private void initcontrols()
    {
        DBContext objCtx = new DBContext(AboutActivity.this);
        SQLiteDatabase database = objCtx.getWritableDatabase();
        DB_Table_Settings settingManager = new DB_Table_Settings();
        settingManager.loadSettings(database);

        // Any stored direction other than LAYOUT_DIRECTION_LTR leads to the right-to-left branch.
        Boolean isLayoutLtr = DB_Table_Settings.App_Settings.LayoutDirection.equals(DBGlobels.LAYOUT_DIRECTION_LTR);


        // The connection is closed straight after loading, since the values now live in
        // App_Settings.
        database.close();
        objCtx.close();


        // setLayoutDirection exists only from API 17; on older versions the layout keeps its
        // default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            if (isLayoutLtr) {
                ((CoordinatorLayout) findViewById(R.id.MainAboutLayout)).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            } else {
                ((CoordinatorLayout) findViewById(R.id.MainAboutLayout)).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            }
        }


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

    }



    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow only finishes this screen, returning to whichever screen started it.
        finish();
        return true;
    }

}
