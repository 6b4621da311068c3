/*
 * Builds an alert dialog that shows the support number taken from resources. The positive button
 * passes that number as a tel: Uri to ACTION_DIAL, which opens the dialer with the number filled
 * in and doesn't place the call itself. The negative button only dismisses the dialog.
 */
package com.fenrelix.android.support.phone

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fenrelix.android.R

/**
 * Offers to call the support line; the dialer opens with its number.
 */
class CallDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val number = getString(R.string.support_phone_number)
        return AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.call_support_message, number))
            .setPositiveButton(R.string.call) { _, _ ->
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}
