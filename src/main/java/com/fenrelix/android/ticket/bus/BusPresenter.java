/*
 * Contract for tracking the seats chosen across bus floors and their limit.
 */
package com.fenrelix.android.ticket.bus;

import com.fenrelix.android.ticket.travel.bus.Seat;

import java.util.List;

interface BusPresenter {

    void addSeat(Seat seat);

    void removeSeat(Seat seat);

    boolean reachedSeatsLimit();

    List<Seat> getSeats();

}
