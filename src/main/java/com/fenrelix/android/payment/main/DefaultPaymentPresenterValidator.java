/*
 * Checks a reservation's passengers and the chosen payable before payment: every outbound and
 * return passenger must pass a PassengerValidator built from name, document, CPF and birth date
 * validators, and the payable must exist and report itself valid.
 */
package com.fenrelix.android.payment.main;

import com.fenrelix.android.payment.passenger.Passenger;
import com.fenrelix.android.payment.passenger.ReservationPassenger;
import com.fenrelix.android.payment.payable.Payable;
import com.fenrelix.android.shared.validator.form.BirthDateValidator;
import com.fenrelix.android.shared.validator.form.CpfValidator;
import com.fenrelix.android.shared.validator.form.DocumentValidator;
import com.fenrelix.android.shared.validator.form.NameValidator;
import com.fenrelix.android.shared.validator.form.PassengerValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Every seat has a valid passenger, and the payable is complete.
 */
public class DefaultPaymentPresenterValidator implements PaymentPresenterValidator {

    private final PassengerValidator passengerValidator =
            new PassengerValidator(new NameValidator(), new DocumentValidator(), new CpfValidator(), new BirthDateValidator());

    @Override
    public boolean isReservationPassengerValid(ReservationPassenger reservationPassenger) {
        // No outbound seats means no reservation to check, so it fails even if return seats exist.
        if (reservationPassenger == null || reservationPassenger.getReservedSeatsGo() == null) {
            return false;
        }
        // A copy is made so return passengers can be appended without changing the reservation's
        // own list.
        List<Passenger> passengers = new ArrayList<>(reservationPassenger.getReservedSeatsGo());
        if (reservationPassenger.getReservedSeatsBack() != null) {
            passengers.addAll(reservationPassenger.getReservedSeatsBack());
        }
        for (Passenger passenger : passengers) {
            if (!passengerValidator.validate(passenger)) {
                return false;
            }
        }
        // Reached only when no passenger failed; an empty list still fails, e.g. zero outbound and
        // zero return passengers.
        return !passengers.isEmpty();
    }

    @Override
    public boolean isPayableValid(Payable payable) {
        return payable != null && payable.isValid();
    }
}
