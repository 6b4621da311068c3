package com.fenrelix.android.ticket.historical.detail.cancel

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fenrelix.android.R
import com.fenrelix.android.ticket.historical.detail.cancel.partial.Type

/**
 * Lets the buyer choose what to cancel: every seat of the trip, some seats, or the whole voucher.
 */
class CancelVoucherTypesDialog(private val onSelect: (Type) -> Unit) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val types = listOf(Type.SELECT_ALL, Type.SELECT_MANUAL, Type.ALL_TRAVELS)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.cancel_types_title)
            .setItems(R.array.cancel_types) { _, which -> onSelect(types[which]) }
            .create()
    }
}
