package com.fenrelix.android.shared

import com.fenrelix.android.payment.main.PaymentRequestRepository
import com.fenrelix.android.shared.repository.BusCompanyRepository
import com.fenrelix.android.shared.repository.StationRepository
import com.fenrelix.android.shared.services.VoucherService
import com.fenrelix.android.shared.services.proxy.StationServiceProxy
import rx.Observable

/**
 * Fetches the stations through the station proxy (which keeps them) and the bus companies through
 * the reserve gateway, keeping each in the company repository.
 */
@Suppress("UNUSED_PARAMETER")
class DefaultVoucherService(
    stationRepository: StationRepository,
    private val busCompanyRepository: BusCompanyRepository,
    private val stationServiceProxy: StationServiceProxy,
    private val reserveService: GatewayReserveService,
    voucherRepository: PaymentRequestRepository
) : VoucherService {

    override fun updateStations(): Observable<List<Station>> = stationServiceProxy.getStations()

    override fun updateBusCompanies(): Observable<List<BusCompany>> =
        reserveService.getBusCompanies().doOnNext { companies -> companies.forEach { busCompanyRepository.save(it) } }
}
