package com.zendeno.infosquare.seckiosk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;

/**
 * Fingerprint callback that forwards results to referenceHandler as an empty message with SUCCESS
 * or FAILURE as its what value.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {
    public static final int SUCCESS=1;
    public static final int FAILURE=-1;
    Handler referenceHandler;
    private CancellationSignal cancellationSignal;
    private Context context;
    public FingerprintHandler(Context context,Handler handler) {
        this.context = context;
        this.referenceHandler=handler;
    }

    public void startAuth(FingerprintManager fingerprintManager,
                          FingerprintManager.CryptoObject cryptoObject) {

        cancellationSignal = new CancellationSignal();

        // Without the USE_FINGERPRINT permission the method returns without authenticating and no
        // message is ever sent.
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);

    }

    /**
     * Cancels the authentication, so the sensor stops listening for this screen.
     */
    public void stopAuth() {
        if (cancellationSignal != null)
            cancellationSignal.cancel();
    }

    /**
     * Errors and rejected prints both report FAILURE, so the receiver cannot tell a hard error
     * from a wrong finger. The error that follows stopAuth is not a failure and is not reported.
     */
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {

       if (!cancellationSignal.isCanceled())
           referenceHandler.sendEmptyMessage(FAILURE);
    }

    /**
     * Help hints are ignored; authentication keeps running.
     */
    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

    }

    @Override
    public void onAuthenticationFailed() {
        referenceHandler.sendEmptyMessage(FAILURE);
    }
    @Override
    public void onAuthenticationSucceeded(
            FingerprintManager.AuthenticationResult result) {
        referenceHandler.sendEmptyMessage(SUCCESS);
    }

}
