/*
 * Tells apart direct trips, trips with stopovers and connections.
 */
package com.fenrelix.android.ticket.travel.bus;

public enum SeatTravelType {
    DIRECT,
    STOPOVER,
    CONNECTION
}
