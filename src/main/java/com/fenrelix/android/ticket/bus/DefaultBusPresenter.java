/*
 * Keeps the seats picked on one or two bus floors in a single list, shared by both floors since
 * each is handed this presenter. Every add or remove posts a SeatsUpdatedEvent built from that
 * list and then sets the view's confirm button, while reachedSeatsLimit() reports whether the cap
 * is reached.
 */
package com.fenrelix.android.ticket.bus;

import com.fenrelix.android.ticket.travel.bus.Seat;
import com.fenrelix.android.ticket.travel.bus.seat.SeatsUpdatedEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class DefaultBusPresenter implements BusPresenter, Serializable {

    private final ChooseSeatView view;
    private final transient BusFragment firstFloor;
    private final transient BusFragment secondFloor;
    private final List<Seat> seats = new ArrayList<>();
    private transient EventBus eventBus;
    private final int customAllowedNumberOfSeats;
    /**
     * Cap used only when customAllowedNumberOfSeats is zero or negative.
     */
    private final int MAX_SEATS = 4;

    DefaultBusPresenter(ChooseSeatView view, BusFragment firstFloor, BusFragment secondFloor, EventBus eventBus, int customAllowedNumberOfSeats) {
        this.view = view;
        this.firstFloor = firstFloor;
        this.secondFloor = secondFloor;
        this.eventBus = eventBus;
        this.customAllowedNumberOfSeats = customAllowedNumberOfSeats;
        // Each floor picks its seats through this presenter.
        firstFloor.setBusPresenter(this);
        if (secondFloor != null) {
            secondFloor.setBusPresenter(this);
        }
    }

    @Override
    public void addSeat(Seat seat) {
        // A null seat sends the user back to main and leaves the list, the event bus and the
        // button untouched.
        if (seat == null) {
            view.backToMain();
            return;
        }
        seats.add(seat);
        eventBus.post(new SeatsUpdatedEvent(seats));
        handleSeatsConfirmationAllowable();
    }

    @Override
    public void removeSeat(Seat seat) {
        if (seat == null) {
            view.backToMain();
            return;
        }
        seats.remove(seat);
        eventBus.post(new SeatsUpdatedEvent(seats));
        handleSeatsConfirmationAllowable();
    }

    /**
     * With a custom count the button is on only at exactly that many seats (custom 2: one seat
     * off, two on, three off); otherwise any non-empty list turns it on.
     */
    private void handleSeatsConfirmationAllowable() {
        if(customAllowedNumberOfSeats > 0){
            if(seats.size() == customAllowedNumberOfSeats){
                view.enableConfirm();
            }else{
                view.disableConfirm();
            }
        }else{
            if (seats.isEmpty()) {
                view.disableConfirm();
            } else {
                view.enableConfirm();
            }
        }
    }

    /**
     * True once the list holds at least the cap: custom 3 with 3 seats gives true; no custom count
     * with 3 seats gives false, since MAX_SEATS is 4.
     */
    @Override
    public boolean reachedSeatsLimit() {
        if(customAllowedNumberOfSeats > 0){
            return (seats.size() < customAllowedNumberOfSeats) ? false : true;
        }else{
            return (seats.size() < MAX_SEATS) ? false : true;
        }
    }

    /**
     * Returns the live list itself, so changes made by the caller alter this presenter's state.
     */
    @Override
    public List<Seat> getSeats() {
        return seats;
    }
}
