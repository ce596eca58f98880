/*
 * Binds system-setting rows, each showing a name, a description, an icon and a checkbox, and turns
 * a tap on a row into a message to the Handler passed in. The checkbox shows setting.isChecked
 * when the row is drawn. A tap does not change it; instead it sends a message with what set to 1,
 * the setting's index in arg1 and the wanted new state in obj, and whoever owns the Handler does
 * the update.
 */
package com.zendeno.infosquare.seckiosk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ArrayAdapter_SystemSettings extends ArrayAdapter<SettingGroup> {
    /**
     * Receives every row tap. It has to be set before any row is tapped, because onClick calls it
     * directly.
     */
    Handler ReferenceHandler = null;

    public  ArrayAdapter_SystemSettings(@NonNull Context context, ArrayList<SettingGroup> settings_array_list, Handler ReferenceHandler ) {
        super(context, 0, settings_array_list);
        this.ReferenceHandler=ReferenceHandler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final SettingGroup setting = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_listitem_systemsetting, parent, false);
        }

        // Lookup view for data population
        TextView tvSettingGroupName = (TextView) convertView.findViewById(R.id.TextView_SettingGroupName);
        TextView tvSettingGroupDescription = (TextView) convertView.findViewById(R.id.TextView_SettingGroupDescription);
        ImageView ImageView_SettingIcon = (ImageView) convertView.findViewById(R.id.ImageView_SettingIcon);
        final CheckBox CheckBox_LockIcon = (CheckBox) convertView.findViewById(R.id.CheckBox_LockIcon);
        final CheckBox CheckBox_NormalTick = (CheckBox) convertView.findViewById(R.id.CheckBox_NormalTick);

        // Populate the data into the template view using the data object
        tvSettingGroupName.setText(setting.GroupName);
        tvSettingGroupDescription.setText(setting.GroupDescription);
        ImageView_SettingIcon.setImageResource(setting.lefticon);
        // The item at position 3 shows a plain tick instead of the lock icon
        if (position == 3) {
            // Both checkboxes stay in the layout. INVISIBLE, unlike GONE, keeps the row's layout
            // the same whichever box is shown.
            CheckBox_NormalTick.setChecked(setting.isChecked);
            CheckBox_LockIcon.setVisibility(View.INVISIBLE);
            CheckBox_NormalTick.setVisibility(View.VISIBLE);
        }
        else
        {
            CheckBox_LockIcon.setChecked(setting.isChecked);
            CheckBox_LockIcon.setVisibility(View.VISIBLE);
            CheckBox_NormalTick.setVisibility(View.INVISIBLE);
        }

        // The listener is set again on every bind, so a recycled row reports the setting and
        // position it now shows, not the ones it was first made for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message();
                message.what = 1;
                message.arg1 = setting.index;
                // obj is the negation of the visible box, so it carries the requested state: a
                // checked lock icon sends false and an unchecked one sends true. Position 3 reads
                // the plain tick instead.
                if (position == 3)
                    message.obj = !CheckBox_NormalTick.isChecked();
                else
                    message.obj = !CheckBox_LockIcon.isChecked();
                ReferenceHandler.sendMessage(message);
            }
        });

        // Return the completed view to render on screen
        return convertView;
    }
}
