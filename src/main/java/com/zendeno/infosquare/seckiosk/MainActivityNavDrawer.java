/*
 * Main screen of an app locker. It lists installed apps in an expandable list with three groups: a
 * lock-switch row, user apps and system apps; apps saved earlier are marked selected. onCreate
 * loads settings from SQLite into the static DB_Table_Settings.App_Settings and applies locale and
 * layout direction from them. It then either sends the user to pattern setup or builds the views,
 * the app list and the listeners, in that order. onResume makes sure an email is saved, asks for
 * usage access and starts LockingService. Each search rebuilds the static secpackages map and sets
 * a new adapter.
 */
package com.zendeno.infosquare.seckiosk;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import app.test.com.applockerdb.DBContext;
import app.test.com.applockerdb.DBFunctions;
import app.test.com.applockerdb.DBGlobels;
import app.test.com.applockerdb.DB_Table_Settings;

import com.zendeno.infosquare.smartcore.AppWatcher;
import com.zendeno.infosquare.smartcore.SM_Globels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MainActivityNavDrawer extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public static final String MY_APP_PACKAGE = "com.zendeno.infosquare.seckiosk";
    /**
     * Group titles in display order: index 0 is the lock switch, 1 user apps, 2 system apps. They
     * are also the keys of secpackages, so getPackagesFromSystem must fill them before any search
     * runs.
     */
    static List<String> _ListHeaders;
    /**
     * Rows per group header. It is static, so every instance shares it, and each load or search
     * replaces it with a new map.
     */
    static HashMap<String, List<secApplicaitonInfo>> secpackages = new HashMap<>();
    ExpandableListView ListView_Applications = null;
    TextView TextView_UserEmail = null;
    SearchView SearchView_AppSearch = null;
    ImageButton ImageButton_Settings = null;
    /**
     * Passed to every adapter built by a search and published to LockingService.CurrentAppHandler.
     * Its handleMessage only calls super, so messages get no extra handling here.
     */
    Handler CurrentAppHandler = null;
    /**
     * Set from settings in onCreate before initControls reads it; any stored direction other than
     * the LTR constant gives right to left.
     */
    Boolean Layout_LTR = true;
    /**
     * Full, unfiltered lists of installed apps; searches filter from these and restore them when
     * the query is blank.
     */
    ArrayList<secApplicaitonInfo> systemapps = new ArrayList<>();
    ArrayList<secApplicaitonInfo> Userapps = new ArrayList<>();
    /**
     * Request code used for both the first-time profile prompt and the edit-profile launch.
     */
    final int REQUEST_CODE_EMAIL_ASK = 3456;
    /**
     * Registered in onCreate before the configured check, so it exists, and is unregistered, even
     * when onCreate finishes early.
     */
    StartUpReciever startuprecieverobj = null;
    /**
     * Non-null only while waiting for the user to grant usage access; cleared once access is
     * granted and stopped in onDestroy.
     */
    AppOpsManager.OnOpChangedListener usageAccessListener = null;

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below Lollipop there is no usage-access step, so the locking service is started here
        // whenever it is not running; on newer versions the start waits for
        // checkifAppUsageAccessisgiven.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (!AppWatcher.ServiceRunningStatus) {
                Intent Lockingservice_Call = new Intent(this, LockingService.class);
                startService(Lockingservice_Call);
            }
        }
        // getEmailAddress opens the profile screen when no email is stored, so the usage-access
        // check and email label run only once an email exists.
        if (getEmailAddress()) {
            checkifAppUsageAccessisgiven();
            TextView_UserEmail.setText(DB_Table_Settings.App_Settings.UserEmailAddress);
        }
        //Ask for camera and external storage write permission
        askForCameraPermission();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(startuprecieverobj);
        // Stops an app-ops watch still pending from askForUsageStatsPermission, so its callback
        // cannot start activities after this one is gone.
        if (usageAccessListener != null) {
            ((AppOpsManager) getSystemService(Context.APP_OPS_SERVICE)).stopWatchingMode(usageAccessListener);
        }
        super.onDestroy();
    }

    /**
     * Only CAMERA is checked, but when it is missing both CAMERA and WRITE_EXTERNAL_STORAGE are
     * requested together under code 132, which onRequestPermissionsResult matches.
     */
    private void askForCameraPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(MainActivityNavDrawer.this,
                Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivityNavDrawer.this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    132);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 132: {
                // Only the first result, CAMERA, decides the toast; an empty result array, as when
                // the request is cancelled, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(MainActivityNavDrawer.this, "Permission Granted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivityNavDrawer.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void askForUsageStatsPermission() {
        final AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        final Intent usageStatsIntent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // A listener left from an earlier prompt is replaced, so only one watches at a time.
        if (usageAccessListener != null) {
            appOps.stopWatchingMode(usageAccessListener);
        }
        // The watch is registered before the settings screen opens, so a toggle made there is
        // caught.
        appOps.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, getApplicationContext().getPackageName(),
                usageAccessListener = new AppOpsManager.OnOpChangedListener() {
                    @TargetApi(19)
                    @Override
                    public void onOpChanged(String op, String packageName) {
                        // The callback can fire for any change to this op, so the mode is read
                        // again for this app's uid and package; any result other than MODE_ALLOWED
                        // leaves the watch active.
                        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                                android.os.Process.myUid(), getPackageName());
                        if (mode == AppOpsManager.MODE_ALLOWED) {
                            // Brings the main screen back over the settings screen once access is
                            // granted.
                            Intent mainintent = new Intent(MainActivityNavDrawer.this, MainActivityNavDrawer.class);
                            startActivity(mainintent);
                            if (!AppWatcher.ServiceRunningStatus) {
                                Intent Lockingservice_Call = new Intent(MainActivityNavDrawer.this, LockingService.class);
                                startService(Lockingservice_Call);
                            }
                            // Passing this removes the listener itself; nulling the field stops
                            // onDestroy from removing it a second time.
                            appOps.stopWatchingMode(this);
                            usageAccessListener = null;
                            showToastForUsageAccessDone();
                        }
                    }
                });
        showToastForUsageAccess();
        startActivityForResult(usageStatsIntent, 12345);
    }

    /**
     * Shows a long toast made of an image guide instead of text while the user is in the settings
     * screen.
     */
    private void showToastForUsageAccess() {
        Toast toast = new Toast(getApplicationContext());
        ImageView imv = new ImageView(getApplicationContext());
        imv.setImageResource(R.drawable.usageaccesstoast);
        toast.setView(imv);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Shows a short image toast confirming access; any exception is swallowed, so a failure to
     * show it cannot break the grant handling in the app-ops callback.
     */
    private void showToastForUsageAccessDone() {
        try {
            Toast toast = new Toast(MainActivityNavDrawer.this);
            ImageView imv = new ImageView(MainActivityNavDrawer.this);
            imv.setImageResource(R.drawable.done);
            toast.setView(imv);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Inflates the layout and looks up views. It must run before getPackagesFromSystem and
     * initiateListner, which use ListView_Applications, SearchView_AppSearch, ImageButton_Settings
     * and TextView_UserEmail, and after Layout_LTR is loaded.
     */
    private void initControls() {
        setContentView(R.layout.activity_main_nav_drawer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Set layout direction left to right and Right to left
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // setLayoutDirection exists only from API 17, so older devices keep the default direction.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Layout_LTR) {
                drawer.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            } else {
                drawer.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }

        // The toggle links the toolbar's drawer icon to the drawer; syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //+++++++++Set Status bar color+++++++++++++++++++++
        Window window = this.getWindow();
        // setStatusBarColor is available from API 21; translucent status is cleared and system bar
        // backgrounds enabled so the color takes effect.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.OrangeTheamColor));
        }

        ListView_Applications = (ExpandableListView) findViewById(R.id.ListView_Applications);
        SearchView_AppSearch = (SearchView) findViewById(R.id.SearchView_AppSearch);
        ImageButton_Settings = (ImageButton) findViewById(R.id.ImageButton_Settings);
        // The email label lives in navigation header view 0, not in the main content, so it is
        // looked up through the header.
        TextView_UserEmail = (TextView) navigationView.getHeaderView(0).findViewById(R.id.TextView_UserEmail);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for the user unlocking the device and for the quick-boot power-on action with
        // StartUpReciever while this activity is alive.
        IntentFilter userintentFilter = new IntentFilter();
        userintentFilter.addAction(Intent.ACTION_USER_PRESENT);
        userintentFilter.addAction("android.intent.action.QUICKBOOT_POWERON");
        userintentFilter.addAction(Intent.ACTION_USER_PRESENT);
        startuprecieverobj = new StartUpReciever();
        registerReceiver(startuprecieverobj, userintentFilter);
        //Get settings to running settings object
        String[] defaultLockedApps = new String[]{
                SM_Globels.Setting_Package,
                SM_Globels.Setting_PlayStore
        };
        // The settings and Play Store packages are handed to DBContext as the default locked apps.
        DBContext DbcontextObj = new DBContext(this, defaultLockedApps);
        SQLiteDatabase RDBObj = DbcontextObj.getWritableDatabase();
        DB_Table_Settings tbsettingsobj = new DB_Table_Settings();
        // loadSettings fills the static DB_Table_Settings.App_Settings, which the rest of this
        // class reads, including the layout direction below.
        tbsettingsobj.loadSettings(RDBObj);

        //Get Layout direction right to left or left to right
        Layout_LTR = DB_Table_Settings.App_Settings.LayoutDirection
                .equals(DBGlobels.LAYOUT_DIRECTION_LTR);

        // The database is closed once settings are held in memory; later reads open a new
        // DBContext.
        RDBObj.close();
        DbcontextObj.close();
        //++++++++++++Specify local only if app language are difference
        if (!DB_Table_Settings.App_Settings.Localization
                .equals(DBGlobels.DEFAULT_LOCALIZATION)) {
            //++++++Activity localization+++++++++++++++
            Locale locale = new Locale(DB_Table_Settings.App_Settings.Localization);
            // Skipped when the stored language equals the default. Otherwise the default locale
            // and both the activity's base resources and the application resources are switched,
            // so strings loaded through the application context also use the chosen language.
            Locale.setDefault(locale);
            Configuration config = getBaseContext().getResources().getConfiguration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            //+++++++Service localization++++++++++++++
            Configuration config_app = getApplicationContext().getResources().getConfiguration();
            config_app.locale = locale;
            getApplicationContext().getResources().updateConfiguration(config_app, getApplicationContext().getResources().getDisplayMetrics());
        }

        //If security pattern not created, it means this is not configured yet.
        DBFunctions dbfuncobj = new DBFunctions(getApplicationContext());
        // A missing password or pattern for the stored security mode means the app has not been
        // set up yet.
        boolean isnotconfigured = !dbfuncobj.isAppPasswordConfigured(DB_Table_Settings.App_Settings.SecurityMode);
        if (isnotconfigured) {
            // setFlags replaces the CLEAR_TOP added just before, so the launch uses only NEW_TASK
            // and CLEAR_TASK and the setup screen starts a fresh task.
            Intent mainintent = new Intent(this, Activity_SecurityPattern.class);
            mainintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mainintent.addCategory(Intent.CATEGORY_HOME);
            mainintent.putExtra("whataction", "configurepassword");
            startActivity(mainintent);
            // Closes this screen so the unconfigured main screen cannot be returned to.
            finish();
        } else {
            //+++++++++++++End Settings +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
            initControls();
            // Runs after initControls because it fills ListView_Applications. CurrentAppHandler is
            // still null at this point, so the first adapter gets a null handler; adapters built
            // later by searches get the handler.
            getPackagesFromSystem();
            CurrentAppHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                }
            };
            // Shares the handler with LockingService through its static field.
            LockingService.CurrentAppHandler = CurrentAppHandler;
            // Listeners are attached only after initControls has found the views they use.
            initiateListner();
        }
    }

    /**
     * Reloads settings from the database on every call, so an email saved in the profile screen is
     * seen on the next resume. A blank email, for example "  ", which trims to "", launches the
     * profile screen for a result and returns false. Any exception also leaves the result false.
     */
    private boolean getEmailAddress() {
        boolean isemailexsists = false;
        try {
            //====Create DBContext object===============
            DBContext DbcontextObj = new DBContext(this);
            //====Get Writable or Readable DB object====
            SQLiteDatabase RDBObj = DbcontextObj.getWritableDatabase();
            DB_Table_Settings tbsettingsobj = new DB_Table_Settings();
            tbsettingsobj.loadSettings(RDBObj);
            RDBObj.close();
            DbcontextObj.close();
            // An empty or whitespace-only address counts as no email.
            isemailexsists = !DB_Table_Settings.App_Settings.UserEmailAddress.trim().equals("");
            if (!isemailexsists) {
                Intent Intent_UserProfile = new Intent(MainActivityNavDrawer.this, Activity_UserProfile.class);
                Intent_UserProfile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivityForResult(Intent_UserProfile, REQUEST_CODE_EMAIL_ASK);
            }
        } catch (Exception e) {
        }
        return isemailexsists;
    }

    private void getPackagesFromSystem() {

        PackageManager pm = getPackageManager();
        //get a list of apps
        final List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        // Package names saved as selected earlier; each installed app is compared against all of
        // them, so the work grows with apps times saved names.
        List<String> Previuslyselected = new DBFunctions(getApplicationContext()).getSavedApps();
        // Fresh collections each call, so a reload never keeps rows from an earlier pass.
        secpackages = new HashMap<String, List<secApplicaitonInfo>>();
        systemapps = new ArrayList<secApplicaitonInfo>();
        Userapps = new ArrayList<secApplicaitonInfo>();

        for (int i = 0; i < packages.size(); i++) {
            secApplicaitonInfo ai = new secApplicaitonInfo();
            ai.setPackageinfo(packages.get(i));
            // Linear search; the break stops at the first matching saved name.
            for (int r = 0; r < Previuslyselected.size(); r++) {
                if (ai.getPackageinfo().packageName.equals(Previuslyselected.get(r))) {
                    ai.setSelected(true);
                    break;
                }
            }

            // The label shown in the list and used by search matching.
            String Appname = ai.getPackageinfo().loadLabel(pm).toString();

            // Any app with FLAG_SYSTEM, including an updated system app, goes to the system group;
            // all others go to user apps.
            if (isSystemApp(ai.getPackageinfo(), pm)) {
                ai.isSystemApp = true;
                ai.setAppName(Appname);
                systemapps.add(ai);
            } else {
                ai.setAppName(Appname);
                ai.isSystemApp = false;
                Userapps.add(ai);
            }
        }

        // The order of these adds fixes the group indices used by expandGroup and by
        // searchAndDisplayAppsFor.
        _ListHeaders = new ArrayList<String>();
        _ListHeaders.add(getResources().getString(R.string.header_switchlocks));
        _ListHeaders.add(getResources().getString(R.string.header_userapps));
        _ListHeaders.add(getResources().getString(R.string.header_systemapps));

        try {
            List<secApplicaitonInfo> LockSwitch = new ArrayList<>();
            // A single placeholder row flagged isSwitch fills the lock-switch group.
            secApplicaitonInfo obj = new secApplicaitonInfo();
            obj.isSwitch = true;
            LockSwitch.add(obj);
            secpackages.put(_ListHeaders.get(0), LockSwitch);
            secpackages.put(_ListHeaders.get(1), Userapps);
            secpackages.put(_ListHeaders.get(2), systemapps);
            // Any exception while building the adapter is swallowed, and the list then keeps
            // whatever adapter it had.
            ArrayAdapter_Applications expAdapter = new ArrayAdapter_Applications(this, _ListHeaders, secpackages, CurrentAppHandler);
            ListView_Applications.setAdapter(expAdapter);
            ListView_Applications.deferNotifyDataSetChanged();
            // All three groups are opened with animation, so every row is visible without tapping
            // a header.
            ListView_Applications.expandGroup(2, true);
            ListView_Applications.expandGroup(1, true);
            ListView_Applications.expandGroup(0, true);

        } catch (Exception e) {
        }
    }

    /**
     * Acts only when a password is configured and on API 21 or later. Without usage access it
     * shows a dialog: Permit calls askForUsageStatsPermission, Cancel does nothing, so the dialog
     * shows again on the next resume. With access already granted it starts the locking service if
     * it is not running.
     */
    public void checkifAppUsageAccessisgiven() {
        DBFunctions dbfuncobj = new DBFunctions(getApplicationContext());
        boolean isconfigured = dbfuncobj.isAppPasswordConfigured(DB_Table_Settings.App_Settings.SecurityMode);
        if (isconfigured) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!AppWatcher.hasUsageStatsPermission(getApplicationContext())) {

                    DialogInterface.OnClickListener dialog_buttonclick = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    askForUsageStatsPermission();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityNavDrawer.this);
                    builder.setMessage(getResources().getString(R.string.userprofile_message_usagepermissiondialog))
                            .setPositiveButton(getResources().getString(R.string.userprofile_label_permit), dialog_buttonclick)
                            .setNegativeButton(getResources().getString(R.string.userprofile_label_cancel), dialog_buttonclick)
                            .show();
                } else {
                    // Usage access already granted, so the service can be started straight away.
                    if (!AppWatcher.ServiceRunningStatus) {
                        Intent Lockingservice_Call = new Intent(MainActivityNavDrawer.this, LockingService.class);
                        startService(Lockingservice_Call);
                    }
                }
            }
        }
    }

    /**
     * True when the FLAG_SYSTEM bit is set in flags; the PackageManager argument plays no part in
     * the result.
     */
    public boolean isSystemApp(ApplicationInfo pInfo, PackageManager pm) {
        return (pInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * The opposite of isSystemApp: true when the FLAG_SYSTEM bit is clear.
     */
    boolean isUserApp(ApplicationInfo applicationInfo) {
        int mask = ApplicationInfo.FLAG_SYSTEM;
        return (applicationInfo.flags & mask) == 0;
    }

    private void initiateListner() {
        // Integer.MAX_VALUE lifts the search view's width cap so it can fill the space its layout
        // gives it.
        SearchView_AppSearch.setMaxWidth(Integer.MAX_VALUE);
        SearchView_AppSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String search) {
                searchAndDisplayAppsFor(search);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Exceptions from filtering while typing are swallowed; the submit path has no
                // such guard.
                try {
                    searchAndDisplayAppsFor(query);
                } catch (Exception e) {

                }
                return false;
            }
        });
        ImageButton_Settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSettingsActivity();
            }
        });
        // Tapping the email opens the profile screen with the extra "edit" set to true, under the
        // same request code as the first-time prompt.
        TextView_UserEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainintent = new Intent(MainActivityNavDrawer.this, Activity_UserProfile.class);
                mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mainintent.putExtra("edit", true);
                startActivityForResult(mainintent, REQUEST_CODE_EMAIL_ASK);
            }
        });
    }

    /**
     * NEW_TASK with CLEAR_TASK starts the settings screen in a fresh task and clears the existing
     * one, this screen included; the About, Contact us and Intruders openers below launch the same
     * way.
     */
    public void openSettingsActivity() {
        Intent mainintent = new Intent(MainActivityNavDrawer.this, ActivityAppSettings.class);
        mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainintent);

    }

    public void openAboutActivity() {
        Intent mainintent = new Intent(MainActivityNavDrawer.this, AboutActivity.class);
        mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainintent);
    }

    public void openContactusActivity() {
        Intent mainintent = new Intent(MainActivityNavDrawer.this, ContactusActivity.class);
        mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainintent);
    }

    public void openIntrudersActivity() {
        Intent mainintent = new Intent(MainActivityNavDrawer.this, Activity_Intruders.class);
        mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainintent);
    }

    /**
     * Filters the stored app lists by case-insensitive substring match on app name, with the query
     * trimmed, and rebuilds the adapter. For example, " Cam " becomes "cam" and matches "Camera"
     * and "Webcam". The local systemapps shadows the field, so this.systemapps is the full list
     * and systemapps the filtered one.
     */
    public void searchAndDisplayAppsFor(String query) {
        secpackages = new HashMap<String, List<secApplicaitonInfo>>();
        ArrayList<secApplicaitonInfo> userapps = new ArrayList<secApplicaitonInfo>();
        List<secApplicaitonInfo> systemapps = new ArrayList<secApplicaitonInfo>();

        // A blank query skips filtering, leaving both filtered lists empty.
        if (!query.trim().isEmpty()) {
            for (int i = 0; i < Userapps.size(); i++) {
                if (Userapps.get(i).getAppName().toLowerCase().contains(query.toLowerCase().trim())) {
                    userapps.add(Userapps.get(i));
                }
            }
            for (int i = 0; i < this.systemapps.size(); i++) {
                if (this.systemapps.get(i).getAppName().toLowerCase().contains(query.toLowerCase().trim())) {
                    systemapps.add(this.systemapps.get(i));
                }
            }
        }

        try {

            List<secApplicaitonInfo> LockSwitch = new ArrayList<>();
            secApplicaitonInfo obj = new secApplicaitonInfo();
            obj.isSwitch = true;
            LockSwitch.add(obj);
            secpackages.put(_ListHeaders.get(0), LockSwitch);
            // A blank query restores the full lists instead of the empty filtered ones, so
            // clearing the search shows every app again.
            if (query.trim().isEmpty()) {
                secpackages.put(_ListHeaders.get(1), Userapps);
                secpackages.put(_ListHeaders.get(2), this.systemapps);
            } else {
                secpackages.put(_ListHeaders.get(1), userapps);
                secpackages.put(_ListHeaders.get(2), systemapps);
            }
            // A new adapter is built for each query, and all groups are expanded again because a
            // new adapter starts collapsed.
            ArrayAdapter_Applications expAdapter = new ArrayAdapter_Applications(this, _ListHeaders, secpackages, CurrentAppHandler);
            ListView_Applications.setAdapter(expAdapter);
            ListView_Applications.deferNotifyDataSetChanged();
            ListView_Applications.expandGroup(2, true);
            ListView_Applications.expandGroup(1, true);
            ListView_Applications.expandGroup(0, true);

        } catch (Exception e) {
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Code 12345 matches the usage-access settings launch; the grant itself is acted on by the
        // app-ops listener set up in askForUsageStatsPermission.
        if (requestCode == 12345) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                int permissionCheck = ContextCompat.checkSelfPermission(MainActivityNavDrawer.this, Settings.ACTION_USAGE_ACCESS_SETTINGS);
            }
        } else if (requestCode == 1114) {
            // For code 1114 the "authenticate" flag is read from this activity's own launch
            // intent, not the returned intent; a false value closes the screen.
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey("authenticate")) {
                if (!extras.getBoolean("authenticate")) {
                    this.finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only otherwise leaves the screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns true without inflating a menu, so the toolbar shows no option items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens settings without the task-clearing flags used by openSettingsActivity.
        if (id == R.id.action_settings) {
            startActivity(new Intent(getApplicationContext(), ActivityAppSettings.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            //noinspection deprecation
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_manage) {
            openSettingsActivity();

        } else if (id == R.id.nav_rate) {
            // The market scheme is tried first; when nothing handles it, startActivity throws, and
            // the catch falls back to the store's web page URL.
            try {
                Intent goToMarket = rateIntentForUrl("market://details");
                startActivity(goToMarket);
            } catch (Exception e) {
                Intent goToMarket = rateIntentForUrl("https://play.google.com/store/apps/details");
                startActivity(goToMarket);
            }
        } else if (id == R.id.nav_contactus) {
            openContactusActivity();
        } else if (id == R.id.nav_about) {
            openAboutActivity();
        } else if (id == R.id.nav_shareapp) {
            ShareTextToApps();
        } else if (id == R.id.nav_intruders) {
            openIntrudersActivity();
        }
        // The drawer is closed after any item, including ids with no branch above.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shares a text built from string resources, with blank lines between the share message, the
     * app name with version label and the store URL, and attaches the launch_icon drawable as an
     * android.resource URI stream. It is sent without a chooser, so the system decides how to pick
     * the target app.
     */
    private void ShareTextToApps() {
        String imagepath = "android.resource://" + getPackageName() + "/drawable/launch_icon";
        Uri myUri = Uri.parse(imagepath);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources()
                .getString(R.string.shareapplockerdata) + " \r\n\r\n"
                + getResources().getString(R.string.app_name) + " " + getResources()
                .getString(R.string.action_version) + " \r\n\r\n"
                + getResources().getString(R.string.playstoreurl));
        sendIntent.putExtra(Intent.EXTRA_STREAM, myUri);
        sendIntent.setType("image/*");
        startActivity(sendIntent);
    }

}
