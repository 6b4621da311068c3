package com.fenrelix.android.shared.dialog.review

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fenrelix.android.R
import com.fenrelix.android.shared.preferences.RateReviewSharedPreferences

/**
 * Asks the user to rate the app. Showing it records when it was shown; rating opens the app's
 * store page and is not asked again.
 */
class RateReviewDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val preferences = RateReviewSharedPreferences.getInstance(requireContext())
        preferences.saveTimestamp(System.currentTimeMillis())
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.rate_review_title)
            .setMessage(R.string.rate_review_message)
            .setPositiveButton(R.string.rate_review_rate) { _, _ ->
                preferences.setReviewed()
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + requireContext().packageName)))
            }
            .setNegativeButton(R.string.rate_review_later, null)
            .create()
    }

    companion object {
        private const val STORE_PAGE = "https://play.google.com/store/apps/details?id="
    }
}
