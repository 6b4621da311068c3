/*
 * Shows error snackbars from fragments and does nothing when no view is given.
 */
package com.fenrelix.android.shared

import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.fenrelix.android.R
import com.google.android.material.snackbar.Snackbar

/**
 * Common behaviour of the app's fragments: error messages in a snackbar.
 */
abstract class BaseFragment : Fragment() {

    /**
     * LENGTH_INDEFINITE keeps the message up until the action is tapped or another snackbar
     * replaces it.
     */
    fun showSnackErrorMessageWithAction(container: View?, @StringRes message: Int, actionListener: () -> Unit, @StringRes actionName: Int) {
        container?.let {
            Snackbar.make(it, message, Snackbar.LENGTH_INDEFINITE)
                .setAction(actionName) { actionListener() }
                .show()
        }
    }

    fun showSnackErrorMessage(container: View?, @StringRes message: Int) {
        container?.let { Snackbar.make(it, message, Snackbar.LENGTH_LONG).show() }
    }

    fun showTryAgainLaterMessage() {
        // view is null before the fragment's view is created and after it is destroyed, and then
        // no message shows.
        showSnackErrorMessage(view, R.string.fail_try_again)
    }
}
