package com.zendeno.infosquare.seckiosk;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.test.com.applockerdb.DBContext;
import app.test.com.applockerdb.DBGlobels;
import app.test.com.applockerdb.DB_Table_Settings;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.shuhart.stepview.StepView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pattern counterpart of Activity_SecurityPinCode: a configured pattern is drawn first, then the
 * new pattern twice. Opened with whataction "configurepassword" on first start, it leads to the
 * main screen once the pattern is stored.
 */
public class Activity_SecurityPattern extends AppCompatActivity {

    TextView TextView_MainHeading = null;
    TextView TextView_SubHeading = null;
    PatternLockView PatternLockViewControl = null;

    StepView step_view = null;

    /**
     * Read from the settings in initcontrols. It decides whether an Authenticate step comes before
     * the two drawings.
     */
    Boolean isPasswordIsAlreadyConfigured = false;
    Boolean isConfiguringOnFirstStart = false;

    Boolean isAuthenticated = false;
    /**
     * Set by startNewPattern. Drawings before that are only checked against the stored pattern.
     */
    Boolean isInInsertingPatternState = false;
    Boolean isFirstPatternInserted = false;

    /**
     * Holds the first of the two new drawings. It is reset to "" when the confirmation differs.
     */
    String firstPattern = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__security_pattern);
        // Only the exact extra "configurepassword" counts. A missing extra leaves this false.
        isConfiguringOnFirstStart = "configurepassword".equals(getIntent().getStringExtra("whataction"));
        initcontrols();
        initiateActions();
        initlisteners();
    }

    private void initlisteners()
    {
        PatternLockViewControl.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
            }

            // Branch order matters. An already configured pattern must be matched before any new
            // one is taken, and the second new drawing is only compared once a first one is held.
            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                String drawnPattern = PatternLockUtils.patternToString(PatternLockViewControl, pattern);
                // The pad is cleared at once, so every stage starts from an empty grid. The drawn
                // text stays in drawnPattern.
                PatternLockViewControl.clearPattern();

                if (isPasswordIsAlreadyConfigured && !isAuthenticated)
                {
                    Authenticate(drawnPattern);
                }
                else if (isInInsertingPatternState && !isFirstPatternInserted)
                {
                    // patternToString gives one character per dot, so the length is the number of
                    // dots. Dots 0, 1, 2, 5 give "0125", which has length 4 and is accepted.
                    if (drawnPattern.length() >= 4)
                    {
                        firstPattern = drawnPattern;
                        isFirstPatternInserted = true;
                        proceedForConfirmPattern();
                    }
                    else
                    {
                        Toast.makeText(Activity_SecurityPattern.this, getResources().getString(R.string.message_pattern_lessthen_four_dots), Toast.LENGTH_SHORT).show();
                    }
                }
                else if (isInInsertingPatternState && isFirstPatternInserted)
                {
                    confirmAndSavePattern(drawnPattern);
                }
            }

            @Override
            public void onCleared() {
            }
        });
    }

    /**
     * Saves the pattern only when the second drawing equals the first. On a mismatch it goes back
     * to the first drawing.
     */
    private void confirmAndSavePattern(String drawnPattern)
    {
        if (firstPattern.equals(drawnPattern))
        {
            DBContext mDBContext = new DBContext(this);
            SQLiteDatabase mSQLiteDatabase = mDBContext.getWritableDatabase();

            DB_Table_Settings mDB_TableSettings = new DB_Table_Settings();
            // The pattern is stored before the configured flag. loadSettings then refreshes the
            // static App_Settings, so later screens see the new pattern.
            mDB_TableSettings.updateSettings("pattern", firstPattern, mSQLiteDatabase);
            mDB_TableSettings.updateSettings("is_password_pattern_configured", DBGlobels.STATUS_ENABLE, mSQLiteDatabase);
            mDB_TableSettings.loadSettings(mSQLiteDatabase);

            mSQLiteDatabase.close();
            mDBContext.close();

            Toast.makeText(this, getResources().getString(R.string.message_pattern_pattern_configured_successful), Toast.LENGTH_SHORT).show();
            // Only the first-start flow opens the main screen. Otherwise the screen just closes
            // and returns to its caller.
            if (isConfiguringOnFirstStart)
            {
                startActivity(new Intent(this, MainActivityNavDrawer.class));
            }
            this.finish();
        }
        else
        {
            Toast.makeText(this, getResources().getString(R.string.message_pattern_dont_match_drawagain), Toast.LENGTH_SHORT).show();
            // Both the flag and the held pattern are reset, so the next drawing is taken as a new
            // first pattern.
            isFirstPatternInserted = false;
            firstPattern = "";
            // Steps back from the confirm step to the initial-pattern step.
            step_view.go(step_view.getCurrentStep() - 1, true);
            startNewPattern();
        }
    }

    private void proceedForConfirmPattern()
    {
        step_view.go(step_view.getCurrentStep() + 1, true);
        TextView_SubHeading.setText(getResources().getString(R.string.message_pattern_confirm_new_pattern));
    }

    private void startNewPattern()
    {
        TextView_MainHeading.setText(getResources().getString(R.string.configure_pattern));
        TextView_SubHeading.setText(getResources().getString(R.string.message_pattern_draw_new_pattern));
        isInInsertingPatternState = true;
    }

    /**
     * A wrong pattern only shows a message. The number of tries is not limited or counted.
     */
    private void Authenticate(String drawnPattern)
    {
        if (drawnPattern.equals(DB_Table_Settings.App_Settings.Pattern))
        {
            isAuthenticated = true;
            // Moves past the Authenticate step to the initial-pattern step.
            step_view.go(step_view.getCurrentStep() + 1, true);
            startNewPattern();
        }
        else
        {
            Toast.makeText(this, getResources().getString(R.string.message_pattern_incorrect_pattern), Toast.LENGTH_SHORT).show();
        }
    }

    private void initiateActions()
    {
        if (isPasswordIsAlreadyConfigured)
        {
            TextView_MainHeading.setText(getResources().getString(R.string.message_pattern_authenticate));
            TextView_SubHeading.setText(getResources().getString(R.string.message_pattern_draw_old_pattern));
        }
        else
        {
            startNewPattern();
        }
    }

    private void initcontrols()
    {
        DBContext mDBContext = new DBContext(this);
        SQLiteDatabase mSQLiteDatabase = mDBContext.getWritableDatabase();

        final DB_Table_Settings mDB_TableSettings = new DB_Table_Settings();
        mDB_TableSettings.loadSettings(mSQLiteDatabase);
        // Read right after loadSettings, while the static settings match the database.
        Boolean mLayoutDirection = DB_Table_Settings.App_Settings.LayoutDirection.equals(DBGlobels.LAYOUT_DIRECTION_LTR);
        mSQLiteDatabase.close();
        mDBContext.close();

        // Taken from the static settings, so it reflects the last loadSettings call anywhere in
        // the app.
        isPasswordIsAlreadyConfigured = DB_Table_Settings.App_Settings.STATUS_ISPASSWORD_PATTERN_CONFIGURED;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            if (mLayoutDirection)
            {
                ((LinearLayout) findViewById(R.id.MainSecurityPatternLayout)).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            else
            {
                ((LinearLayout) findViewById(R.id.MainSecurityPatternLayout)).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }

        TextView_MainHeading = (TextView) findViewById(R.id.TextView_MainHeading);
        TextView_SubHeading = (TextView) findViewById(R.id.TextView_SubHeading);
        PatternLockViewControl = (PatternLockView) findViewById(R.id.PatternLockViewControl);

        step_view = (StepView) findViewById(R.id.step_view);
        ArrayList<String> steps = new ArrayList<>();
        // The Authenticate step is added only when a pattern already exists. That gives three
        // steps, or two on a first configuration. The first new drawing is therefore step 1 or
        // step 0.
        if (isPasswordIsAlreadyConfigured)
        {
            steps.add(getResources().getString(R.string.steps_authenticate));
        }
        steps.add(getResources().getString(R.string.steps_initialpattern));
        steps.add(getResources().getString(R.string.steps_confirmpattern));
        // The number of steps is set from the same list as the labels, so they always agree.
        step_view.setStepsNumber(steps.size());
        step_view.setSteps(steps);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        this.finish();
        return true;
    }
}
