package com.fenrelix.android.ticket.historical.detail.cancel.partial

import java.io.Serializable

/**
 * A cancellation of one direction (goTravel) of a voucher.
 */
data class CancelType(val type: Type, val goTravel: Boolean) : Serializable
