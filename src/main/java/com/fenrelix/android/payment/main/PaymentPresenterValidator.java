/*
 * Two independent boolean checks, one over the reservation's passengers and one over the selected
 * payable, which callers combine as they need.
 */
package com.fenrelix.android.payment.main;

import com.fenrelix.android.payment.passenger.ReservationPassenger;
import com.fenrelix.android.payment.payable.Payable;

/**
 * Whether checkout may be confirmed.
 */
public interface PaymentPresenterValidator {

    boolean isReservationPassengerValid(ReservationPassenger reservationPassenger);

    boolean isPayableValid(Payable payable);
}
