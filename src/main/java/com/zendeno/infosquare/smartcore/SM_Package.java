/*
 * Holds one package name and whether it has been validated; loadDefault resets both, and
 * setValidated logs the state before changing it, so the log shows the old flag.
 */
package com.zendeno.infosquare.smartcore;

import android.util.Log;

public class SM_Package {

    public String CurrentPackage = "";
    boolean isValidated = false;




    public void loadDefault(){
        CurrentPackage ="";
        isValidated = false;
    }

    public boolean isValidated(){
        return isValidated;
    }

    /**
     * Overloads rather than overrides Object.equals, matching the stored name against a plain
     * string.
     */
    public boolean equals(String crntPkg){
        return this.CurrentPackage.equals(crntPkg);
    }

    public void setValidated(boolean validated) {
        Log.e("AppProcess","validated: "+toString());
        isValidated = validated;
    }

    @Override
    public String toString() {
        return "["+this.CurrentPackage+", "+this.isValidated+"]";
    }
}
