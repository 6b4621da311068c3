package com.fenrelix.android.ticket.historical.filter

/**
 * The choices of the voucher filter: a status, or next or past trips.
 */
enum class VoucherFilterType {
    STATUS_PENDING,
    STATUS_CANCELLED,
    STATUS_CONFIRMED,
    PAST_VOUCHERS,
    FUTURE_VOUCHERS
}
