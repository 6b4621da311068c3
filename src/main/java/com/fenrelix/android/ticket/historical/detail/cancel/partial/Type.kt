package com.fenrelix.android.ticket.historical.detail.cancel.partial

/**
 * What a cancellation covers: every seat of the chosen direction, the seats the buyer picks, or the
 * whole voucher.
 */
enum class Type {
    SELECT_ALL,
    SELECT_MANUAL,
    ALL_TRAVELS
}
