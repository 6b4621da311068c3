package com.fenrelix.android.ticket.travel.bus;

import java.util.List;

/**
 * The seats the buyer asks to hold, one ticket per seat and leg.
 */
public class ReservationIntention {

    private final String email;
    private final String installProvider;
    private final String taxCampaign;
    private final List<TicketDetails> seatsGo;
    private final List<TicketDetails> seatsBack;

    public ReservationIntention(String email, String installProvider, String taxCampaign, List<TicketDetails> seatsGo, List<TicketDetails> seatsBack) {
        this.email = email;
        this.installProvider = installProvider;
        this.taxCampaign = taxCampaign;
        this.seatsGo = seatsGo;
        this.seatsBack = seatsBack;
    }

    public List<TicketDetails> getSeatsGo() {
        return seatsGo;
    }

    /**
     * Null for a one-way trip.
     */
    public List<TicketDetails> getSeatsBack() {
        return seatsBack;
    }
}
