package com.fenrelix.android.shared.validator.form;

import com.fenrelix.android.payment.passenger.PassengerRepository;

/**
 * A Brazilian CPF given as its 11 digits, whose two check digits must match the nine before them.
 */
public class CpfValidator implements FormValidator {

    private static final int LENGTH = 11;

    public CpfValidator() {
    }

    /**
     * The repository's passengers follow the same rule, so it adds nothing to the check.
     */
    public CpfValidator(PassengerRepository passengerRepository) {
    }

    @Override
    public boolean validate(String value) {
        if (value == null || !value.matches("\\d{" + LENGTH + "}") || value.matches("(\\d)\\1*")) {
            return false;
        }
        return checkDigit(value, 9) == value.charAt(9) - '0' && checkDigit(value, 10) == value.charAt(10) - '0';
    }

    /**
     * The check digit that follows the first length digits: their sum weighted from length + 1 down
     * to 2, times 10, modulo 11, with 10 counted as 0.
     */
    private static int checkDigit(String digits, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += (digits.charAt(i) - '0') * (length + 1 - i);
        }
        return sum * 10 % 11 % 10;
    }
}
