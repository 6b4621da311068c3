package com.fenrelix.android.ticket.bus;

import com.fenrelix.android.ticket.travel.route.Route;

/**
 * The two legs of a connection route.
 */
class ConnectionRouteItinerary {

    private final Route route;

    ConnectionRouteItinerary(Route route) {
        this.route = route;
    }

    /**
     * A connection with both its legs.
     */
    boolean isValid() {
        return route != null && route.isConnection() && route.getTravels() != null && route.getTravels().size() == 2;
    }

    Route getFirstRoute() {
        return route.getTravels().get(0);
    }

    Route getSecondRoute() {
        return route.getTravels().get(1);
    }
}
