/*
 * Authenticates the user before a guarded action runs. Input comes from a PIN keypad or a pattern
 * grid, chosen by the security mode read from the settings database in onCreate, with an optional
 * fingerprint path beside either. Every path ends in attemptLogin, which checks the stored
 * password for the active mode, or skips the check after a fingerprint success. It then performs
 * the action named by the "whataction" extra: switching Wi-Fi, Bluetooth, airplane mode or GPS,
 * validating the watched app package, returning a result to the caller, or re-enabling the main
 * launcher component. Failed attempts shake the input view and start a background thread that asks
 * IntruderManager for a picture.
 */
package com.zendeno.infosquare.seckiosk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.test.com.applockerdb.DBContext;
import app.test.com.applockerdb.DBFunctions;
import app.test.com.applockerdb.DBGlobels;
import app.test.com.applockerdb.DB_Table_Settings;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zendeno.infosquare.smartcore.AppWatcher;
import com.zendeno.infosquare.smartcore.IntruderManager;
import com.zendeno.infosquare.smartcore.SM_Globels;

import java.util.List;

public class LoginAuthenticateActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int REQUEST_READ_CONTACTS = 0;

    /**
     * Created lazily in proceedFingerprintRegistration. It is closed and set to null on a
     * fingerprint success, and closed again in onDestroy only if it is still set.
     */
    FingerPrintManager fingerprintMgr;
    FingerprintHandler fingerprintHandler;
    final Boolean SHOW_TOAST_MESSAGES=false;
    DB_Table_Settings settingtable;
    ImageButton Button_Remove,ImageButton_MainApp;
    RelativeLayout WallpaperLayout;
    ImageView ImageView_AppToStart;
    TextView TextView_PackageLabel;
    LinearLayout Area_Fingerprint;
    /**
     * Set true only when the user accepts the unhide dialog. After that, a fingerprint success
     * runs the unhide action whatever WhatAction holds.
     */
    Boolean isProtectionEnabledForUnhideAppLockerIcon=false;
    /**
     * Stays -1 when the launching intent has no "whataction" extra. Otherwise it holds one of the
     * SM_Globels action codes that attemptLogin switches on.
     */
    int WhatAction=-1;
    /**
     * Filled from the "package" extra. The WHATACTION_START_APP case compares it with
     * AppWatcher.CurrentPackage.
     */
    String WhatPackageToStart="";
    Button Button_one,Button_two,Button_Three,Button_Four,Button_Five,Button_Six,Button_Seven,Button_Eight,Button_Nine,Button_Zero;
    private TextView mPasswordView;
    /**
     * Holds the digits typed so far in PIN mode. updatestars mirrors its length as asterisks. The
     * pattern listener clears it on every completed pattern.
     */
    String gUserPassword="";
    /**
     * Nothing in this class sets it true, so appendNumber verifies the code as soon as its length
     * matches the stored length.
     */
    Boolean Flag_ConfigurePassword = false;

    /**
     * Starts as PIN mode. onCreate replaces it with the saved mode before choosing a layout, so
     * the layout and the password lookup both follow the settings.
     */
    String ActiveSecurityMode= DBGlobels.SecurityMode_Pin;
    SurfaceView sv;

    PatternLockView PatternLockViewControl=null;
    Camera mCamera=null;
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen ends a fingerprint authentication that is still listening.
        if (fingerprintHandler != null)
            fingerprintHandler.stopAuth();
        // The null check matters because the fingerprint success path has already closed
        // fingerprintMgr and set it to null.
        if (fingerprintMgr != null)
            fingerprintMgr.close();
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * Binds the views that both the PIN and the pattern layouts contain. It must run after
     * setContentView, or findViewById has nothing to search.
     */
    private void initiateCommonControls()
    {
        ImageView_AppToStart=(ImageView)findViewById(R.id.ImageView_AppToStart);
        TextView_PackageLabel=(TextView)findViewById(R.id.TextView_PackageLabel);
        Area_Fingerprint=(LinearLayout)findViewById(R.id.Area_Fingerprint);
        ImageButton_MainApp=(ImageButton)findViewById(R.id.ImageButton_MainApp);
    }
    private void initiatePatternControls()
    {
        PatternLockViewControl=(PatternLockView)findViewById(R.id.PatternLockViewControl);

    }
    /**
     * Verifies each finished pattern. A wrong pattern shakes the grid and triggers an intruder
     * picture. The grid is cleared after every attempt, right or wrong.
     */
    private void initiatePatternListners() {


        PatternLockViewListener patternLockViewListener= new PatternLockViewListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {

                // Resets the shared PIN buffer so leftover digits can never mix with a pattern
                // attempt.
                gUserPassword="";
                // The dots are turned into a string. That string is compared through
                // verifyPassword with the password stored for the pattern mode.
                final String strPassword =  PatternLockUtils.patternToString(PatternLockViewControl,pattern);

                // When the pattern is valid, attemptLogin has already run the requested action and
                // may have called finish(). Nothing else is done here on success.
                Boolean _valid=verifyPassword(strPassword);
                if(!_valid)
                {
                    final Context context=LoginAuthenticateActivity.this;
                    // Looper.prepare gives this worker thread a message queue for IntruderManager.
                    // Looper.loop then blocks, keeping the thread alive until its looper is quit.
                    Thread thr=new Thread()
                    {
                        public void run()
                        {
                            Looper.prepare();
                            IntruderManager intruderManager=new IntruderManager(context);
                            intruderManager.takeIntruderPicture();
                            Looper.loop();
                        }
                    };
                    thr.start();
                    Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_shake);
                    PatternLockViewControl.startAnimation(shake);


                }
                // Runs after both outcomes, so the grid is always empty for the next try.
                PatternLockViewControl.clearPattern();

            }

            @Override
            public void onCleared() {
            }
        };
        PatternLockViewControl.addPatternLockListener(patternLockViewListener);
    }

    /**
     * Binds the keypad views of the PIN layout. It is only called when that layout is set, because
     * the pattern layout is inflated without them.
     */
    private void initiateControls()
    {

        mPasswordView = (TextView) findViewById(R.id.password);
        Button_one=(Button)findViewById(R.id.Button_one);
        Button_two=(Button)findViewById(R.id.Button_two);
        Button_Three=(Button)findViewById(R.id.Button_Three);
        Button_Four=(Button)findViewById(R.id.Button_Four);
        Button_Five=(Button)findViewById(R.id.Button_Five);
        Button_Six=(Button)findViewById(R.id.Button_Six);
        Button_Seven=(Button)findViewById(R.id.Button_Seven);
        Button_Eight=(Button)findViewById(R.id.Button_Eight);
        Button_Nine=(Button)findViewById(R.id.Button_Nine);
        Button_Zero=(Button)findViewById(R.id.Button_Zero);
        Button_Remove=(ImageButton)findViewById(R.id.Button_Remove);




    }
    /**
     * Runs a chain of checks on fingerprintMgr in this order: sensor, enrolled fingerprints,
     * secured keyguard, key generation, cipher setup. Each step is tried only if the one before it
     * passed. The first failing check shows its own toast and stops. If there are no enrolled
     * fingerprints, the device security settings are also opened. Only when the whole chain passes
     * does a FingerprintHandler start listening.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void proceedFingerprintRegistration()
    {
        if(fingerprintMgr==null)
            fingerprintMgr=new FingerPrintManager(this);
        if(fingerprintMgr.hasFingerPrintSensor())
        {
            if(fingerprintMgr.hasEnrolledFingerprints())
            {
                if(fingerprintMgr.isKeyGuardSecured())
                {
                    String password = "";
                    if(fingerprintMgr.generateKey(password))
                    {
                        if(fingerprintMgr.initCipher())
                        {
                            // Wraps the prepared cipher so the fingerprint authentication is tied
                            // to that key.
                            fingerprintMgr.cryptoObject = new FingerprintManager.CryptoObject(fingerprintMgr.cipher);

                            // The no-argument Handler binds to the looper of the thread that
                            // creates it. Here that is the UI thread, since this runs from
                            // onCreate. So the results from FingerprintHandler can safely touch
                            // views.
                            android.os.Handler handler=new android.os.Handler()
                            {
                                @Override
                                public void handleMessage(Message msg) {
                                    switch (msg.what) {
                                        case FingerprintHandler.SUCCESS:
                                            // The manager is released and set to null before the
                                            // action runs. A later onDestroy then skips closing it
                                            // a second time.
                                            fingerprintMgr.close();
                                            fingerprintMgr=null;
                                            // The unhide dialog sets both the flag and WhatAction.
                                            // Checking the flag keeps the unhide action in charge
                                            // even if WhatAction were changed later.
                                            if(isProtectionEnabledForUnhideAppLockerIcon) {

                                                // Passing true for RequestLater skips the password
                                                // comparison, because the fingerprint has already
                                                // proved the user. The empty password string is
                                                // therefore never checked.
                                                attemptLogin(true, ActiveSecurityMode, SM_Globels.WHATACTION_UNHIDE_APPLOCKER, "");
                                            }else {
                                                attemptLogin(true, ActiveSecurityMode, WhatAction, "");
                                            }
                                            break;
                                        // A rejected finger gets the same treatment as a wrong PIN
                                        // or pattern: a toast, a shake of the fingerprint area and
                                        // an intruder picture on a worker thread.
                                        case FingerprintHandler.FAILURE:
                                            Toast.makeText(LoginAuthenticateActivity.this, getResources().getString(R.string.securitycode_fingerprint_invalidorwrongfinger),Toast.LENGTH_SHORT).show();
                                            Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_shake);
                                            Area_Fingerprint.startAnimation(shake);
                                            final Context context=LoginAuthenticateActivity.this;
                                            Thread thr=new Thread()
                                            {
                                                public void run()
                                                {
                                                    Looper.prepare();
                                                    IntruderManager intruderManager=new IntruderManager(context);
                                                    intruderManager.takeIntruderPicture();
                                                    Looper.loop();
                                                }
                                            };
                                            thr.start();
                                            break;
                                    }
                                }
                            };


                            // FingerprintHandler reports its results as SUCCESS or FAILURE
                            // messages through the handler above.
                            fingerprintHandler = new FingerprintHandler(this, handler);
                            fingerprintHandler.startAuth(fingerprintMgr.fingerprintManager, fingerprintMgr.cryptoObject);
                        }
                        else
                        {
                            Toast.makeText(this,"Failed to initilize the cyper data of fingerprint.",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                        Toast.makeText(this,"Error: " + password,Toast.LENGTH_SHORT).show();


                }
                else
                {
                    Toast.makeText(this,getResources().getString(R.string.securitycode_permission_fingerprint_enablelocksecurityindevice),Toast.LENGTH_SHORT).show();

                }
            }
            else
            {
                Toast.makeText(this,getResources().getString(R.string.securitycode_permission_fingerprint_enrollfingerprint),Toast.LENGTH_SHORT).show();
                // Opens the system security settings so the user can enroll a fingerprint, and
                // leaves this screen behind it.
                startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
            }
        }
        else
        {
            Toast.makeText(this,getResources().getString(R.string.securitycode_permission_fingerprint_hardwaresensornotfound),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the fingerprint area only when the fingerprint lock setting is on. Listening starts
     * only on API 23 and above, and only when USE_FINGERPRINT is already granted. Otherwise the
     * area stays visible but nothing listens.
     */
    private void initiateFingerPrintSensor() {

        if(DB_Table_Settings.App_Settings.STATUS_FINGERPRINT_LOCK){
            Area_Fingerprint.setVisibility(View.VISIBLE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT)
                        == PackageManager.PERMISSION_GRANTED)
                {
                    proceedFingerprintRegistration();
                }
            }
        }else{
            Area_Fingerprint.setVisibility(View.GONE);
        }

    }

    /**
     * The order of steps matters. Settings are read first, because the security mode picks the
     * layout. The common controls are bound next. Only then do initiateCommonListeners and
     * initiateFingerPrintSensor run, since they use ImageButton_MainApp and Area_Fingerprint. The
     * intent extras are read last, so WhatAction and WhatPackageToStart are only set after all the
     * listeners exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gUserPassword="";
        sv=new SurfaceView(this);
        //Read Settings
        DBContext dbContext = new DBContext(this);
        // The database is opened only long enough to load the settings into the static
        // DB_Table_Settings.App_Settings. Later reads such as SecurityMode and
        // STATUS_FINGERPRINT_LOCK use those static values, not the database.
        SQLiteDatabase db = dbContext.getWritableDatabase();
        settingtable = new DB_Table_Settings();
        settingtable.loadSettings(db);
        ActiveSecurityMode = DB_Table_Settings.App_Settings.SecurityMode;
        db.close();
        dbContext.close();

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this,
                getResources().getString(R.string.applocker_admob_app_id));


        // The PIN mode gets the keypad layout and listeners, and the pattern mode gets the grid.
        // Both modes share the common controls.
        if(ActiveSecurityMode.equals(DBGlobels.SecurityMode_Pin)) {
            setContentView(R.layout.activity_login_authenticate);
            initiateCommonControls();
            loadWallpaper();
            initiateControls();
            initiateListners();
        }else if(ActiveSecurityMode.equals(DBGlobels.SecurityMode_Pattern)) {
            setContentView(R.layout.activity_auth_pattern);
            initiateCommonControls();
            loadWallpaper();
            initiatePatternControls();
            initiatePatternListners();
        }
        initiateCommonListeners();
        initiateFingerPrintSensor();

        // Load an ad into the AdMob banner view.
        AdView adView = (AdView)findViewById(R.id.AuthenticateScreen_adView);
        AdRequest adRequest = new AdRequest.Builder()
                 .build();
        adView.loadAd(adRequest);

        Bundle extras=getIntent().getExtras();
        if(extras!=null&&extras.containsKey("whataction"))
            WhatAction=extras.getInt("whataction");
        //Get Package Name
        if(extras!=null&&extras.containsKey("package"))
        {
            WhatPackageToStart=extras.getString("package");

        }
        //Load Icon
        if(WhatPackageToStart.trim().length() > 2)
        {
            try {

                // Throws NameNotFoundException when no installed package has this name. The icon
                // and label then keep their layout defaults.
                Drawable icon=getApplicationContext().getPackageManager().getApplicationIcon(WhatPackageToStart);
                ImageView_AppToStart.setImageDrawable(icon);
                String AppName= getAppNameForm_Pakcage(WhatPackageToStart);
                TextView_PackageLabel.setText(AppName);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Re-enables the MainActivityNavDrawer component so the launcher entry comes back.
     * DONT_KILL_APP keeps the process running. The flag is then stored through hideAPPLocker.
     * attemptLogin calls this with false for the unhide action. On success the activity finishes
     * itself. Any exception shows a toast and leaves this screen open.
     */
    private void hideApp(boolean enable)
    {
        try {
            DBContext dbContext = new DBContext(this);
            SQLiteDatabase db = dbContext.getWritableDatabase();

           getPackageManager().setComponentEnabledSetting(new ComponentName(this,  com.zendeno.infosquare.seckiosk.MainActivityNavDrawer.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

            DB_Table_Settings settstable = new DB_Table_Settings();
            settstable.hideAPPLocker(enable,db);

            db.close();
            dbContext.close();

            Toast.makeText(this,getResources().getString(R.string.authenticatescreen_message_applocker_visible_successfuly),Toast.LENGTH_LONG).show();
            finish();

        }catch (Exception ex)
        {
            Toast.makeText(this,"Failed." + ex.getMessage(),Toast.LENGTH_SHORT).show();
        }


    }
    /**
     * The main-app button asks for confirmation first. Accepting arms the unhide action, so the
     * next successful PIN, pattern or fingerprint re-enables the launcher entry instead of running
     * the original request.
     */
    private void initiateCommonListeners() {
        ImageButton_MainApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                int[] startLocation = new int[2];
                                int[] endLocation = new int[2];
                                // These two fields together route the next login to
                                // WHATACTION_UNHIDE_APPLOCKER. verifyPassword uses WhatAction, and
                                // the fingerprint handler uses the flag.
                                isProtectionEnabledForUnhideAppLockerIcon=true;
                                WhatAction=SM_Globels.WHATACTION_UNHIDE_APPLOCKER;
                                ImageButton_MainApp.getLocationOnScreen(startLocation);
                                 ImageView_AppToStart.getLocationOnScreen(endLocation);
                                Log.e("Location Main: ",startLocation[0] + "," + startLocation[1]);
                                Log.e("Location",endLocation[0] + "," + endLocation[1]);

                                ImageView_AppToStart.setVisibility(View.INVISIBLE);
                                TextView_PackageLabel.setText("Please provide security code.");
                                int x = 0, y = 0;
                                // The button slides by absolute pixels: left by the app icon's
                                // screen x, and down by its screen y plus 30. For example, an icon
                                // at (120, 400) moves the button by (-120, 430). setFillAfter
                                // keeps the button there after 800 ms.
                                TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, x, Animation.ABSOLUTE, endLocation[0] * -1,
                                        Animation.ABSOLUTE, y, Animation.ABSOLUTE, endLocation[1] + 30);
                                animation.setDuration(800);  // animation duration
                                animation.setFillAfter(true);
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });

                                ImageButton_MainApp.startAnimation(animation);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked


                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(LoginAuthenticateActivity.this);
                builder.setMessage(getResources().getString(R.string.authenticatescreen_message_applocker_allow_tounhide))
                        .setPositiveButton(getResources().getString(R.string.userprofile_label_permit), dialogClickListener)
                        .setNegativeButton(getResources().getString(R.string.userprofile_label_cancel), dialogClickListener).show();}
        });
    }


    /**
     * Looks up the human-readable label of an installed package. Any lookup failure returns a
     * fixed fallback string instead of throwing.
     */
    public String getAppNameForm_Pakcage(String pkgname)
    {
        try {
            return getApplicationContext().getPackageManager().getApplicationLabel(
                    getApplicationContext().getPackageManager().getApplicationInfo(pkgname, 0)).toString();
        }catch (Exception ex)
        {
            return "error 101";
        }

    }
    /**
     * Fails without comparing anything when no password is configured for the active mode.
     * Otherwise the result is attemptLogin's, which also runs the requested action on a match.
     */
    private boolean verifyPassword(String encodedpassword)
    {
        boolean valid=false;
        DBFunctions dbfunc=new DBFunctions(getApplicationContext());
        if(dbfunc.isAppPasswordConfigured(ActiveSecurityMode)) {
            if (isProtectionEnabledForUnhideAppLockerIcon==true) {
                valid = attemptLogin(false, ActiveSecurityMode, WhatAction, encodedpassword);
            } else {
                valid = attemptLogin(false, ActiveSecurityMode, WhatAction, encodedpassword);
            }
        }

        return valid;
    }

    private void initiateListners() {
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
    }


    /**
     * Builds one asterisk per character. For example, "482" shows as "***", and an empty buffer
     * clears the view.
     */
    public void updatestars(String gUserPassword) {
        String stars="";
        for(int i=0;i<gUserPassword.length();i++)
        {
            stars+="*";
        }
        mPasswordView.setText(stars);
    }

    /**
     * Deleting from an empty buffer changes nothing, but the stars are still redrawn.
     */
    public void removeNumber() {
        try {
            String txtvalue = gUserPassword;
            if (txtvalue.length() > 0) {
                txtvalue = txtvalue.substring(0, txtvalue.length() - 1);
                gUserPassword = txtvalue;
            }
            updatestars(txtvalue);
        }catch (Exception ex)
        {
        }
    }
    /**
     * Verifies only when the new length equals the stored password's length. With a four-digit
     * code, the first three digits are just collected and the fourth triggers verifyPassword. On a
     * mismatch, the full buffer is still stored and shown below. It is only cleared when the shake
     * animation ends, so the next digit typed during the shake is appended to the wrong code.
     */
    public void appendNumber(int num) {
        String txtvalue = gUserPassword;
        txtvalue += num;
        Boolean equal=true;
        DBFunctions dbfunc=new DBFunctions(getApplicationContext());
        equal=dbfunc.isEqualToPasswordLength(ActiveSecurityMode,txtvalue.length());
        if((Flag_ConfigurePassword==false)&&(equal==true))
        {
            Boolean _valid=verifyPassword(txtvalue);
            if(!_valid)
            {
                Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_shake);
                mPasswordView.startAnimation(shake);

                final Context context=this;
                Thread thr=new Thread()
                {
                    public void run()
                    {
                        Looper.prepare();
                        IntruderManager intruderManager=new IntruderManager(context);
                        intruderManager.takeIntruderPicture();
                        Looper.loop();
                    }
                };
                thr.start();
                // The listener is attached just after the animation starts. That is still before
                // the animation ends, so onAnimationEnd fires and resets both the view and the
                // buffer.
                shake.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mPasswordView.setText("");
                        gUserPassword="";
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });


            }
        }
        gUserPassword=txtvalue;
        updatestars(txtvalue);
    }

    /**
     * A blank or whitespace-only buffer is rejected with a toast. Otherwise the buffer is saved as
     * the app password and cleared.
     */
    private boolean configurePassword()
    {

        DBFunctions dbfunc=new DBFunctions(getApplicationContext());
        if(gUserPassword.trim().equals(""))
        {
            Toast.makeText(this,"Please provide valid Password",Toast.LENGTH_SHORT).show();
            return  false;
        }
        dbfunc.setAppPassword(gUserPassword);
        gUserPassword="";
        return true;
    }
    /**
     * Reloads the settings only if onCreate did not. It shows the main-app button only while the
     * HIDE__ApplockSelf setting is true, so the unhide dialog cannot be reached otherwise.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(settingtable==null){
            DBContext dbContext = new DBContext(this);
            SQLiteDatabase db = dbContext.getWritableDatabase();
            settingtable = new DB_Table_Settings();
            settingtable.loadSettings(db);
            db.close();
            dbContext.close();
        }

        //Do Show Hide
        if(DB_Table_Settings.App_Settings.HIDE__ApplockSelf){
            ImageButton_MainApp.setVisibility(View.VISIBLE);
        }else{
            ImageButton_MainApp.setVisibility(View.GONE);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_READ_CONTACTS && grantResults.length == 1) {
            int grantResult = grantResults[0];
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    /**
     * The parameters shadow the fields of the same names, so the caller's values are used. The
     * fingerprint path passes an empty password together with RequestLater true. The result is
     * true on a match or when RequestLater is true, even if WhatAction matches no case. Most cases
     * finish the activity. The unhide case leaves finishing to hideApp.
     */
    private boolean attemptLogin(boolean RequestLater,String ActiveSecurityMode,int WhatAction,String gUserPassword) {

        Boolean valid=false;
        DBFunctions dbfunc=new DBFunctions(getApplicationContext());
        String ApplockerPassword = dbfunc.getAppPassword(ActiveSecurityMode);
        if (RequestLater==true || DB_Table_Settings.isPasswordMatch(gUserPassword, ApplockerPassword)) {
            valid=true;

            switch (WhatAction)
            {
                // The Wi-Fi, Bluetooth, airplane and GPS cases each set their MyNetworkMonitor
                // flags before changing the state, then close this screen.
                case SM_Globels.WHATACTION_CONNECT://SwitchOn WIFI
                    MyNetworkMonitor.ignoreCurrentStack=true;
                    WifiManager wiFiManager= (WifiManager) getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
                    wiFiManager.setWifiEnabled(true);
                    finish();
                    break;
                case SM_Globels.WHATACTION_DISCONNECT: //SwitchOff
                    MyNetworkMonitor.ignoreCurrentStack=true;
                    WifiManager wiFiManager2= (WifiManager) getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
                    wiFiManager2.setWifiEnabled(false);
                    finish();
                    break;
                case SM_Globels.WHATACTION_CONNECT_BLUETOOTH://Bluetooth On
                    MyNetworkMonitor.bluetooth_ignoreCurrentStack=true;
                    MyNetworkMonitor.bluetooth_isSeckKiosk=false;
                    BluetoothAdapter.getDefaultAdapter().enable();
                    finish();
                    break;
                case SM_Globels.WHATACTION_DISCONNECT_BLUETOOTH: //Bluetooth OFF
                    MyNetworkMonitor.bluetooth_ignoreCurrentStack=true;
                    MyNetworkMonitor.bluetooth_isSeckKiosk=false;
                    BluetoothAdapter.getDefaultAdapter().disable();
                    finish();
                    break;
                case SM_Globels.WHATACTION_CONNECT_AIRPLANE: //Airline On
                    MyNetworkMonitor.AirPlane_ignoreCurrentStack=true;
                    MyNetworkMonitor.AirPlane_isSeckKiosk=false;
                    MyNetworkMonitor.setSettings(getApplicationContext(), 1);
                    finish();
                    break;
                case SM_Globels.WHATACTION_DISCONNECT_AIRPLANE: //Airline off
                    MyNetworkMonitor.AirPlane_ignoreCurrentStack=true;
                    MyNetworkMonitor.AirPlane_isSeckKiosk=false;
                    MyNetworkMonitor.setSettings(getApplicationContext(), 0);
                    finish();
                    break;
                case SM_Globels.WHATACTION_CONNECT_GPS: //GPS Start
                    MyNetworkMonitor.GPS_ignoreCurrentStack=true;
                    MyNetworkMonitor.GPS_isSeckKiosk=false;
                    MyNetworkMonitor.turnGPSon(getApplicationContext());
                    finish();
                    break;
                case SM_Globels.WHATACTION_START_APP:
                    // Marks the watched package as validated only if it is still the package this
                    // screen was opened for.
                    if(AppWatcher.CurrentPackage.equals(WhatPackageToStart)) {
                        AppWatcher.CurrentPackage.setValidated(true);
                    }
                    Log.e("AppProcess","From Login: " + AppWatcher.CurrentPackage.toString());
                    finish();
                    break;
                // Returns RESULT_OK to the caller, with "authenticate" set to true on the original
                // intent.
                case SM_Globels.WHATACTION_SELF_AUTHENTICATION:
                    //Regain Access
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("authenticate", true);
                    setResult( Activity.RESULT_OK, getIntent().putExtras(bundle));
                    finish();
                    break;
                case SM_Globels.WHATACTION_UNHIDE_APPLOCKER:
                    hideApp(false);
                    break;
            }

        }
        return valid;
    }

    /**
     * Accepts only passwords longer than four characters. For example, "1234" is rejected and
     * "12345" is accepted.
     */
    private boolean isPasswordValid(String strPassword) {
        return strPassword.length() > 4;
    }


    /**
     * Has an empty body, so the calls in onCreate leave the layout's own background unchanged.
     */
    private void loadWallpaper() {
    }

}
