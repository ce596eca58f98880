/*
 * Shows the contact form and passes what the user typed to an email app. onCreate applies the
 * stored language to both the base and the application resources before inflating the layout. Then
 * initiateControls reads the layout direction from the settings database and looks up the form
 * views, and initiateListeners wires the submit button. That order matters, because the button
 * field stays null until the lookup has run. Submitting builds an HTML email from the three fields
 * and opens a chooser of apps that can send it.
 */
package com.zendeno.infosquare.seckiosk;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.test.com.applockerdb.DBContext;
import app.test.com.applockerdb.DBGlobels;
import app.test.com.applockerdb.DB_Table_Settings;

import java.util.Locale;

public class ContactusActivity extends AppCompatActivity {
        EditText EditText_ContactusName=null;
            EditText EditText_Email=null;
            EditText EditText_Message=null;
            Button Button_Submit=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Localization is read from the static settings fields as they stand; the database load in
        // initiateControls comes after this.
        Locale locale = new Locale(DB_Table_Settings.App_Settings.Localization);
        Locale.setDefault(locale);
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.locale =  locale;
        // Both configurations are updated before setContentView, so the strings inflated from the
        // layout come in the chosen language.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        Configuration config2 = getApplicationContext().getResources().getConfiguration();
        config2.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config2, getApplicationContext().getResources().getDisplayMetrics());
        //=====
        setContentView(R.layout.activity_contactus);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initiateControls();
        initiateListeners();
    }


    /**
     * The fields are sent as typed, with no check for empty values. Example: a name N gives the
     * subject "N contacted from ". The body then holds the name, the email, a blank line, a
     * horizontal rule and the message.
     */
    private void SubmitMessage(String name,String email,String message) {
        String subject = name + " contacted from ";
        message = name + "<br>"+email+"<br><br><hr>"+message;
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:" + getResources().getString(R.string.emailaddress_forSendingMessage)));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.emailaddress_forSendingMessage)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Html.fromHtml turns the br and hr tags into styled text for the body.
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message));
        // The message/rfc822 type makes the chooser list apps that handle email, and the recipient
        // is also passed in EXTRA_EMAIL.
        emailIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.emailclient)));
    }

    /**
     * Must run after initiateControls, since Button_Submit is null until the views are looked up.
     */
    private void initiateListeners() {
        //Message Submit Button Click Event
        Button_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubmitMessage(EditText_ContactusName.getText().toString(),EditText_Email.getText().toString(),EditText_Message.getText().toString());
            }
        });
    }

    private void initiateControls() {
        DBContext dbcontext = new DBContext(ContactusActivity.this);
        SQLiteDatabase sqliteDB = dbcontext.getWritableDatabase();
        DB_Table_Settings settings = new DB_Table_Settings();
        settings.loadSettings(sqliteDB);
        // True only when the stored direction equals the LTR constant; any other value gives
        // right-to-left.
        Boolean LayoutDirection_LTR=DB_Table_Settings.App_Settings.LayoutDirection.equals(DBGlobels.LAYOUT_DIRECTION_LTR);
        sqliteDB.close();
        dbcontext.close();
        //============
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (LayoutDirection_LTR)
                ((CoordinatorLayout) findViewById(R.id.MainContactlayout)).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            else
                ((CoordinatorLayout) findViewById(R.id.MainContactlayout)).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        //============
        EditText_ContactusName=(EditText)findViewById(R.id.EditText_ContactusName);
        EditText_Email=(EditText)findViewById(R.id.EditText_Email);
        EditText_Message=(EditText)findViewById(R.id.EditText_Message);
        Button_Submit=(Button)findViewById(R.id.Button_Submit);
        //============
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Finishing the activity returns the user to the screen below it in the back stack.
        finish();
        return true;
    }
}
