package com.fenrelix.android.ticket.travel.bus;

/**
 * A seat of the bus's seat map.
 */
public class Seat {

    private String number;

    public String getNumber() {
        return number;
    }
}
