/*
 * Builds the app-upgrade alert dialog. with() supplies a version prefix and a more-info URL, and
 * onCreateDialog inflates dialog_app_update_message and wires both buttons the same way
 * CovidDialog does. setViewByVersion then fills the title, icon and HTML message for that prefix.
 */
package com.fenrelix.android.ticket.main.message

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment

import com.fenrelix.android.R

class UpdateDialog : DialogFragment() {

    /**
     * Both lateinit fields must be set through with() before onCreateDialog, otherwise their first
     * read throws.
     */
    private lateinit var moreInfoUrl: String
    private lateinit var updateVersionName: String

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_app_update_message, null)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(view)
            .create()

        dialog.window?.run {
            statusBarColor = ContextCompat.getColor(requireContext(), R.color.color_bs_primary_dark)
        }

        view.findViewById<Button>(R.id.more_info_button).apply {
            // An empty URL hides the more-info button rather than attaching a click handler.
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

        // This runs after inflation so that the title, icon and message views exist to be filled.
        setViewByVersion(view)

        return dialog
    }

    private fun setViewByVersion(view: View) {
        val title = view.findViewById<TextView>(R.id.title)
        val icon = view.findViewById<ImageView>(R.id.icon)
        val message = view.findViewById<TextView>(R.id.message_view)

        // Only exact matches on 3.20. and 4.0. change the views; any other value keeps the
        // layout's own title, icon and message. Only the 3.20. branch tints the icon with the
        // accent color.
        when {
            updateVersionName == "3.20." -> {
                title.text = getString(R.string.dialog_update_title)
                icon.setImageResource(R.drawable.ic_pix)
                icon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.color_bs_accent))
                // FROM_HTML_MODE_LEGACY turns the HTML markup in the string resource into styled
                // text.
                message.text = HtmlCompat.fromHtml(
                    getString(R.string.dialog_update_pix_message),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }
            updateVersionName == "4.0." -> {
                title.text = getString(R.string.dialog_update_buson_title)
                icon.setImageResource(R.drawable.ic_buson_logo_primary)
                message.text = HtmlCompat.fromHtml(
                    getString(R.string.dialog_update_buson_message),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }
        }
    }

    /**
     * Returns this dialog so the call can be chained before it is shown.
     */
    fun with(updateVersionName: String, moreInfoUrl: String) = apply {
        this.updateVersionName = updateVersionName
        this.moreInfoUrl = moreInfoUrl
    }
}
