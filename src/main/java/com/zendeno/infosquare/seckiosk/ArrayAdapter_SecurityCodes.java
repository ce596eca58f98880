/*
 * Binds the security-mode list: each row shows a name, a description and two icons, and rows 0, 1
 * and 2 also get a switch. Rows 0 and 1 let the user pick PIN or pattern as the one active lock
 * mode, and row 2 only shows the fingerprint lock status read from the settings database. The
 * chosen mode lives in the static ActiveSecurityCode, which every adapter instance shares. A
 * successful switch writes the mode to the database, reloads it into that field and calls
 * notifyDataSetChanged so that every row redraws from it.
 */
package com.zendeno.infosquare.seckiosk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.test.com.applockerdb.DBContext;
import app.test.com.applockerdb.DBGlobels;
import app.test.com.applockerdb.DB_Table_Settings;

import java.util.ArrayList;

public class ArrayAdapter_SecurityCodes extends ArrayAdapter<SettingGroup> {

    /**
     * Row positions that getView matches. The list must hold the PIN, pattern and fingerprint
     * groups at indexes 0, 1 and 2, and any row past 2 gets no switch handling.
     */
    static final int securitycode_pin = 0;
    static final int securitycode_pattern = 1;
    static final int securitycode_fingerprint = 2;
    /**
     * Starts as the PIN mode value. In this file it is replaced only after a successful switch to
     * another mode, and then by the value reloaded from the settings table. Because it is static,
     * a new adapter instance keeps it.
     */
    static String ActiveSecurityCode = DBGlobels.SecurityMode_Pin;
    /**
     * When false, the right icon is turned 180 degrees so that it points the other way in
     * right-to-left layouts.
     */
    boolean layoutDirection_LTR = true;

    public ArrayAdapter_SecurityCodes(@NonNull Context context, ArrayList<SettingGroup> setting_array_list,boolean layoutDirection_LTR) {
        super(context, 0, setting_array_list);
        this.layoutDirection_LTR=layoutDirection_LTR;
    }


