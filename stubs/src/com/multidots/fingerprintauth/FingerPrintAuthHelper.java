// Stand-in for com.multidots:fingerprint-auth (not served): a fingerprint reader is a device, so
// this goes straight through Android's FingerprintManager and reports to the callback as the
// library does (456: a finger not recognised, 566: the reader gave up).
package com.multidots.fingerprintauth;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

@SuppressWarnings("deprecation")
public class FingerPrintAuthHelper {
    public static final int CANNOT_RECOGNIZE_ERROR = 456;
    public static final int NON_RECOVERABLE_ERROR = 566;

    private final Context context;
    private final FingerPrintAuthCallback callback;
    private CancellationSignal cancellationSignal;

    private FingerPrintAuthHelper(Context context, FingerPrintAuthCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static FingerPrintAuthHelper getHelper(Context context, FingerPrintAuthCallback callback) {
        return new FingerPrintAuthHelper(context, callback);
    }

    public boolean isScanning() {
        return cancellationSignal != null;
    }

    /**
     * Never calls onBelowMarshmallow, which the library reports on Android versions before 6.0.
     */
    public boolean startAuth() {
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        if (manager == null || !manager.isHardwareDetected()) {
            callback.onNoFingerPrintHardwareFound();
            return false;
        }
        if (!manager.hasEnrolledFingerprints()) {
            callback.onNoFingerPrintRegistered();
            return false;
        }
        cancellationSignal = new CancellationSignal();
        // Passes no crypto object, so onAuthSuccess gets null here, while the library
        // authenticates with a cipher of its own.
        manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                cancellationSignal = null;
                callback.onAuthSuccess(result.getCryptoObject());
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthFailed(CANNOT_RECOGNIZE_ERROR, "Cannot recognize the fingerprint.");
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                cancellationSignal = null;
                callback.onAuthFailed(NON_RECOVERABLE_ERROR, errString == null ? null : errString.toString());
            }
        }, null);
        return true;
    }

    public void stopAuth() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        cancellationSignal = null;
    }
}
