package com.fenrelix.android.shared.fingerprint

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.CancellationSignal

/**
 * Android's fingerprint reader: whether it can be used, and one authentication at a time.
 */
@Suppress("DEPRECATION")
class FingerprintAuthenticator(context: Context) {

    private val fingerprintManager: FingerprintManager? = context.getSystemService(FingerprintManager::class.java)
    private var cancellationSignal: CancellationSignal? = null

    fun isHardwarePresent(): Boolean = fingerprintManager?.isHardwareDetected == true

    fun hasFingerprintRegistered(): Boolean = fingerprintManager?.hasEnrolledFingerprints() == true

    /**
     * Whether this Android version has the fingerprint API at all.
     */
    fun isApiFingerprintAvailable(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /**
     * Gets ready for a new authentication, ending one still running.
     */
    fun initialize() {
        cancel()
        cancellationSignal = CancellationSignal()
    }

    /**
     * Calls back once: FINGERPRINT when a registered finger is read, ERROR when the reader gives
     * up or is not available.
     */
    fun authenticate(onResult: (FingerprintCallback.Result) -> Unit) {
        initialize()
        val manager = fingerprintManager
        if (manager == null || !isHardwarePresent() || !hasFingerprintRegistered()) {
            onResult(FingerprintCallback.Result.ERROR)
            return
        }
        manager.authenticate(null, cancellationSignal, 0, object : FingerprintManager.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) {
                onResult(FingerprintCallback.Result.FINGERPRINT)
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                onResult(FingerprintCallback.Result.ERROR)
            }
        }, null)
    }

    fun cancel() {
        cancellationSignal?.cancel()
        cancellationSignal = null
    }
}
