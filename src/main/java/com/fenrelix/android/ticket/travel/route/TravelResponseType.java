package com.fenrelix.android.ticket.travel.route;

/**
 * How a found trip can be bought: online on the searched day or another day, from a partner that is
 * not selling now, or from a company that is not a partner.
 */
public enum TravelResponseType {
    PARTNER_AVAILABLE_CURRENTDAY,
    PARTNER_AVAILABLE_OTHERDAY,
    PARTNER_UNAVAILABLE,
    PARTNER_UNAVAILABLE_OTHERDAY,
    NOTPARTNER,
    NOTPARTNER_OTHERDAY
}
