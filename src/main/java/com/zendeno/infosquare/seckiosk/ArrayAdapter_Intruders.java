/*
 * Shows each Intruder record as a list row with its time text and its front picture, which
 * ImageUtil.convert turns into a bitmap. Rows reuse convertView when the list offers one.
 */
package com.zendeno.infosquare.seckiosk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.test.com.applockerdb.Intruder;

import com.zendeno.infosquare.smartcore.ImageUtil;

import java.util.ArrayList;

public class ArrayAdapter_Intruders extends ArrayAdapter<Intruder> {
    boolean layoutDirection_LTR = true;

    public ArrayAdapter_Intruders(@NonNull Context context, ArrayList<Intruder> lstSettings, boolean layoutDirection_LTR) {
        // Resource id 0 is passed because getView inflates its own row layout instead of relying
        // on ArrayAdapter's default text view.
        super(context, 0, lstSettings);
        this.layoutDirection_LTR = layoutDirection_LTR;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Intruder selectedIntruder = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_listitem_intruder, parent, false);
        }

        // Both views are looked up and set from the item on every call, so a recycled row never
        // keeps the previous intruder's time or picture.
        ImageView ImageView_IntruderImage = (ImageView) convertView.findViewById(R.id.ImageView_IntruderImage);
        TextView TextView_IntruderTime = (TextView) convertView.findViewById(R.id.TextView_IntruderTime);

        TextView_IntruderTime.setText(selectedIntruder.TIME);
        ImageView_IntruderImage.setImageBitmap(ImageUtil.convert(selectedIntruder.FRONT_PICTURE));

        return convertView;
    }
}
