package com.fenrelix.android.ticket.bus;

/**
 * Shares between the bus floors whether the seats picked reached the limit.
 */
interface ReachedSeatsLimitListener {

    boolean getReachedSeatsLimit();

    void sendReachedSeatsLimit(boolean reached);
}
