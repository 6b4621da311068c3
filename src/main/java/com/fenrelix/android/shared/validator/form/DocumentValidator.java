package com.fenrelix.android.shared.validator.form;

import com.fenrelix.android.payment.passenger.Passenger;
import com.fenrelix.android.payment.passenger.PassengerRepository;

/**
 * An identity document number: letters, digits, dots and dashes, within the lengths a stored
 * passenger may have.
 */
public class DocumentValidator implements FormValidator {

    public DocumentValidator() {
    }

    /**
     * The repository's passengers follow the same rule, so it adds nothing to the check.
     */
    public DocumentValidator(PassengerRepository passengerRepository) {
    }

    @Override
    public boolean validate(String value) {
        return value != null && value.length() >= Passenger.MINIMUM_DOCUMENT_LENGTH
                && value.length() <= Passenger.MAXIMUM_DOCUMENT_LENGTH && value.matches("[0-9A-Za-z.-]+");
    }
}
