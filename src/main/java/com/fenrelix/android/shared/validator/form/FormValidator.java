package com.fenrelix.android.shared.validator.form;

/**
 * A rule a form field's text must follow.
 */
public interface FormValidator {

    boolean validate(String value);
}
