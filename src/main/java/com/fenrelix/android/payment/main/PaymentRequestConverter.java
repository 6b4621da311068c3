package com.fenrelix.android.payment.main;

import com.fenrelix.android.payment.main.dto.PaymentRequest;
import com.fenrelix.android.payment.passenger.ReservationPassenger;
import com.fenrelix.android.payment.payable.Payable;
import com.fenrelix.android.ticket.travel.bus.ReservationPromise;

/**
 * Builds the payment of a reservation with its passengers and payable.
 */
public interface PaymentRequestConverter {

    PaymentRequest convert(ReservationPromise reservationPromise, ReservationPassenger reservationPassenger, Payable payable, int installmentsAmount);
}
