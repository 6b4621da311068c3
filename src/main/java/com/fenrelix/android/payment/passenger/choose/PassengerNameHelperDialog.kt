/*
 * A dialog that shows the passenger name help text with a single dismiss button.
 */
package com.fenrelix.android.payment.passenger.choose

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fenrelix.android.R

/**
 * Explains how to fill the passenger's name.
 */
class PassengerNameHelperDialog : DialogFragment() {

    /**
     * A null listener on the positive button only dismisses the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage(R.string.passenger_name_help).setPositiveButton(R.string.understood, null).create()
}
