package com.fenrelix.android.ticket.route.results.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fenrelix.android.R

/**
 * Confirms that the buyer will be told when the route has trips.
 */
class NotifyMeRouteAvailableDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage(R.string.notify_me_registered).setPositiveButton(R.string.understood, null).create()
}
