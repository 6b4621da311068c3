package com.fenrelix.android.shared

import com.fenrelix.android.payment.main.PaymentRequestRepository
import com.fenrelix.android.shared.repository.BusCompanyRepository
import com.fenrelix.android.shared.repository.StationRepository
import com.fenrelix.android.shared.services.VoucherService
import rx.Observable

/**
 * Fetches the stations, and the bus companies, when a stored voucher names one that the device
 * does not have yet.
 */
class StationAndBusCompanyUpdater(
    private val voucherRepository: PaymentRequestRepository,
    private val stationRepository: StationRepository,
    private val busCompanyRepository: BusCompanyRepository,
    private val voucherService: VoucherService
) {

    /**
     * Emits true once, after whatever was missing has been fetched.
     */
    fun updateStationsAndBusCompaniesIfNecessary(): Observable<Boolean> {
        val reserves = voucherRepository.findAll().flatMap { voucher ->
            voucher.operation.reservedSeatsGo.orEmpty() + voucher.operation.reservedSeatsBack.orEmpty()
        }
        val stationMissing = reserves.any {
            stationRepository.findById(it.origin) == null || stationRepository.findById(it.destination) == null
        }
        val companyMissing = reserves.any { busCompanyRepository.findByCompanyKey(it.companyKey) == null }
        val updates = listOfNotNull(
            if (stationMissing) voucherService.updateStations() else null,
            if (companyMissing) voucherService.updateBusCompanies() else null
        )
        return Observable.concat(Observable.from(updates)).toList().map { true }
    }
}
