// Stand-in for com.multidots:fingerprint-auth (not served): what the helper reports.
package com.multidots.fingerprintauth;

import android.hardware.fingerprint.FingerprintManager;

public interface FingerPrintAuthCallback {
    void onNoFingerPrintHardwareFound();

    void onNoFingerPrintRegistered();

    void onBelowMarshmallow();

    void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject);

    void onAuthFailed(int errorCode, String errorMessage);
}
