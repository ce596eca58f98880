package com.zendeno.infosquare.seckiosk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Plain settings list adapter; rows show name, description and two icons with no controls.
 */
public class ArrayAdapter_Settings extends ArrayAdapter<SettingGroup> {
    boolean layoutDirection_LTR = true;

    public ArrayAdapter_Settings(@NonNull Context context, ArrayList<SettingGroup> list,boolean layoutDirection_LTR) {
        super(context, 0, list);
        this.layoutDirection_LTR=layoutDirection_LTR;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        SettingGroup setting = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_listitem_setting, parent, false);
        }
        // Lookup view for data population
        TextView tvSettingGroupName = (TextView) convertView.findViewById(R.id.TextView_SettingGroupName);
        TextView tvSettingGroupDescription = (TextView) convertView.findViewById(R.id.TextView_SettingGroupDescription);
        ImageView ImageView_SettingIcon = (ImageView) convertView.findViewById(R.id.ImageView_SettingIcon);
        LinearLayout LinearLayout_RightIcon = (LinearLayout) convertView.findViewById(R.id.LinearLayout_RightIcon);
        // Rotation is only set, never reset, which is harmless because every row of this adapter
        // gets the same direction.
        if(!layoutDirection_LTR){
            LinearLayout_RightIcon.setRotation(180);
        }
        // Populate the data into the template view using the data object
        tvSettingGroupName.setText(setting.GroupName);
        tvSettingGroupDescription.setText(setting.GroupDescription);
        ImageView_SettingIcon.setImageResource(setting.lefticon);
        LinearLayout_RightIcon.setBackgroundResource(setting.righticon);
        // Return the completed view to render on screen
        return convertView;
    }

}
