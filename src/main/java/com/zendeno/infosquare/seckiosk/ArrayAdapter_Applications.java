/*
 * Expandable list adapter that shows header groups. Under group 0 it shows a block of four
 * connectivity check boxes; other groups hold application rows, each with an icon, name, package
 * name and lock check box. Groups come from the header list, and children come from the map keyed
 * by header text. Both collections are kept as the references passed to the constructor. Toggling
 * a connectivity box writes its switch_* setting and reloads the settings. Toggling an application
 * adds it to, or removes it from, the locked list through DBFunctions and records the new state on
 * the child object.
 */
package com.zendeno.infosquare.seckiosk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.test.com.applockerdb.DBContext;
import app.test.com.applockerdb.DBFunctions;
import app.test.com.applockerdb.DBGlobels;
import app.test.com.applockerdb.DB_Table_Settings;

import java.util.HashMap;
import java.util.List;

public class ArrayAdapter_Applications extends BaseExpandableListAdapter {
    Context contx = null;
    Handler ReferenceHandler = null;
    private List<String> _listDataHeader;
    /**
     * The constructor replaces this map with the one passed in, which may be null;
     * getChildrenCount checks both collections for null before using them.
     */
    private HashMap<String, List<secApplicaitonInfo>> _listDataChild = new HashMap<String, List<secApplicaitonInfo>>();

