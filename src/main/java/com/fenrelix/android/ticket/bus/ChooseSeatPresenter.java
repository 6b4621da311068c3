/*
 * Contract for the seat-selection presenter: set-up and teardown, confirming chosen seats or only
 * a seat count, reserving or releasing a reservation, reporting the direction and connection leg
 * shown, rolling back the last confirmation, and reordering a reservation promise's tickets by
 * origin.
 */
package com.fenrelix.android.ticket.bus;

import com.fenrelix.android.ticket.travel.bus.ReservationPromise;
import com.fenrelix.android.ticket.travel.bus.Seat;
import com.fenrelix.android.ticket.travel.bus.TicketDetails;
import com.fenrelix.android.ticket.travel.route.Route;

import java.util.List;

public interface ChooseSeatPresenter {
    void initialize();

    void confirmSeatsAmountSelected(int seatsAmount);

    void verifyEnableConfirmButton(boolean isSeatAmountSelected);

    void confirmSeats(List<Seat> seats);

    void doReserve();

    void tryReleaseReserve();

    void destroy();

    boolean isTravelGo();

    boolean isLastTravelConnection();

    Route getCurrentRoute();

    void restorePreviousState();

    List<TicketDetails> filterTicketDetails(Long originId, ReservationPromise reservationPromise, boolean isGo);

    ReservationPromise verifyConnectionOnPromise(ReservationPromise reservationPromise);
}
