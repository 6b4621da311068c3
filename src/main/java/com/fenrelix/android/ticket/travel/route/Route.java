package com.fenrelix.android.ticket.travel.route;

import com.fenrelix.android.shared.Station;

/**
 * A trip found for a search: where and when it runs, which company runs it and how it is priced.
 */
public class Route {

    private Station origin;
    private Station destination;
    private String group;
    private String service;
    private String companyKey;
    private String departureDate;
    private boolean stopover;
    private PriceComposition priceComposition;

    public Station getOrigin() {
        return origin;
    }

    public Station getDestination() {
        return destination;
    }

    public String getGroup() {
        return group;
    }

    public String getService() {
        return service;
    }

    public String getCompanyKey() {
        return companyKey;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public boolean isStopover() {
        return stopover;
    }

    public PriceComposition getPriceComposition() {
        return priceComposition;
    }
}
