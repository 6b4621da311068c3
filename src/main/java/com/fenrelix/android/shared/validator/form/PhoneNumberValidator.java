package com.fenrelix.android.shared.validator.form;

import com.fenrelix.android.shared.RegexUtils;

/**
 * A Brazilian phone number with its area code: 10 digits, or 11 for a mobile.
 */
public class PhoneNumberValidator implements FormValidator {

    @Override
    public boolean validate(String value) {
        return value != null && RegexUtils.removeAllNonDigits(value).matches("\\d{10,11}");
    }
}
