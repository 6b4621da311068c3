package com.fenrelix.android.shared.fingerprint;

/**
 * Told how a fingerprint authentication ended.
 */
public interface FingerprintCallback {

    enum Result {
        FINGERPRINT,
        ERROR
    }

    void onFingerprintAuthentication(Result result);
}
