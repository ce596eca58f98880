/*
 * Shared constants: package names for the system settings and Play Store apps, codes that say
 * which activity is meant, and an extras key whose integer codes say which action to run.
 */
package com.zendeno.infosquare.smartcore;

public class SM_Globels {


    public static String Setting_Package = "com.android.settings";
    public static String Setting_PlayStore= "com.android.vending";


    public static final int ACTIVITY_SELF = 1;
    public static final int ACTIVITY_LOGIN = 2;
    public static final int ACTIVITY_CONFIGURE = 3;


    /**
     * Key names for the action code and the target package; the WHATACTION values below are the
     * codes stored under the first key.
     */
    public static final String WHAT_ACTION ="whataction";
    public static final String WHAT_PACKAGE ="package";

    public static final int WHATACTION_CONNECT = 1;
    public static final int WHATACTION_DISCONNECT = 2;
    public static final int WHATACTION_CONNECT_BLUETOOTH = 3;
    public static final int WHATACTION_DISCONNECT_BLUETOOTH = 4;
    public static final int WHATACTION_CONNECT_AIRPLANE = 5;
    public static final int WHATACTION_DISCONNECT_AIRPLANE = 6;
    public static final int WHATACTION_CONNECT_GPS = 7;
    public static final int WHATACTION_START_APP = 8;
    public static final int WHATACTION_SELF_AUTHENTICATION = 9;
    public static final int WHATACTION_UNHIDE_APPLOCKER= 10;

}
