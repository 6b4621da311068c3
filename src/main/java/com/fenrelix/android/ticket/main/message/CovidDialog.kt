/*
 * Builds an alert dialog from the dialog_covid19_alert layout. Its more-info button opens the URL
 * given to with() through an ACTION_VIEW intent, and its other button dismisses the dialog.
 */
package com.fenrelix.android.ticket.main.message

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.fenrelix.android.R

class CovidDialog : DialogFragment() {

    /**
     * This must be set through with() before onCreateDialog runs, or the first read throws because
     * the lateinit is uninitialized.
     */
    private lateinit var moreInfoUrl: String

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_covid19_alert, null)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(view)
            .create()

        dialog.window?.run {
            statusBarColor = ContextCompat.getColor(requireContext(), R.color.color_bs_primary_dark)
        }

        view.findViewById<Button>(R.id.more_info_button).apply {
            // An empty URL hides the more-info button instead of attaching a click handler.
            if (moreInfoUrl.isNotEmpty()) {
                setOnClickListener {
                    val uri = Uri.parse(moreInfoUrl)
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
            } else {
                visibility = View.GONE
            }
        }

        view.findViewById<Button>(R.id.i_understand_button).setOnClickListener {
            dismiss()
        }

        return dialog
    }

    fun with(moreInfoUrl: String) = apply {
        this.moreInfoUrl = moreInfoUrl
    }
}