    public ArrayAdapter_Applications(
            Context contx,
            List<String> listDataHeader,
            HashMap<String, List<secApplicaitonInfo>> listChildData,
            Handler handler) {

        this.contx = contx;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        ReferenceHandler = handler;
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no map entry makes get return null and size throw; the catch turns that
        // into 0, so such a header shows as an empty group.
        if(_listDataChild != null && _listDataHeader != null){
            try{
                return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                        .size();
            }catch(Exception childerror){
                return 0;
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Assumes the key and index exist; the list view asks for children only below the count
        // that getChildrenCount reports.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // With unstable ids the list view does not match rows across data changes by id.
        return false;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // For example, groups 0, 1 and 2 get types 0, 1 and 1, so a header inflated for group 2
        // can be reused for group 1 but never for group 0.
        return groupPosition == 0 ? 0 : 1;
    }

    @Override
    public View getGroupView(
            int groupPosition,
            boolean isExpanded,
            View convertView,
            ViewGroup parent) {

        TextView lblListHeader = null;
        String headerTitle = (String) getGroup(groupPosition);
        // A recycled header view keeps the layout it was first inflated with; getGroupType keeps
        // group 0's switch-style header and the plain one apart when views are reused.
        if(convertView == null){

            LayoutInflater infalInflater = (LayoutInflater) this.contx.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if(groupPosition == 0){
                convertView = infalInflater.inflate(R.layout.listview_headerswitches, parent, false);
            }
            else{
                convertView = infalInflater.inflate(R.layout.listview_header, parent, false);
            }
        }

        // Both header layouts must contain lblListHeader, because it is used without a null check.
        lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public View getChildView(
            int groupPosition,
            int childPosition,
            boolean isLastChild,
            View convertView,
            ViewGroup parent) {

        // Both branches inflate a new view and ignore convertView, so every call builds fresh
        // check boxes whose listeners are bound to this child.
        final secApplicaitonInfo child = (secApplicaitonInfo) getChild(groupPosition, childPosition);
        if(child.isSwitch){
            LayoutInflater infalInflater = (LayoutInflater) this.contx.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = infalInflater.inflate(R.layout.layout_switches, parent, false);

            final CheckBox CheckBox_Switch_Wifi = (CheckBox) convertView.findViewById(R.id.CheckBox_Switch_Wifi);
            final CheckBox CheckBox_Switch_Bluetooth = (CheckBox) convertView.findViewById(R.id.CheckBox_Switch_Bluetooth);
            final CheckBox CheckBox_Switch_AirPlane= (CheckBox) convertView.findViewById(R.id.CheckBox_Switch_AirPlane);
            final CheckBox CheckBox_Switch_GPS = (CheckBox) convertView.findViewById(R.id.CheckBox_Switch_GPS);

            // The four boxes take their state from the static settings before any listener is
            // attached, so these setChecked calls write nothing to the database.
            if(CheckBox_Switch_AirPlane != null){
                CheckBox_Switch_AirPlane.setChecked(DB_Table_Settings.App_Settings.SWITCH_AIRPLANE);
            }

            if(CheckBox_Switch_Wifi != null){
                CheckBox_Switch_Wifi.setChecked(DB_Table_Settings.App_Settings.SWITCH_WIFI);
            }

            if(CheckBox_Switch_Bluetooth != null){
                CheckBox_Switch_Bluetooth.setChecked(DB_Table_Settings.App_Settings.SWITCH_BLUETOOTH);
            }

            if(CheckBox_Switch_GPS != null){
                CheckBox_Switch_GPS.setChecked(DB_Table_Settings.App_Settings.SWITCH_GPS);
            }

            // One listener serves all four boxes and tells them apart by view id. Each change
            // opens the database, writes enable or disable for that switch, shows a locked or
            // unlocked toast, then reloads the settings.
            CompoundButton.OnCheckedChangeListener onCheckedChangeListener =  new  CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    DBContext mDBContext = new DBContext(contx);
                    SQLiteDatabase db = mDBContext.getWritableDatabase();


                    DB_Table_Settings mDB_Table_Settings = new DB_Table_Settings();
                    switch (buttonView.getId()) {
                        case R.id.CheckBox_Switch_Wifi: {
                            mDB_Table_Settings.updateSettings(
                                    "switch_wifi", //Name
                                    isChecked == true ? DBGlobels.STATUS_ENABLE : DBGlobels.STATUS_DISABLE, //Value
                                    db);
                            String message = contx.getResources().getString(R.string.message_wifi_is_locked);
                            if(isChecked == false) {
                                message = contx.getResources().getString(R.string.message_wifi_is_unlocked);
                            }
                            Toast.makeText(contx, message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                        case R.id.CheckBox_Switch_Bluetooth: {
                            mDB_Table_Settings.updateSettings(
                                    "switch_bluetooth", //Name
                                    isChecked == true ? DBGlobels.STATUS_ENABLE : DBGlobels.STATUS_DISABLE, //Value
                                    db);
                            String message = contx.getResources().getString(R.string.message_bluetooth_is_locked);
                            if(isChecked == false) {
                                message = contx.getResources().getString(R.string.message_bluetooth_is_unlocked);
                            }
                            Toast.makeText(contx, message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                        case R.id.CheckBox_Switch_AirPlane: {
                            mDB_Table_Settings.updateSettings(
                                    "switch_airplanemode", //Name
                                    isChecked == true ? DBGlobels.STATUS_ENABLE : DBGlobels.STATUS_DISABLE, //Value
                                    db);
                            String message = contx.getResources().getString(R.string.message_airplane_is_locked);
                            if(isChecked == false) {
                                message = contx.getResources().getString(R.string.message_airplane_is_unlocked);
                            }
                            Toast.makeText(contx, message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                        case R.id.CheckBox_Switch_GPS: {
                            mDB_Table_Settings.updateSettings(
                                    "switch_gps", //Name
                                    isChecked == true ? DBGlobels.STATUS_ENABLE : DBGlobels.STATUS_DISABLE, //Value
                                    db);
                            String message = contx.getResources().getString(R.string.message_gps_is_locked);
                            if(isChecked == false) {
                                message = contx.getResources().getString(R.string.message_gps_is_unlocked);
                            }
                            Toast.makeText(contx, message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    // Reloading after the write keeps the static App_Settings in step, so the next
                    // rebuilt switches row shows the new state.
                    mDB_Table_Settings.loadSettings(db);
                    db.close();
                    mDBContext.close();
                }
            };

            // These calls have no null checks, so layout_switches must contain all four boxes.
            CheckBox_Switch_Wifi.setOnCheckedChangeListener(onCheckedChangeListener);
            CheckBox_Switch_Bluetooth.setOnCheckedChangeListener(onCheckedChangeListener);
            CheckBox_Switch_GPS.setOnCheckedChangeListener(onCheckedChangeListener);
            CheckBox_Switch_AirPlane.setOnCheckedChangeListener(onCheckedChangeListener);
        }
        else{
            LayoutInflater infalInflater = (LayoutInflater) this.contx.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = infalInflater.inflate(R.layout.layout_applicationlistitem, parent, false);

            TextView TextView_ApplicationName = (TextView) convertView
                    .findViewById(R.id.TextView_ApplicationName);

            // Used later without a null check when its listener is attached, so
            // layout_applicationlistitem must contain CheckBox_Selected.
            final CheckBox CheckBox_SelectPackage = (CheckBox) convertView.findViewById(R.id.CheckBox_Selected);
            ImageView ImageView_AppImage = (ImageView) convertView.findViewById(R.id.ImageView_AppImage);

            TextView TextView_appPackageName = (TextView) convertView.findViewById(R.id.TextView_appPackageName);
            if(TextView_appPackageName != null){
                TextView_appPackageName.setText(child.getPackageinfo().packageName);
            }

            if(TextView_ApplicationName != null){
                TextView_ApplicationName.setText(child.getAppName());
            }

            if(CheckBox_SelectPackage != null){
                // The starting state comes from the child's selected flag; the listener is
                // attached afterwards, so this does not add or remove the application.
                if(child.isSelected()){
                    CheckBox_SelectPackage.setChecked(true);
                }
                else{
                    CheckBox_SelectPackage.setChecked(false);
                }
            }

            // If the icon lookup fails, for example because the package is no longer installed,
            // the error is printed and the image keeps whatever the layout set.
            if(ImageView_AppImage != null){
                try {
                    ImageView_AppImage.setImageDrawable(
                            contx.getPackageManager()
                                    .getApplicationIcon(child.getPackageinfo().packageName));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //set check event listener
            final CompoundButton.OnCheckedChangeListener  checkchagelistner = new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    DBFunctions mDBFunctions = new DBFunctions(contx);
                    Boolean result = false;

                    if (isChecked) {
                        // On a box click or a row click the box already holds this value, so
                        // this call does not fire the handler again.
                        CheckBox_SelectPackage.setChecked(true);
                        // Locking or unlocking goes through DBFunctions by package name, so two
                        // children with the same package share one stored entry.
                        result = mDBFunctions.addApplication(child.getPackageinfo().packageName);
                    } else {
                        CheckBox_SelectPackage.setChecked(false);
                        result = mDBFunctions.removeApplication(child.getPackageinfo().packageName);
                    }

                    // The flag is stored on the child object held in the map, so the state
                    // survives when the row is rebuilt; notifyDataSetChanged then redraws every
                    // row from these flags.
                    child.setSelected(isChecked);
                    notifyDataSetChanged();
                }
            };

            CheckBox_SelectPackage.setOnCheckedChangeListener(checkchagelistner);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap anywhere on the row toggles the box, which calls the same handler once
                    // with the inverted state.
                    Boolean isChecked = !child.isSelected();
                    CheckBox_SelectPackage.setChecked(isChecked);
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself as not selectable; taps are handled by the row click listener
        // and the check box set in getChildView.
        return false;
    }
}
