package com.fenrelix.android.ticket.historical.detail.cancel.partial;

/**
 * The body of a partial cancellation of a voucher.
 */
public class CancelPartialRequest {
}
