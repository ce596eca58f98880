/*
 * Walks the user through setting a numeric PIN for the locker. When settings already hold a PIN,
 * the old one must be entered first; then a new PIN is typed twice and saved only if both entries
 * match. Keypad digits build up in gUserPassword, which updatestars shows as asterisks. The single
 * action button decides what to do with that buffer from the flags isPasswordIsAlreadyConfigured,
 * isAuthenticated, isInInsertingPINCodeState, isFirstPasswordInserted and ConfirmAndSet. onCreate
 * must run initcontrols before initiateActions and initlisteners, because the stored flag and
 * every view field are filled there.
 */
package com.zendeno.infosquare.seckiosk;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.test.com.applockerdb.DBContext;
import app.test.com.applockerdb.DBGlobels;
import app.test.com.applockerdb.DB_Table_Settings;

import com.shuhart.stepview.StepView;

import java.util.ArrayList;

public class Activity_SecurityPinCode extends AppCompatActivity {

    TextView TextView_MainHeading = null;
    TextView TextView_SubHeading = null;
    TextView TextView_PINCode = null;
    Button Button_Action = null;

    Button Button_one = null;
    Button Button_two = null;
    Button Button_Three = null;
    Button Button_Four = null;
    Button Button_Five = null;
    Button Button_Six = null;
    Button Button_Seven = null;
    Button Button_Eight = null;
    Button Button_Nine = null;
    Button Button_Zero = null;
    ImageButton Button_Remove = null;

    StepView step_view = null;

    /**
     * Copied from the stored settings in initcontrols; when true, the flow starts with an
     * authentication stage before any new PIN can be entered.
     */
    Boolean isPasswordIsAlreadyConfigured = false;


    /**
     * Buffer of the digits typed so far; clear() empties it after each stage so the next stage
     * starts from nothing.
     */
    String gUserPassword = "";

    Boolean isAuthenticated = false;
    Boolean isInInsertingPINCodeState = false;
    Boolean isFirstPasswordInserted = false;
    /**
     * Set by proceedForConfirmPIN; while true, the next valid press of the action button compares
     * the buffer with firstPINCode and saves it.
     */
    Boolean ConfirmAndSet = false;

