package com.fenrelix.android.ticket.historical.detail.cancel.partial;

import java.util.List;

/**
 * The body of a partial cancellation of a voucher: the buyer's email and the reserves to cancel.
 */
public class CancelPartialRequest {

    private final String email;
    private final List<Long> reserveIds;

    public CancelPartialRequest(String email, List<Long> reserveIds) {
        this.email = email;
        this.reserveIds = reserveIds;
    }
}
