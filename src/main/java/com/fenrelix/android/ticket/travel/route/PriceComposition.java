package com.fenrelix.android.ticket.travel.route;

/**
 * How a trip's price is made up.
 */
public class PriceComposition {

    private Double guicheInsurancePrice;

    public Double getGuicheInsurancePrice() {
        return guicheInsurancePrice;
    }
}
