package com.fenrelix.android.shared.validator.form;

/**
 * A rule with two parts, each with its own message: the text's format, then a further rule on the
 * value; validate checks both.
 */
public interface CustomFormValidator extends FormValidator {

    boolean validateFormat(String value);
}
