package com.zendeno.infosquare.seckiosk;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Wraps the device's fingerprint sensor, keyguard and key store: the checks that must pass before
 * a finger can unlock, and the key and cipher that the fingerprint authentication is bound to.
 */
public class FingerPrintManager {
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String KEY_NAME = "FingerPrintManager";

    public FingerprintManager fingerprintManager;
    public Cipher cipher;
    public FingerprintManager.CryptoObject cryptoObject;
    KeyguardManager keyguardManager;
    KeyStore keyStore;

    public FingerPrintManager(Context context) {
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // FINGERPRINT_SERVICE exists only from API 23. Below that the field stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        }
    }

    /**
     * False below API 23, where the platform has no fingerprint API.
     */
    public boolean hasFingerPrintSensor() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && fingerprintManager != null
                && fingerprintManager.isHardwareDetected();
    }

    /**
     * Call only after hasFingerPrintSensor returned true. Below API 23 fingerprintManager is null.
     */
    public boolean hasEnrolledFingerprints() {
        return fingerprintManager.hasEnrolledFingerprints();
    }

    public boolean isKeyGuardSecured() {
        return keyguardManager.isKeyguardSecure();
    }

    /**
     * Creates the AES key that a fingerprint unlocks, in the device key store under this class's
     * alias. The argument is not read. False when the key store refuses.
     */
    public boolean generateKey(String password) {
        try {
            createKey();
            return true;
        } catch (FingerprintException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void createKey() throws FingerprintException {
        try {
            keyStore = KeyStore.getInstance(KEY_STORE);
            // The Android key store must be loaded before keys can be generated in it or read from
            // it.
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
            // The key is usable only after the user authenticates. CBC with PKCS7 here must match
            // the cipher transformation built in initCipher.
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            throw new FingerprintException(e);
        }
    }

    /**
     * Readies the cipher to encrypt with the generated key. False when there is no key or the
     * cipher cannot be set up.
     */
    public boolean initCipher() {
        // Relies on keyStore being set by createKey. If generateKey never ran, the null store
        // throws here and the method returns false.
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME, null);
            // Any failure while initialising with the key returns false instead of throwing.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Drops the key store, cipher and crypto object after a successful unlock.
     */
    public void close() {
        // Only the references are dropped. The key stays in the device key store under KEY_NAME.
        keyStore = null;
        cipher = null;
        cryptoObject = null;
    }
}
