package com.zendeno.infosquare.smartcore;

/**
 * Callbacks from AppWatcher to the hosting service or UI.
 */
public interface ActionEvent {
    void onMessageRecieve(String ResponseMessage);

    /**
     * AppWatcher always passes ActionNo SM_Globels.ACTIVITY_LOGIN and RequestCode
     * SM_Globels.WHATACTION_START_APP.
     */
    void onActionStartActivity(int ActionNo, int RequestCode, String onPackage, boolean IsSelfActivity, boolean IsPasswordConfigured);

}
