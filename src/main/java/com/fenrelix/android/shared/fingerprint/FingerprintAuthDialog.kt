/*
 * The fingerprint read starts as soon as the dialog is built. Each way it can end goes through
 * report(): a reader result, the Cancel button, or a back or outside tap. Only the first ending
 * passes. It stops the reader, tells the hosting activity if it is a FingerprintCallback, and
 * dismisses the dialog.
 */
package com.fenrelix.android.shared.fingerprint

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fenrelix.android.R

/**
 * Asks for the fingerprint and tells the screen that opened it (a FingerprintCallback) how it
 * ended; cancelling counts as ERROR.
 */
class FingerprintAuthDialog : DialogFragment() {

    private lateinit var authenticator: FingerprintAuthenticator
    /**
     * Once set, later endings are ignored, so the activity hears only one result.
     */
    private var reported = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        authenticator = FingerprintAuthenticator(requireContext())
        authenticator.authenticate { report(it) }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.fingerprint_title)
            .setMessage(R.string.fingerprint_message)
            .setNegativeButton(R.string.cancel) { _, _ -> report(FingerprintCallback.Result.ERROR) }
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        report(FingerprintCallback.Result.ERROR)
    }

    private fun report(result: FingerprintCallback.Result) {
        if (reported) return
        reported = true
        // Stops a read still running, so the reader is released when cancel wins.
        authenticator.cancel()
        (activity as? FingerprintCallback)?.onFingerprintAuthentication(result)
        // The dismiss is skipped when the fragment is already detached.
        if (isAdded) dismissAllowingStateLoss()
    }
}
