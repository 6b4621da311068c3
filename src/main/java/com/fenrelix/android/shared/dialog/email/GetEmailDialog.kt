/*
 * Dialog fragment with one email field, prefilled from the EMAIL_DATA argument. On OK, the trimmed
 * input is checked with EmailValidator. A valid address is stored and the success event goes to
 * the default EventBus. An invalid one only shows a toast. Either way the dialog closes, since
 * AlertDialog buttons dismiss it after their listener.
 */
package com.fenrelix.android.shared.dialog.email

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fenrelix.android.R
import com.fenrelix.android.shared.CurrentUserSharedPreferences
import com.fenrelix.android.shared.events.GetEmailSuccessfulEvent
import com.fenrelix.android.shared.validator.form.EmailValidator
import org.greenrobot.eventbus.EventBus

/**
 * Asks the buyer's email (starting from EMAIL_DATA), keeps it as the current user's and posts
 * GetEmailSuccessfulEvent.
 */
class GetEmailDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext()).apply {
            // The email variation with the text class gives the keyboard an email layout.
            inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT
            setHint(R.string.buyer_email)
            // Missing arguments or a missing key leave the field empty.
            setText(arguments?.getString("EMAIL_DATA"))
        }
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.get_email_message)
            .setView(input)
            .setPositiveButton(R.string.ok) { _, _ ->
                val email = input.text.toString().trim()
                if (EmailValidator().validate(email)) {
                    // Stored before posting, so subscribers that read the saved email get the new
                    // value.
                    CurrentUserSharedPreferences.create(requireContext()).email = email
                    EventBus.getDefault().post(GetEmailSuccessfulEvent())
                } else {
                    Toast.makeText(requireContext(), R.string.invalid_email, Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}
