/*
 * Callback for foreground-package changes reported by ProcessContoler's polling thread.
 */
package com.zendeno.infosquare.smartcore;

public interface ProcessEvent {
     void onProcessChange(String newPackage, String oldPackage, boolean isSelfPackage);
}
