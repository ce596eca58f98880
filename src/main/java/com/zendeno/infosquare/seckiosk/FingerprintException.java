/*
 * Checked exception that wraps another exception as its cause.
 */
package com.zendeno.infosquare.seckiosk;

public class FingerprintException extends Exception {
    public FingerprintException(Exception e) {
        super(e);
    }
}
