package com.fenrelix.android.shared

import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import rx.functions.Action0

/**
 * Common behaviour of the app's dialogs.
 */
abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Shakes the field now and returns an action that shakes it again.
     */
    fun shakeLayoutAction(layout: TextInputLayout): Action0 = BaseActivity.shakeNowAndLater(layout)
}
