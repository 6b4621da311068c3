package com.fenrelix.android.shared.services

import com.fenrelix.android.shared.BusCompany
import com.fenrelix.android.shared.Station
import rx.Observable

/**
 * Brings the stations and bus companies that vouchers name from the server to the device.
 */
interface VoucherService {

    fun updateStations(): Observable<List<Station>>

    fun updateBusCompanies(): Observable<List<BusCompany>>
}
