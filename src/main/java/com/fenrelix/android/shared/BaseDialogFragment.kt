/*
 * Gives dialogs the same field validation and shake helpers as BaseActivity, with each dialog
 * routing its focus listeners through its own BasePresenter.
 */
package com.fenrelix.android.shared

import androidx.fragment.app.DialogFragment
import com.fenrelix.android.shared.validator.form.CustomFormValidator
import com.fenrelix.android.shared.validator.form.FormValidator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import rx.functions.Action0
import rx.functions.Action1

/**
 * Common behaviour of the app's dialogs.
 */
abstract class BaseDialogFragment : DialogFragment() {

    private val basePresenter = BasePresenter()

    /**
     * The text is trimmed and stripped of non-digits. An error shows only when focus leaves
     * non-empty text that fails validator, and each call replaces the field's earlier focus
     * listener.
     */
    fun addFocusChangeListenerWithCustomActionsForNumberInput(
        validator: FormValidator, layout: TextInputLayout, input: TextInputEditText, onValidation: OnValidation,
        message: String, onError: Action1<TextInputLayout>, onFocus: Action1<TextInputLayout>
    ) = basePresenter.addFocusChangeListener(validator, layout, input, onValidation, message, true, onError, onFocus)

    /**
     * formatMessage shows on a bad format, customMessage when only the further rule fails, and
     * onError runs with the layout in either case.
     */
    fun addFocusChangeListenerWithTwoCustomValidations(
        validator: CustomFormValidator, layout: TextInputLayout, input: TextInputEditText, onValidation: OnValidation,
        formatMessage: String, customMessage: String, onError: Action1<TextInputLayout>, onFocus: Action1<TextInputLayout>
    ) = basePresenter.addFocusChangeListener(validator, layout, input, onValidation, formatMessage, customMessage, onError, onFocus)

    /**
     * An action that shakes the field when it runs.
     */
    fun shakeLayoutAction(layout: TextInputLayout): Action0 = Action0 { BaseActivity.shake(layout) }
}
