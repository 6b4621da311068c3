package com.fenrelix.android.shared.validator.form;

/**
 * A full name: at least a first and a last name, made of letters.
 */
public class NameValidator implements FormValidator {

    @Override
    public boolean validate(String value) {
        return value != null && value.trim().matches("[\\p{L}'.-]+(\\s+[\\p{L}'.-]+)+");
    }
}
