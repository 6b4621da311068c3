package com.fenrelix.android.ticket.bus;

import com.fenrelix.android.ticket.travel.bus.ReservationIntention;
import com.fenrelix.android.ticket.travel.bus.ReservationPromise;

/**
 * Tells whether the reservation the API made holds the seats that were asked for.
 */
interface ReservationPromiseConsistencyVerifier {

    boolean isConsistent(ReservationIntention intention, ReservationPromise promise);
}
