package com.fenrelix.android.shared;

import android.widget.EditText;

import com.fenrelix.android.shared.validator.form.CustomFormValidator;
import com.fenrelix.android.shared.validator.form.FormValidator;
import com.google.android.material.textfield.TextInputLayout;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Shows and hides form fields' validation errors, as the user types and as a field loses focus.
 */
public class BasePresenter {

    /**
     * Shows the format message when the text's format is wrong, else the custom message when the
     * further rule fails, running onError with either; hides the error when both pass.
     */
    public void tryShowCustomErrorMessage(CustomFormValidator validator, String value, OnValidation onValidation,
                                          String formatMessage, String customMessage, Action0 onError) {
        if (!validator.validateFormat(value)) {
            onValidation.showErrorMessage(formatMessage);
            onError.call();
        } else if (!validator.validate(value)) {
            onValidation.showErrorMessage(customMessage);
            onError.call();
        } else {
            onValidation.hideErrorMessage();
        }
    }

    public void tryHideErrorMessage(FormValidator validator, String value, OnValidation onValidation) {
        if (validator.validate(value)) {
            onValidation.hideErrorMessage();
        }
    }

    public void tryHideCustomErrorMessage(CustomFormValidator validator, String value, OnValidation onValidation) {
        if (validator.validate(value)) {
            onValidation.hideErrorMessage();
        }
    }

    /**
     * Runs onFocus when the field gains focus; when it loses focus with text that fails the rule,
     * shows the message and runs onError. An empty field is left alone.
     */
    public void addFocusChangeListener(FormValidator validator, TextInputLayout layout, EditText input, OnValidation onValidation,
                                       String message, boolean digitsOnly, Action1<TextInputLayout> onError, Action1<TextInputLayout> onFocus) {
        input.setOnFocusChangeListener((view, hasFocus) -> {
            String value = text(input, digitsOnly);
            if (hasFocus) {
                onFocus.call(layout);
            } else if (!value.isEmpty() && !validator.validate(value)) {
                onValidation.showErrorMessage(message);
                onError.call(layout);
            }
        });
    }

    /**
     * As addFocusChangeListener, on the field's digits, with a message for each part of the rule.
     */
    public void addFocusChangeListener(CustomFormValidator validator, TextInputLayout layout, EditText input, OnValidation onValidation,
                                       String formatMessage, String customMessage, Action1<TextInputLayout> onError, Action1<TextInputLayout> onFocus) {
        input.setOnFocusChangeListener((view, hasFocus) -> {
            String value = text(input, true);
            if (hasFocus) {
                onFocus.call(layout);
            } else if (!value.isEmpty()) {
                tryShowCustomErrorMessage(validator, value, onValidation, formatMessage, customMessage, () -> onError.call(layout));
            }
        });
    }

    private static String text(EditText input, boolean digitsOnly) {
        String text = input.getText().toString().trim();
        return digitsOnly ? RegexUtils.removeAllNonDigits(text) : text;
    }
}
