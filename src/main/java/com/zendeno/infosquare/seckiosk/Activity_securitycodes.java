/*
 * Lists the available lock methods and sends a tap to the matching setup. The methods are PIN,
 * pattern and, only when FingerPrintManager reports a sensor, fingerprint. loadSettingGroups
 * builds the rows, and initControls loads the settings, hands the active security mode to the
 * adapter through a static field, sets the layout direction and attaches the adapter. initListners
 * then wires the item clicks: PIN and pattern open their own activities. Fingerprint first checks
 * the USE_FINGERPRINT permission and, on API 23 and above, runs a chain of FingerPrintManager
 * checks before it toggles the fingerprintlock setting.
 */
package com.zendeno.infosquare.seckiosk;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import app.test.com.applockerdb.DBContext;
import app.test.com.applockerdb.DBGlobels;
import app.test.com.applockerdb.DB_Table_Settings;

import com.zendeno.infosquare.smartcore.SM_Globels;

import java.util.ArrayList;

public class Activity_securitycodes extends AppCompatActivity {
    ListView ListView_SecirityCodesTypes = null;
    ArrayAdapter_SecurityCodes settingGroupsAdapter = null;
    ArrayList<SettingGroup> ListSecurityCodes = null;
    /**
     * Created in loadSettingGroups; proceedFingerprintRegistration reuses it and creates a new one
     * only if it is null.
     */
    FingerPrintManager fingerprintMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_securitycodes);

        // The order matters: ListSecurityCodes must exist before initControls hands it to the
        // adapter, and initListners needs the ListView and the adapter that initControls assigns.
        loadSettingGroups();
        initControls();
        initListners();
    }

    private void loadSettingGroups() {
        ListSecurityCodes = new ArrayList<SettingGroup>();

        // The ids 0, 1 and 2 line up with the positions initListners switches on, as long as the
        // rows are added in this order: PIN at 0, pattern at 1, fingerprint at 2.
        ListSecurityCodes.add(
                new SettingGroup(
                        0,
                        getResources().getString(R.string.securitycode_pin),
                        getResources().getString(R.string.securitycode_pin_description),
                        0,
                        R.drawable.securitycode_pin_lefticon,
                        R.drawable.securitycode_pin_righticon
                )
        );

        ListSecurityCodes.add(
                new SettingGroup(
                        1,
                        getResources().getString(R.string.securitycode_pattern),
                        getResources().getString(R.string.securitycode_pattern_description),
                        0,
                        R.drawable.securitycode_pattern_lefticon,
                        R.drawable.securitycode_pattern_righticon
                )
        );



        fingerprintMgr = new FingerPrintManager(this);
        // Without a sensor the list has only two rows, so the fingerprint case in the click
        // handler is never reached.
        if(fingerprintMgr.hasFingerPrintSensor()){
            ListSecurityCodes.add(
                    new SettingGroup(
                            2,
                            getResources().getString(R.string.securitycode_fingerprint),
                            getResources().getString(R.string.securitycode_fingerprint_description),
                            0,
                            R.drawable.securitycode_fingerprint_lefticon,
                            R.drawable.securitycode_fingerprint_righticon
                    )
            );
        }

    }

    private void initControls() {
        // The two default locked apps are passed to DBContext when this screen opens; other
        // screens here use the one-argument constructor.
        String[] defaultLockedApps = new String[2];
        defaultLockedApps[0] = SM_Globels.Setting_Package;
        defaultLockedApps[1] = SM_Globels.Setting_PlayStore;

        DBContext mDBContext = new DBContext(this, defaultLockedApps);
        SQLiteDatabase db = mDBContext.getWritableDatabase();

        DB_Table_Settings mDB_Table_Settings = new DB_Table_Settings();
        mDB_Table_Settings.loadSettings(db);
        // ActiveSecurityCode is static, so it is set from the loaded settings before the adapter
        // is built below, and every ArrayAdapter_SecurityCodes sees the same value.
        ArrayAdapter_SecurityCodes.ActiveSecurityCode = DB_Table_Settings.App_Settings.SecurityMode;

        //Check language setting

        Boolean LayoutDirection = DB_Table_Settings.App_Settings.LayoutDirection.equals(DBGlobels.LAYOUT_DIRECTION_LTR)?true:false;
        db.close();
        mDBContext.close();

        // setLayoutDirection exists only from API 17; below that the layout keeps its declared
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //Set layout direction
            if(LayoutDirection){
                LinearLayout layout = (LinearLayout) findViewById(R.id.MainSecurityCodeLayout);
                layout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            else{
                LinearLayout layout = (LinearLayout) findViewById(R.id.MainSecurityCodeLayout);
                layout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }

        ListView_SecirityCodesTypes = (ListView) findViewById(R.id.ListView_SecirityCodesTypes);
        // The adapter is given the same LTR flag that decided this screen's direction.
        settingGroupsAdapter = new ArrayAdapter_SecurityCodes(this, ListSecurityCodes, LayoutDirection);
        ListView_SecirityCodesTypes.setAdapter(settingGroupsAdapter);
        settingGroupsAdapter.notifyDataSetChanged();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Makes the layout's Toolbar the action bar; its Up navigation is handled by
        // onSupportNavigateUp, which finishes this screen.
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Checks in order that a sensor exists, that at least one fingerprint is enrolled, that the
     * keyguard is secured, that the key can be generated and that the cipher can be initialised.
     * Only when every check passes does it flip fingerprintlock and show a toast for the new
     * state. Each failed check shows its own message, and a missing enrollment also opens the
     * system security settings so the user can enroll.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void proceedFingerprintRegistration(){

        if(fingerprintMgr == null){
            fingerprintMgr = new FingerPrintManager(this);
        }
        if(fingerprintMgr.hasFingerPrintSensor()){
            if(fingerprintMgr.hasEnrolledFingerprints()){
                if(fingerprintMgr.isKeyGuardSecured()){
                    String key = "";
                    if(fingerprintMgr.generateKey(key)){
                        if(fingerprintMgr.initCipher()){
                            DBContext mDBContext = new DBContext(getApplicationContext());
                            SQLiteDatabase db = mDBContext.getWritableDatabase();

                            DB_Table_Settings mDB_Table_Settings = new DB_Table_Settings();
                            mDB_Table_Settings.loadSettings(db);

                            // The setting is toggled: disabled becomes enabled and enabled becomes
                            // disabled, so tapping the fingerprint row a second time turns the
                            // lock off again.
                            if(DB_Table_Settings.App_Settings.STATUS_FINGERPRINT_LOCK == false){
                                mDB_Table_Settings.updateSettings("fingerprintlock", DBGlobels.STATUS_ENABLE, db);
                                Toast.makeText(this,
                                        getResources().getText(R.string.securitycode_fingerprint_enabledsuccessfuly),
                                        Toast.LENGTH_SHORT).show();
                            }
                            else{
                                mDB_Table_Settings.updateSettings("fingerprintlock", DBGlobels.STATUS_DISABLE, db);
                                Toast.makeText(this,
                                        getResources().getText(R.string.securitycode_fingerprint_disablesuccessfuly),
                                        Toast.LENGTH_SHORT).show();
                            }

                            // Reloads the settings so that the static App_Settings holds the new
                            // value before the adapter redraws its rows.
                            mDB_Table_Settings.loadSettings(db);
                            settingGroupsAdapter.notifyDataSetChanged();

                            db.close();
                            mDBContext.close();
                        }
                        else{
                            Toast.makeText(this,
                                    "Failed to initilize the cyper data of fingerprint.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        // key is a local String passed by value, so generateKey cannot replace it;
                        // this toast shows whatever text key held before the call.
                        Toast.makeText(this, "Error: "+key, Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(this,
                            getResources().getString(R.string.securitycode_permission_fingerprint_enablelocksecurityindevice)
                            , Toast.LENGTH_SHORT).show();
                }
            }
            else{
                Toast.makeText(this,
                        getResources().getString(R.string.securitycode_permission_fingerprint_enrollfingerprint),
                        Toast.LENGTH_SHORT
                ).show();

                Intent securitySettings = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                startActivity(securitySettings);
            }
        }
        else{
            Toast.makeText(this,
                    getResources().getString(R.string.securitycode_permission_fingerprint_hardwaresensornotfound),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    /**
     * Request code that onRequestPermissionsResult matches to recognise this permission request.
     */
    final int REQUEST_CODE_FINGERPRINT_PERMISSION_GRANTED = 1234;
    private void initiateFingerPrintSensor(){
        // Without the permission this only asks for it. The grant callback shows a toast but does
        // not go on to registration, so the user must tap the row again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(this,getResources().getString(R.string.securitycode_askpermission_providefingerprint), Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.USE_FINGERPRINT},
                    REQUEST_CODE_FINGERPRINT_PERMISSION_GRANTED
            );
        }
        else {
            // proceedFingerprintRegistration requires API 23, so on older devices a granted
            // permission leads to no further action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                proceedFingerprintRegistration();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes other than the fingerprint one fall through the switch and are left to the
        // superclass call above.
        switch (requestCode) {
            case REQUEST_CODE_FINGERPRINT_PERMISSION_GRANTED: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(this,
                            getResources().getString(R.string.securitycode_permission_fingerprint_granted),
                            Toast.LENGTH_SHORT
                    ).show();
                }
                else
                {
                    Toast.makeText(this,
                            getResources().getString(R.string.securitycode_permission_fingerprint_not_granted),
                            Toast.LENGTH_SHORT
                    ).show();
                }
                return;
            }
        }
    }

    private void initListners() {
        ListView_SecirityCodesTypes.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The positions match the rows added in loadSettingGroups, and any other position
                // does nothing.
                switch (position){
                    case 0: { //PIN

                        Intent securityPinCode = new Intent(
                                getApplicationContext(),
                                Activity_SecurityPinCode.class
                        );

                        startActivity(securityPinCode);
                    }
                    break;
                    case 1: { //Gesture Pattern
                        Intent securityPattern = new Intent(
                                getApplicationContext(),
                                Activity_SecurityPattern.class
                        );

                        startActivity(securityPattern);
                    }
                    break;
                    case 2: { //Fingerprint
                        initiateFingerPrintSensor();
                    }
                    break;
                }
            }
        });

        // Called after the listener is attached; the adapter already has its data from
        // initControls.
        settingGroupsAdapter.notifyDataSetChanged();
    }
}
