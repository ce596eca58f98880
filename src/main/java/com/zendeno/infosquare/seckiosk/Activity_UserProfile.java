/*
 * Lets the user enter and save an email address in the shared settings table. onCreate first binds
 * the views and sets the layout direction from the stored settings. It then fills the field in one
 * of two ways: from the stored settings when the launching intent carries edit=true, or otherwise
 * from the first device account, if there is one. Save checks the text and writes it through
 * DB_Table_Settings, then returns result code 1 and finishes; bad input only shows a toast. Each
 * database access opens and closes its own DBContext.
 */
package com.zendeno.infosquare.seckiosk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.test.com.applockerdb.DBContext;
import app.test.com.applockerdb.DBGlobels;
import app.test.com.applockerdb.DB_Table_Settings;

import com.zendeno.infosquare.smartcore.sUtility;

public class Activity_UserProfile extends AppCompatActivity {

    EditText EditText_EmailAddress;
    Button Button_Save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__user_profile);

        // initControls must run first, because it assigns Button_Save and EditText_EmailAddress,
        // and both initListeners and loaddetails use those fields.
        initControls();
        initListeners();
        loaddetails();
    }

    private void loaddetails() {
        // The extra defaults to false, so an intent that lacks it takes the account branch below.
        if(getIntent().getBooleanExtra("edit",false)){

            DBContext mDBContext = new DBContext(getApplicationContext());
            SQLiteDatabase db = mDBContext.getWritableDatabase();

            DB_Table_Settings mDB_Table_Settings = new DB_Table_Settings();
            mDB_Table_Settings.loadSettings(db);
            db.close();
            mDBContext.close();

            // The value is read from the static App_Settings that loadSettings filled, after the
            // database has already been closed.
            EditText_EmailAddress.setText(DB_Table_Settings.App_Settings.UserEmailAddress);
        }
        else{
            AccountManager manager = AccountManager.get(this);
            Account[] accounts = manager.getAccounts();

            // With no accounts on the device the field is left empty for the user to type into.
            if(accounts.length >0){
                EditText_EmailAddress.setText(accounts[0].name);
            }
        }
    }

    private void initListeners() {
        Button_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String Email = EditText_EmailAddress.getText().toString();

                // Blank or whitespace-only text is rejected before the format check, and
                // isEmailValid is given the untrimmed text.
                if(Email.trim().equals("") == false && sUtility.isEmailValid(Email)){

                    DBContext mDBContext = new DBContext(getApplicationContext());
                    SQLiteDatabase db = mDBContext.getWritableDatabase();

                    DB_Table_Settings mDB_Table_Settings = new DB_Table_Settings();
                    mDB_Table_Settings.setUserEmailAddress(Email, db);
                    db.close();
                    mDBContext.close();

                    // Result code 1 tells a caller that started this screen for a result that an
                    // address was saved; leaving with Back keeps the default RESULT_CANCELED.
                    setResult(1);
                    finish();
                }
                else{
                    Toast.makeText(Activity_UserProfile.this,
                            getResources().getString(R.string.userprofile_message_providevalidemailaddress),
                            Toast.LENGTH_LONG
                    ).show();
                }
            }
        });
    }

    private void initControls() {

        //Check language setting
        DBContext mDBContext = new DBContext(this);
        SQLiteDatabase db = mDBContext.getWritableDatabase();

        DB_Table_Settings mDB_Table_Settings = new DB_Table_Settings();
        mDB_Table_Settings.loadSettings(db);

        // Any stored direction other than the LTR constant gives false here, which leads to RTL
        // below.
        Boolean LayoutDirection = DB_Table_Settings.App_Settings.LayoutDirection.equals(DBGlobels.LAYOUT_DIRECTION_LTR)?true:false;

        db.close();
        mDBContext.close();

        // setLayoutDirection exists only from API 17, so older devices keep the direction the
        // layout declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //Set layout direction
            if(LayoutDirection){
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.MainSecurityPINCodeLayout);
                layout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            else{
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.MainSecurityPINCodeLayout);
                layout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }

        // These lookups work because setContentView ran in onCreate before initControls.
        Button_Save = (Button) findViewById(R.id.Button_Save);
        EditText_EmailAddress = (EditText) findViewById(R.id.EditText_EmailAddress);
    }
}
