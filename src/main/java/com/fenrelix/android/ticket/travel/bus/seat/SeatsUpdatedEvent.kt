package com.fenrelix.android.ticket.travel.bus.seat

import com.fenrelix.android.ticket.travel.bus.Seat

/**
 * Posted when the seats picked on the map change.
 */
class SeatsUpdatedEvent(val seats: List<Seat>)
