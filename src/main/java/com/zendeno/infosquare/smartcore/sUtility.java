package com.zendeno.infosquare.smartcore;

import android.util.Patterns;

/**
 * Small checks shared by the screens.
 */
public class sUtility {

    /**
     * True for a well-formed email address such as name@example.com.
     */
    public static boolean isEmailValid(String email) {
        // matches() needs the whole string to fit the pattern, so an address with a leading or
        // trailing space fails. A null argument throws.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