    /**
     * A fresh row is inflated on every call, so no switch listener or rotation carries over from
     * an earlier row, and each switch state is worked out from scratch.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        SettingGroup setting = getItem(position);
        // Always inflate a fresh view
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_listitem_setting_securitycodes, parent, false);

        // Lookup view for data population
        TextView tvSettingGroupName = (TextView) convertView.findViewById(R.id.TextView_SettingGroupName);
        TextView tvSettingGroupDescription = (TextView) convertView.findViewById(R.id.TextView_SettingGroupDescription);
        ImageView ImageView_SettingIcon = (ImageView) convertView.findViewById(R.id.ImageView_SettingIcon);
        LinearLayout LinearLayout_RightIcon = (LinearLayout) convertView.findViewById(R.id.LinearLayout_RightIcon);
        Switch Switch_OnOff=(Switch) convertView.findViewById(R.id.Switch_OnOff);
        if(!layoutDirection_LTR){
            LinearLayout_RightIcon.setRotation(180);
        }

        // Populate the data into the template view using the data object
        tvSettingGroupName.setText(setting.GroupName);
        tvSettingGroupDescription.setText(setting.GroupDescription);
        ImageView_SettingIcon.setImageResource(setting.lefticon);
        LinearLayout_RightIcon.setBackgroundResource(setting.righticon);

        // Rows whose layout has no Switch_OnOff view skip all switch logic and keep the
        // description from the data.
        if(Switch_OnOff!=null)
        {

            switch (position) {
                case securitycode_pin:
                    // The listener is cleared before setChecked so that changing the state in code
                    // cannot run a database update.
                    Switch_OnOff.setOnCheckedChangeListener(null);
                    Boolean isPinActive = ActiveSecurityCode.equals(DBGlobels.SecurityMode_Pin);
                    Switch_OnOff.setChecked(isPinActive);
                    // Only the inactive mode gets a listener. The active mode's switch is
                    // disabled, so the user cannot turn off the current mode from this list.
                    if (!isPinActive)
                    {
                        Switch_OnOff.setEnabled(true);
                        Switch_OnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Turning the switch off is ignored; only switching it on asks to
                                // change the mode.
                                if(isChecked){
                                    DBContext dbcontext = new DBContext(getContext());
                                    SQLiteDatabase sqliteDB = dbcontext.getWritableDatabase();
                                    DB_Table_Settings settings = new DB_Table_Settings();
                                    // loadSettings fills the static DB_Table_Settings.App_Settings
                                    // fields, so the configured flag below reflects what is
                                    // stored.
                                    settings.loadSettings(sqliteDB);
                                    // The mode changes only when a PIN has been set. Otherwise a
                                    // toast asks the user to set one up, and the stored mode stays
                                    // as it was.
                                    if(DB_Table_Settings.App_Settings.STATUS_ISPASSWORDCONFIGURED){
                                        settings.updateSettings("securitymode", DBGlobels.SecurityMode_Pin, sqliteDB);
                                        // Reloading after the update and copying SecurityMode
                                        // keeps ActiveSecurityCode equal to what the table now
                                        // holds, not to the constant that was written.
                                        settings.loadSettings(sqliteDB);
                                        ActiveSecurityCode = DB_Table_Settings.App_Settings.SecurityMode;
                                        Toast.makeText(getContext(),getContext().getText(R.string.message_securitymode_pin_changed),Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.message_securitymode_pin_configure), Toast.LENGTH_SHORT).show();
                                    }
                                    sqliteDB.close();
                                    dbcontext.close();
                                    // Redrawing every row moves the checked and disabled state.
                                    // Example: pattern is active and a PIN is set up, and the user
                                    // flips row 0 on. ActiveSecurityCode becomes the PIN value,
                                    // and the refresh shows row 0 on and disabled and row 1 off
                                    // and enabled. If no PIN is set, the refresh draws row 0 off
                                    // again.
                                    notifyDataSetChanged();

                                }
                            }
                        });
                    }
                    else
                    {
                        Switch_OnOff.setEnabled(false);
                    }
                    break;
                case securitycode_pattern:
                    Switch_OnOff.setOnCheckedChangeListener(null);
                    Boolean isPatternActive = ActiveSecurityCode.equals(DBGlobels.SecurityMode_Pattern);
                    Switch_OnOff.setChecked(isPatternActive);
                    if (!isPatternActive)
                    {
                        Switch_OnOff.setEnabled(true);
                        Switch_OnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if(isChecked){
                                    DBContext dbcontext = new DBContext(getContext());
                                    SQLiteDatabase sqliteDB = dbcontext.getWritableDatabase();
                                    DB_Table_Settings settings = new DB_Table_Settings();
                                    settings.loadSettings(sqliteDB);

                                    // Same flow as the PIN row, but it depends on a pattern being
                                    // set up instead of a PIN.
                                    if(DB_Table_Settings.App_Settings.STATUS_ISPASSWORD_PATTERN_CONFIGURED){
                                        settings.updateSettings("securitymode", DBGlobels.SecurityMode_Pattern, sqliteDB);
                                        settings.loadSettings(sqliteDB);
                                        ActiveSecurityCode = DB_Table_Settings.App_Settings.SecurityMode;
                                        Toast.makeText(getContext(),getContext().getText(R.string.message_securitymode_pattern_changed),Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(getContext(),getContext().getResources().getString(R.string.message_securitymode_pattern_configure), Toast.LENGTH_SHORT).show();
                                    }

                                    sqliteDB.close();
                                    dbcontext.close();
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    }
                    else
                    {
                        Switch_OnOff.setEnabled(false);
                    }
                    break;
                case securitycode_fingerprint:
                    // The fingerprint switch cannot be clicked. It only mirrors the stored
                    // fingerprint lock flag, which is read from the database each time this row is
                    // drawn.
                    Switch_OnOff.setClickable(false);
                    DBContext dbcontext = new DBContext(getContext());
                    SQLiteDatabase writableDatabase = dbcontext.getWritableDatabase();
                    DB_Table_Settings settings = new DB_Table_Settings();
                    settings.loadSettings(writableDatabase);
                    Switch_OnOff.setChecked(DB_Table_Settings.App_Settings.STATUS_FINGERPRINT_LOCK);
                    // For this row the data's own description is replaced by an enable or disable
                    // label, shown in green or red.
                    if (DB_Table_Settings.App_Settings.STATUS_FINGERPRINT_LOCK) {
                        tvSettingGroupDescription.setTextColor(getContext().getResources().getColor(R.color.colorGreen));
                        tvSettingGroupDescription.setText(getContext().getResources().getString(R.string.enable));
                    }else{
                        tvSettingGroupDescription.setTextColor(getContext().getResources().getColor(R.color.colorRed));
                        tvSettingGroupDescription.setText(getContext().getResources().getString(R.string.disable));
                    }
                    writableDatabase.close();
                    dbcontext.close();
                    break;
            }

        }
        // Return the completed view to render on screen
        return convertView;
    }

}
