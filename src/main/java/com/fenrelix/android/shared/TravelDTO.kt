package com.fenrelix.android.shared

/**
 * The stations and company of one direction of a voucher.
 */
data class TravelDTO(
    val origin: Station?,
    val destination: Station?,
    val busCompany: BusCompany?,
    val stopover: Station?,
    val connection: Station?
)
