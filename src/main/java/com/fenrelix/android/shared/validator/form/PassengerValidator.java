package com.fenrelix.android.shared.validator.form;

import com.fenrelix.android.payment.passenger.Passenger;

/**
 * A passenger needs a valid name and document; an insured passenger on a route that offers
 * insurance also needs a valid CPF and a birth date within the insurance's limit.
 */
public class PassengerValidator {

    private final NameValidator nameValidator;
    private final DocumentValidator documentValidator;
    private final CpfValidator cpfValidator;
    private final BirthDateValidator birthDateValidator;

    public PassengerValidator(NameValidator nameValidator, DocumentValidator documentValidator, CpfValidator cpfValidator, BirthDateValidator birthDateValidator) {
        this.nameValidator = nameValidator;
        this.documentValidator = documentValidator;
        this.cpfValidator = cpfValidator;
        this.birthDateValidator = birthDateValidator;
    }

    public boolean validate(Passenger passenger) {
        if (!nameValidator.validate(passenger.getName()) || !documentValidator.validate(passenger.getDocument())) {
            return false;
        }
        if (!passenger.getHasInsurance() || !passenger.getRouteHasInsurance()) {
            return true;
        }
        return cpfValidator.validate(passenger.getCpf()) && birthDateValidator.validate(passenger.birthDateToString());
    }
}