    /**
     * Holds the first entry of the new PIN until confirmAndSavePINCode compares the confirmation
     * entry against it.
     */
    String firstPINCode = "";
    String secondPINCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__security_pin_code);
        initcontrols();
        initiateActions();
        initlisteners();
    }


    /**
     * Shows one asterisk per typed digit, so "4071" is displayed as "****"; the digits themselves
     * never reach the view.
     */
    public void updatestars(String code)
    {

        String _stars = "";

        int i = 0;

        for (i = 0; i < code.length(); i++)
        {
            _stars = _stars + "*";
        }

        TextView_PINCode.setText(_stars);

    }
    /**
     * Appends the digit as text, so buffer "12" plus 3 gives "123". There is no upper limit on
     * length.
     */
    public void appendNumber(int number)
    {
        gUserPassword =  gUserPassword + number;

        updatestars(gUserPassword);
    }


    /**
     * Drops the last digit, so "123" becomes "12". On an empty buffer nothing is removed and the
     * display is just refreshed to empty. Any exception is swallowed.
     */
    public void removeNumber()
    {
        try
        {
            String tempPINCode = gUserPassword;

            if (tempPINCode.length() > 0)
            {
                tempPINCode = tempPINCode.substring(0, tempPINCode.length() - 1);
                gUserPassword = tempPINCode;
            }

            updatestars(tempPINCode);
        }
        catch (Exception e)
        {

        }

    }
    private void initlisteners()
    {
        Button_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    appendNumber(1);
            }
        });

        Button_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendNumber(2);
            }
        });
        Button_Three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendNumber(3);
            }
        });
        Button_Four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendNumber(4);
            }
        });
        Button_Five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendNumber(5);
            }
        });
        Button_Six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendNumber(6);
            }
        });
        Button_Seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendNumber(7);
            }
        });
        Button_Eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendNumber(8);
            }
        });
        Button_Nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendNumber(9);
            }
        });
        Button_Zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendNumber(0);
            }
        });
        Button_Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeNumber();
            }
        });


        // Checks the flags in order: authenticate the old PIN while that is still required,
        // otherwise take the first entry of the new PIN, otherwise take the confirmation. A press
        // that matches no branch does nothing.
        Button_Action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isPasswordIsAlreadyConfigured && !isAuthenticated)
                {
                    Authenticate();
                }
                else if (isInInsertingPINCodeState && !isFirstPasswordInserted)
                {
                    // On a valid first entry the buffer is stored as firstPINCode, and
                    // proceedForConfirmPIN then switches the screen to the confirmation stage and
                    // sets ConfirmAndSet.
                    if (validatePINCode())
                    {
                        step_view.go(step_view.getCurrentStep() + 1, true);
                        firstPINCode = gUserPassword;
                        isFirstPasswordInserted = true;
                        proceedForConfirmPIN();
                    }
                    else
                    {
                        Toast.makeText(Activity_SecurityPinCode.this, getResources().getString(R.string.message_pin_lessthen_four_digitPIN), Toast.LENGTH_SHORT).show();
                        clear();
                    }

                }
                else if (isInInsertingPINCodeState && isFirstPasswordInserted)
                {
                    if (validatePINCode())
                    {
                        // ConfirmAndSet is false here only after resetAll, which clears it but
                        // leaves isFirstPasswordInserted true. The re-entered first PIN then goes
                        // through proceedForConfirmPIN instead of the earlier branch.
                        if (ConfirmAndSet)
                        {
                            confirmAndSavePINCode();
                        }
                        else
                        {
                            proceedForConfirmPIN();
                        }
                    }
                    else
                    {
                        Toast.makeText(Activity_SecurityPinCode.this, getResources().getString(R.string.message_pin_lessthen_four_digitPIN), Toast.LENGTH_SHORT).show();
                        clear();
                    }

                }
            }
        });
    }

    /**
     * Accepts any buffer of four or more digits, so "123" fails while "1234" and "123456" pass.
     */
    private boolean validatePINCode()
    {
        if (gUserPassword.length() >= 4)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    /**
     * Returns to the start after a wrong old PIN or a confirmation mismatch. Because
     * isAuthenticated is cleared, a configured PIN must be entered again before a new one can be
     * set; initiateActions then restores the matching headings.
     */
    private void resetAll()
    {
        step_view.go(0,false);
        step_view.clearFocus();
        step_view.done(false);
        step_view.setSelected(false);
        clear();

        gUserPassword = "";

        firstPINCode = "";

        isAuthenticated = false;
        ConfirmAndSet = false;
        initiateActions();
    }
    /**
     * Saves only when the confirmation equals the first entry; the database is opened just for
     * this write and closed before the activity finishes. A mismatch shows a dialog whose OK
     * button calls resetAll.
     */
    private void confirmAndSavePINCode()
    {
        if (firstPINCode.equals(gUserPassword))
        {

            DBContext mDBContext = null;
            SQLiteDatabase mSQLiteDatabase = null;
            mDBContext = new DBContext(this);
            mSQLiteDatabase = mDBContext.getWritableDatabase();

            DB_Table_Settings mDB_TableSettings = null;
            mDB_TableSettings = new DB_Table_Settings();
            mDB_TableSettings.setPinCode(firstPINCode, mSQLiteDatabase);

            mSQLiteDatabase.close();
            mDBContext.close();

            Toast.makeText(this, getResources().getString(R.string.message_pin_pin_configured_successful), Toast.LENGTH_SHORT).show();
            this.finish();
        }
        else
        {
            showdialog(getResources().getString(R.string.message_attention),getResources().getString(R.string.message_pin_pincode_dont_match_fillagain));
        }
    }
    /**
     * Records the buffer as the first PIN, empties the buffer for the second entry, and relabels
     * the heading, prompt and button for confirmation.
     */
    private void proceedForConfirmPIN()
    {
        step_view.go(step_view.getCurrentStep() + 1, true);
        firstPINCode = gUserPassword;
        clear();
        TextView_MainHeading.setText(getResources().getString(R.string.configure_pin));
        TextView_SubHeading.setText(getResources().getString(R.string.message_pin_confirm_new_pin));
        Button_Action.setText(getResources().getString(R.string.button_update));
        ConfirmAndSet = true;
    }

    private void clear()
    {
        gUserPassword = "";
        TextView_PINCode.setText("");
    }

    /**
     * Begins entry of a new PIN; setting isInInsertingPINCodeState routes later action presses to
     * the two entry branches.
     */
    private void startNewPInCode()
    {
        clear();
        TextView_MainHeading.setText(getResources().getString(R.string.configure_pin));
        TextView_SubHeading.setText(getResources().getString(R.string.message_pin_enter_new_pin));
        Button_Action.setText(getResources().getString(R.string.button_next));
        isInInsertingPINCodeState = true;
    }
    /**
     * Compares the typed digits with the PIN held in the static settings that initcontrols loaded
     * through loadSettings, so that load must already have run. A match marks the user
     * authenticated and starts new-PIN entry; a miss shows a message and resets everything.
     */
    private void Authenticate()
    {
        String enteredPassword = gUserPassword;

        String RealPassword = DB_Table_Settings.App_Settings.Pincode;

        if (DB_Table_Settings.isPasswordMatch(enteredPassword, RealPassword))
        {

            isAuthenticated = true;
            step_view.done(true);
            startNewPInCode();
        }
        else
        {
            Toast.makeText(Activity_SecurityPinCode.this, getResources().getString(R.string.message_pin_incorrect_pincode), Toast.LENGTH_SHORT).show();
            resetAll();
        }
    }

    /**
     * Picks the first stage from isPasswordIsAlreadyConfigured: prompt for the old PIN, or go
     * straight to entering a new one.
     */
    private void initiateActions()
    {
        if (isPasswordIsAlreadyConfigured)
        {
            TextView_MainHeading.setText(getResources().getString(R.string.message_pin_authenticate));
            TextView_SubHeading.setText(getResources().getString(R.string.message_pin_enter_old_pin));
            Button_Action.setText(getResources().getString(R.string.button_authenticate));

        }
        else
        {
            startNewPInCode();
        }
    }



    /**
     * Loads the settings once to read the layout direction and the configured-PIN flag, and closes
     * the database before the views are looked up.
     */
    private void initcontrols()
    {

        DBContext mDBContext = null;
        SQLiteDatabase mSQLiteDatabase = null;
        mDBContext = new DBContext(this);
        mSQLiteDatabase = mDBContext.getWritableDatabase();

        final DB_Table_Settings mDB_TableSettings = new DB_Table_Settings();
        mDB_TableSettings.loadSettings(mSQLiteDatabase);
        Boolean mLayoutDirection = DB_Table_Settings.App_Settings.LayoutDirection.equals(DBGlobels.LAYOUT_DIRECTION_LTR);
        mSQLiteDatabase.close();
        mDBContext.close();

        isPasswordIsAlreadyConfigured = DB_Table_Settings.App_Settings.STATUS_ISPASSWORDCONFIGURED;

        // setLayoutDirection exists only from API 17, so older devices keep the layout's default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            if (mLayoutDirection)
            {
                ((RelativeLayout) findViewById(R.id.MainSecurityPINCodeLayout)).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            else
            {
                ((RelativeLayout) findViewById(R.id.MainSecurityPINCodeLayout)).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
        
        TextView_MainHeading = (TextView) findViewById(R.id.TextView_MainHeading);
        TextView_SubHeading = (TextView) findViewById(R.id.TextView_SubHeading);
        TextView_PINCode = (TextView) findViewById(R.id.TextView_PINCode);
        Button_Action = (Button) findViewById(R.id.Button_Action);
        Button_one = (Button) findViewById(R.id.Button_one);
        Button_two = (Button) findViewById(R.id.Button_two);
        Button_Three = (Button) findViewById(R.id.Button_Three);
        Button_Four = (Button) findViewById(R.id.Button_Four);
        Button_Five = (Button) findViewById(R.id.Button_Five);
        Button_Six = (Button) findViewById(R.id.Button_Six);
        Button_Seven = (Button) findViewById(R.id.Button_Seven);
        Button_Eight = (Button) findViewById(R.id.Button_Eight);
        Button_Nine = (Button) findViewById(R.id.Button_Nine);
        Button_Zero = (Button) findViewById(R.id.Button_Zero);
        Button_Remove = (ImageButton) findViewById(R.id.Button_Remove);

        step_view = (StepView) findViewById(R.id.step_view);
        ArrayList<String> steps = new ArrayList<>();
        // isAuthenticated is still false at this point, so the choice rests only on whether a PIN
        // is configured; in that case an authentication step label comes first.
        if (isPasswordIsAlreadyConfigured && !isAuthenticated)
        {
            steps.add(getResources().getString(R.string.steps_authenticate));
            step_view.setStepsNumber(4);
        }
        else
        {
            step_view.setStepsNumber(3);
        }
        steps.add(getResources().getString(R.string.steps_initialpattern));
        steps.add(getResources().getString(R.string.steps_confirmpattern));

        step_view.setSteps(steps);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }


    /**
     * Up navigation just closes the screen; returning true reports that it was handled.
     */
    @Override
    public boolean onSupportNavigateUp()
    {
        this.finish();
        return true;
    }

    /**
     * The dialog's only button dismisses it and restarts the flow through resetAll.
     */
    private void showdialog(String _title,String _message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(_title);
        builder.setMessage(_message);
        builder.setPositiveButton(getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                resetAll();
            }
        });
        builder.show();
    }
}
