package com.zendeno.infosquare.seckiosk;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.test.com.applockerdb.DBContext;
import app.test.com.applockerdb.DBGlobels;
import app.test.com.applockerdb.DB_Table_Intruders;
import app.test.com.applockerdb.DB_Table_Settings;
import app.test.com.applockerdb.Intruder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored intruders, newest first, with their pictures and times.
 */
public class Activity_Intruders extends AppCompatActivity {

    ListView ListView_Intruders = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruders);

        initcontrols();
    }

    private void initcontrols()
    {
        DBContext objCtx = new DBContext(Activity_Intruders.this);
        SQLiteDatabase database = objCtx.getWritableDatabase();
        DB_Table_Settings settingManager = new DB_Table_Settings();
        settingManager.loadSettings(database);

        // loadSettings fills the static DB_Table_Settings.App_Settings, so the direction has to be
        // read after that call.
        Boolean isLayoutLtr = DB_Table_Settings.App_Settings.LayoutDirection.equals(DBGlobels.LAYOUT_DIRECTION_LTR);
        List<Intruder> intruders = new DB_Table_Intruders().getIntrudersList(database);

        // The intruders are already in memory, so the database is closed before any view is built.
        database.close();
        objCtx.close();

        // setLayoutDirection exists only from API 17. Below that the layout keeps the system
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            if (isLayoutLtr) {
                ((LinearLayout) findViewById(R.id.MainIntrudersLayout)).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            } else {
                ((LinearLayout) findViewById(R.id.MainIntrudersLayout)).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            }
        }

        ListView_Intruders = (ListView) findViewById(R.id.ListView_Intruders);
        // The adapter takes an ArrayList, so the returned List is copied into one.
        ListView_Intruders.setAdapter(new ArrayAdapter_Intruders(this, new ArrayList<Intruder>(intruders), isLayoutLtr));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

}
