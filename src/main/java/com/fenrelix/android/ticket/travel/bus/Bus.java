package com.fenrelix.android.ticket.travel.bus;

import java.util.List;

/**
 * The seat map of a trip's bus, one or two floors.
 */
public class Bus {

    private List<Floor> floors;

    public boolean hasSecondFloor() {
        return floors.size() > 1;
    }

    public List<Floor> getFloors() {
        return floors;
    }
}
