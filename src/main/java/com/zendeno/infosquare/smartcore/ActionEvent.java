package com.zendeno.infosquare.smartcore;

/**
 * Callbacks from AppWatcher to the hosting service or UI.
 */
public interface ActionEvent {
    void onMessageRecieve(String ResponseMessage);

    /**
     * AppWatcher always passes ActionNo 2 and RequestCode 8.
     */
    void onActionStartActivity(int ActionNo, int RequestCode, String onPackage, boolean IsSelfActivity, boolean IsPasswordConfigured);

}
