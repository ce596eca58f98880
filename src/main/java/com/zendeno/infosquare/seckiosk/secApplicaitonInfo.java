/*
 * Holds one installed app for a selectable list: its display name, its ApplicationInfo and a
 * selection flag, plus public isSystemApp and isSwitch flags.
 */
package com.zendeno.infosquare.seckiosk;

import android.content.pm.ApplicationInfo;

public class secApplicaitonInfo {

    /**
     * These are boxed Booleans, so they can be assigned null, and unboxing them then would throw.
     */
    public Boolean isSystemApp = false;
    public Boolean isSwitch = false;
    String AppName = "";
    ApplicationInfo Packageinfo;
    boolean isSelected = false;

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public ApplicationInfo getPackageinfo() {
        return Packageinfo;
    }

    public void setPackageinfo(ApplicationInfo pack) {
        this.Packageinfo = pack;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
