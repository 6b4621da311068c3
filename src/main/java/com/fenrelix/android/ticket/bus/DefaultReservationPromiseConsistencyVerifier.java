/*
 * Compares the promise with the intention one direction at a time, outbound with outbound and
 * return with return. A null promise fails, and a null ticket list on either side counts as empty.
 */
package com.fenrelix.android.ticket.bus;

import com.fenrelix.android.ticket.travel.bus.ReservationIntention;
import com.fenrelix.android.ticket.travel.bus.ReservationPromise;
import com.fenrelix.android.ticket.travel.bus.TicketDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Each direction holds as many tickets as were asked for, and every numbered seat asked for is
 * held on the same trip.
 */
class DefaultReservationPromiseConsistencyVerifier implements ReservationPromiseConsistencyVerifier {

    @Override
    public boolean isConsistent(ReservationIntention intention, ReservationPromise promise) {
        return promise != null && holds(intention.getSeatsGo(), promise.getReservedSeatsGo())
                && holds(intention.getSeatsBack(), promise.getReservedSeatsBack());
    }

    private static boolean holds(List<TicketDetails> asked, List<TicketDetails> held) {
        asked = asked == null ? Collections.emptyList() : asked;
        List<TicketDetails> remaining = new ArrayList<>(held == null ? Collections.emptyList() : held);
        // Counts must match first: asking for two tickets and being held three fails even if both
        // seats asked for are held.
        if (asked.size() != remaining.size()) {
            return false;
        }
        for (TicketDetails ticket : asked) {
            // Tickets without a seat number only count toward the total. Each numbered ticket must
            // consume its own held ticket, so asking for seat 12 twice against a single held seat
            // 12 fails.
            if (ticket.getSeatNumber() != null && !ticket.getSeatNumber().isEmpty() && !removeSameSeat(ticket, remaining)) {
                return false;
            }
        }
        return true;
    }

    private static boolean removeSameSeat(TicketDetails ticket, List<TicketDetails> held) {
        for (Iterator<TicketDetails> iterator = held.iterator(); iterator.hasNext(); ) {
            TicketDetails heldTicket = iterator.next();
            // A match needs the same seat number and the same service, and two null services
            // match.
            if (ticket.getSeatNumber().equals(heldTicket.getSeatNumber()) && Objects.equals(ticket.getService(), heldTicket.getService())) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }
}
