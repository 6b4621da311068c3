package com.fenrelix.android.shared.validator.form;

/**
 * An email address: a name, an @ and a domain with a dot.
 */
public class EmailValidator implements FormValidator {

    @Override
    public boolean validate(String value) {
        return value != null && value.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }
}
