/*
 * Fills the historical purchase detail screen from one PaymentRequest: purchase status, outbound
 * and return trips, disclaimers, the share option, payment data and cancel options. The voucher
 * field is the state every method reads, and initialize runs the display steps in a fixed order.
 * updateCancelledVoucher swaps the voucher and reruns them all, while refreshSeats reruns only the
 * two trip sections. Station and bus company data come from repositories, dates are parsed and
 * formatted by converters, and analytics go through the aggregator. A direct trip shows its seats
 * and company. A trip with one connection or stopover is split into two legs by comparing each
 * seat's origin with the trip's origin station.
 */
package com.fenrelix.android.ticket.historical.detail

import com.annimon.stream.Stream
import com.fenrelix.android.R
import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.analytics.Properties
import com.fenrelix.android.authentication.User
import com.fenrelix.android.payment.detail.PeriodPrinterHelper
import com.fenrelix.android.payment.main.dto.Operation
import com.fenrelix.android.payment.main.dto.PaymentRequest
import com.fenrelix.android.payment.main.dto.Reserved
import com.fenrelix.android.shared.PaymentType
import com.fenrelix.android.shared.TravelDTO
import com.fenrelix.android.shared.model.Disclaimer
import com.fenrelix.android.shared.repository.BusCompanyRepository
import com.fenrelix.android.shared.repository.StationRepository
import com.fenrelix.android.shared.repository.realm.RealmBusCompanyRepository
import com.fenrelix.android.shared.repository.realm.RealmStationRepository
import com.fenrelix.android.shared.utils.LocalDateTimeConverter
import com.fenrelix.android.shared.utils.LocalTimeConverter
import com.fenrelix.android.ticket.historical.detail.cancel.partial.CancelType
import com.fenrelix.android.ticket.historical.detail.cancel.partial.Type
import com.fenrelix.android.ticket.travel.bus.SeatTravelType

import io.realm.Realm

import java.util.Locale

/**
 * Every collaborator except the view, voucher and user has a default, so callers pass replacements
 * only when they need them. Both default repositories are built on Realm.getDefaultInstance() at
 * construction. The date converters parse the "yyyy-MM-dd HH:mm" pattern used by the operation and
 * reservation date strings.
 */
class DefaultHistoricalDetailPresenter(
    private val view: HistoricalDetailContract.View,
    private var voucher: PaymentRequest,
    private val currentUser: User,
    private val stationRepository: StationRepository = RealmStationRepository(Realm.getDefaultInstance()),
    private val busCompanyRepository: BusCompanyRepository = RealmBusCompanyRepository(
        Realm.getDefaultInstance()
    ),
    private val localTimeConverter: LocalTimeConverter = LocalTimeConverter("yyyy-MM-dd HH:mm", "HH:mm"),
    private val localDateTimeConverter: LocalDateTimeConverter = LocalDateTimeConverter("yyyy-MM-dd HH:mm"),
    private val localPrintableDateConverter: LocalDateTimeConverter = LocalDateTimeConverter("dd MMM yy"),
    private val periodPrinterHelper: PeriodPrinterHelper = PeriodPrinterHelper(Locale.getDefault()),
    private val aggregator: Aggregator = Aggregator.getDefault()
) : HistoricalDetailContract.Presenter {

    /**
     * Formatting with Locale.US keeps the %d digits ASCII whatever the device locale is, so
     * operationId 1234 always gives "TicketApp - Pedido 1234.png".
     */
    private val voucherShareFilename: String
        get() = String.format(
            Locale.US,
            "TicketApp - Pedido %d.png",
            voucher.operation.operationId
        )

    /**
     * Order matters only for what the view receives first. showOperationbasedOptions also logs
     * VIEW_VOUCHER_DETAIL, so every call here, including the one made from updateCancelledVoucher,
     * logs that event again.
     */
    override fun initialize() {
        showPurchaseInformation()
        showTravelGoInformation()
        showTravelBackInformation()
        showTravelDisclaimersInformation()
        showShareVoucherInformation()
        showPaymentInformation()
        showOperationbasedOptions()
    }

    /**
     * Compares the raw type string against the enum constant names and returns a string resource
     * id. Any value that matches none of the four listed types falls through to the card label.
     */
    private fun getPaymentTypeName(paymentType: String) =
        if (paymentType == PaymentType.TRANSFER.name) R.string.transfer_form_title else if (paymentType == PaymentType.PIX.name) R.string.payment_methods_list_pix else if (paymentType == PaymentType.BOLETO.name) R.string.payment_methods_list_bank_slip else if (paymentType == PaymentType.DIGITAL_WALLET.name) R.string.payment_methods_list_google_pay
        else R.string.payment_methods_list_add_card

    /**
     * Parses purchaseDate with the "yyyy-MM-dd HH:mm" converter and reformats it as "dd MMM yy".
     * Returns an empty string when the voucher has no operation or the formatted result is null.
     */
    private fun getPurchaseDate(voucher: PaymentRequest): String {
        voucher.operation?.let {
            return localDateTimeConverter.convertToLocalDateTime(it.purchaseDate).let { purchaseDate ->
                localPrintableDateConverter.convertToString(purchaseDate)
            } ?: ""
        }
        return ""
    }

    /**
     * Nothing in the payment section is shown when the voucher has no payment.
     */
    private fun showPaymentInformation() {
        voucher.payment?.let {
            with(view) {
                showPaymentInformation(voucher)
                showPurchaseDate(getPurchaseDate(voucher))
                showBuyerName(it.buyerInfo?.name)
                showPaymentType(getPaymentTypeName(it.type))
            }
        }
    }

    /**
     * Each direction is decided on its own. A cancel option is shown when cancelling is allowed
     * and some reservation is still active. The not-eligible notice is shown when cancelling is
     * not allowed and some reservation is still active. Nothing is shown once every reservation in
     * that direction is cancelled.
     */
    private fun showOperationbasedOptions() {
        voucher.operation?.let {
            logAnalyticsVoucherDetail()

            if (it.isAbleToCancelGo && !it.isAllReserveGoCanceled) {
                view.showCancelOptionGo()
            } else if (!it.isAbleToCancelGo && !it.isAllReserveGoCanceled) {
                view.showMoreInformNotEligibleGo()
            }

            if (it.isAbleToCancelBack && !it.isAllReserveBackCanceled) {
                view.showCancelOptionBack()
            } else if (!it.isAbleToCancelBack && !it.isAllReserveBackCanceled) {
                view.showMoreInformNotEligibleBack()
            }
        }
    }

    /**
     * The when has no else, so sharing is offered only if the outbound trip does not have exactly
     * one connection, or if return seats exist and the return trip does not have exactly one
     * connection. For example, one outbound connection and no return seats shows nothing.
     */
    private fun showShareVoucherInformation() {
        voucher.operation.run {
            when {
                numberOfConnectionsGo != 1 -> view.showShareVoucher()
                reservedSeatsBack
                    ?.takeIf { it.isNotEmpty() }
                    ?.takeIf { numberOfConnectionsBack != 1 } != null -> view.showShareVoucher()
            }
        }
    }

    private fun showTravelDisclaimersInformation() {
        val operation = voucher.operation ?: return

        var disclaimerGo: Disclaimer? = null
        var disclaimerConnectionOneGo: Disclaimer? = null
        var disclaimerConnectionTwoGo: Disclaimer? = null
        var disclaimerBack: Disclaimer? = null
        var disclaimerConnectionOneBack: Disclaimer? = null
        var disclaimerConnectionTwoBack: Disclaimer? = null

        // With one connection or stopover, the seats are sorted by departure, and the earliest and
        // latest seats supply the disclaimers for the two legs. Otherwise the first seat's
        // disclaimer covers the whole direction. An empty or missing seat list leaves both values
        // null.
        when {
            operation.reservedSeatsGo.isNullOrEmpty() -> Unit
            operation.numberOfConnectionsGo == 1 ||
                operation.numberOfStopoverGo == 1 -> {
                sortedReservedList(operation.reservedSeatsGo!!)
                    .apply {
                        disclaimerConnectionOneGo = first().priorityEmailTopDisclaimer
                        disclaimerConnectionTwoGo = last().priorityEmailTopDisclaimer
                    }
            }
            else -> disclaimerGo = operation.reservedSeatsGo!![0].priorityEmailTopDisclaimer
        }

        when {
            operation.reservedSeatsBack.isNullOrEmpty() -> Unit
            operation.numberOfConnectionsBack == 1 ||
                operation.numberOfStopoverBack == 1 -> {
                sortedReservedList(operation.reservedSeatsBack!!)
                    .apply {
                        disclaimerConnectionOneBack = first().priorityEmailTopDisclaimer
                        disclaimerConnectionTwoBack = last().priorityEmailTopDisclaimer
                    }
            }
            else -> disclaimerBack = operation.reservedSeatsBack!![0].priorityEmailTopDisclaimer
        }

        // When the outbound and return disclaimers are equal, it is shown once in the outbound
        // slot. Otherwise each non-null one goes to its own slot.
        if (disclaimerGo != null && disclaimerGo == disclaimerBack) {
            view.showTravelGoDisclaimer(disclaimerGo!!.escapedDisclaimer)
        } else {
            disclaimerGo?.run {
                view.showTravelGoDisclaimer(escapedDisclaimer)
            }
            disclaimerBack?.run {
                view.showTravelBackDisclaimer(escapedDisclaimer)
            }
        }

        // The same rule applies to the legs: equal disclaimers for both outbound legs appear only
        // in the first-leg slot.
        if (disclaimerConnectionOneGo != null && disclaimerConnectionOneGo == disclaimerConnectionTwoGo) {
            view.showConnectionGoFirstTravelDisclaimer(disclaimerConnectionOneGo!!.escapedDisclaimer)
        } else {
            disclaimerConnectionOneGo?.run {
                view.showConnectionGoFirstTravelDisclaimer(escapedDisclaimer)
            }
            disclaimerConnectionTwoGo?.run {
                view.showConnectionGoSecondTravelDisclaimer(escapedDisclaimer)
            }
        }

        if (disclaimerConnectionOneBack != null && disclaimerConnectionOneBack == disclaimerConnectionTwoBack) {
            view.showConnectionBackFirstTravelDisclaimer(disclaimerConnectionOneBack!!.escapedDisclaimer)
        } else {
            disclaimerConnectionOneBack?.run {
                view.showConnectionBackFirstTravelDisclaimer(escapedDisclaimer)
            }
            disclaimerConnectionTwoBack?.run {
                view.showConnectionBackSecondTravelDisclaimer(escapedDisclaimer)
            }
        }
    }

    /**
     * Sorts by comparing the departureDate strings directly. For "yyyy-MM-dd HH:mm" values, text
     * order equals time order, so "2020-01-02 08:00" comes before "2020-01-02 13:30".
     */
    private fun sortedReservedList(reservedList: List<Reserved>): List<Reserved> {
        return reservedList.run {
            Stream.of(this).sorted { reservedA, reservedB ->
                reservedA.departureDate.compareTo(reservedB.departureDate)
            }.toList()
        }
    }

    /**
     * A direction holding a single reservation goes straight to cancelling everything with
     * SELECT_ALL. Otherwise the view is asked to let the user pick a cancel type for that
     * direction.
     */
    override fun showCancelVoucher(goTravel: Boolean) {
        when {
            goTravel -> when {
                voucher.operation.isSingleReservedGo -> view.goToCancelVoucher(
                    voucher,
                    CancelType(Type.SELECT_ALL, goTravel = true)
                )
                else -> view.showSelectCancelType(goTravel)
            }
            else -> when {
                voucher.operation.isSingleReservedBack -> view.goToCancelVoucher(
                    voucher,
                    CancelType(Type.SELECT_ALL, goTravel = false)
                )
                else -> view.showSelectCancelType(goTravel)
            }
        }
    }

    /**
     * The replaced voucher is what every later call reads, so the whole screen is rebuilt from it.
     */
    override fun updateCancelledVoucher(voucher: PaymentRequest) {
        this.voucher = voucher
        initialize()
    }

    override fun refreshSeats() {
        showTravelGoInformation()
        showTravelBackInformation()
    }

    /**
     * The voucher image is shared only for an identified logged-in user. The SHARE_VOUCHER event
     * is logged in both cases, carrying the login flag.
     */
    override fun shareRequested() {
        val isLoggedIn = currentUser.isIdentifiedLoggedIn

        if (isLoggedIn) {
            view.shareVoucherImage(voucherShareFilename, voucher.operation.operationId)
        } else {
            view.showLoginNeededForSharing()
        }
        aggregator.log(
            Aggregator.GROUP.PROFILE,
            Aggregator.EVENT.SHARE_VOUCHER,
            Properties().add(Aggregator.PROPERTY.USER_LOGGED_IN, isLoggedIn)
        )
    }

    override fun loginRequested() {
        view.showLoginScreen()
    }

    override fun loginCancelled() {
        aggregator.log(Aggregator.GROUP.PROFILE, Aggregator.EVENT.SHARE_VOUCHER_CANCELLED)
    }

    override fun showShareVoucherError() {
        view.showShareVoucherError()
        aggregator.log(Aggregator.GROUP.PROFILE, Aggregator.EVENT.SHARE_VOUCHER_FAIL)
    }

    /**
     * SELECT_MANUAL opens the partial cancel flow. Every other type goes to the full cancel screen
     * with the same CancelType data.
     */
    override fun onSelectCancelType(type: Type, goTravel: Boolean) {
        when (type) {
            Type.SELECT_MANUAL -> view.goToCancelPartial(voucher, CancelType(type, goTravel))
            else -> view.goToCancelVoucher(voucher, CancelType(type, goTravel))
        }
    }

    /**
     * The first matching flag wins, so an operation flagged both confirmed and partially cancelled
     * shows the confirmed message. Cancelled or expired operations mark both directions as
     * cancelled. Rejected payments share the pending message.
     */
    private fun showPurchaseInformation() {
        val operation = voucher.operation
        when {
            operation.isConfirmed -> view.showConfirmedPaymentMessage()
            operation.isPartialCancelled -> view.showPartialConfirmedPaymentMessage()
            operation.isCancelled || operation.isExpired -> {
                view.showCancelledPaymentGoMessage()
                view.showCancelledPaymentBackMessage()
            }
            operation.isPending || operation.isPaymentRejected -> view.showPendingPaymentMessage()
            operation.isInAnalysis -> view.showPaymentInAnalysis()
            else -> view.showPaymentNotConfirmedMessage()
        }
    }

    /**
     * Runs only when the outbound seat list is non-empty. The summary header is always shown
     * before choosing between the leg layout and the direct layout.
     */
    private fun showTravelGoInformation() {
        voucher.operation?.let { operation ->
            operation.reservedSeatsGo
                ?.takeIf { it.isNotEmpty() }
                ?.also {
                    val travelGo = createTravelDetail(operation, true)
                    view.showTravelGo(
                        voucher, travelGo.origin, travelGo.destination, travelGo.stopover,
                        travelGo.connection, getTravelDuration(operation.departureDateGo, operation.arrivalDateGo)
                    )
                    when {
                        // With one connection or stopover, the passenger list is hidden, and the
                        // clickable target depends on whether it is a stopover or a connection.
                        operation.numberOfConnectionsGo == 1 || operation.numberOfStopoverGo == 1 -> {
                            view.hideTravelGoPassengers()
                            if (operation.numberOfStopoverGo == 1)
                                view.setTravelGoStopoverClickable(operation) else view.setTravelGoConnectionClickable(operation)
                            view.setConnectionGoFirstTravelDetails(voucher)
                            view.setConnectionGoSecondTravelDetails(voucher)
                            // Each leg must hold at least one seat, because first[0] and second[0]
                            // are read without a size check.
                            sortReservedListConnection(true).apply {
                                showConnectionGoInformation(travelGo, first[0], second[0])
                            }
                        }
                        else -> {
                            // Without connection or stopover, the seats are listed directly under
                            // one bus company. The route is made clickable only when the operation
                            // marks it direct.
                            showTravelGoBusCompany(travelGo)
                            view.showSeatsGo(voucher, it.convertToHistoricalDetailSeats())

                            if (operation.isGoRouteDirect)
                                view.setTravelGoDirectClickable(operation)
                        }
                    }
                }
        }
    }

    /**
     * Falls back to the default company display when the repository found no company for the
     * outbound key.
     */
    private fun showTravelGoBusCompany(travelGo: TravelDTO) {
        if (travelGo.busCompany != null) view.showBusCompanyGo(travelGo.busCompany) else view.showDefaultBusCompanyGo()
    }

    /**
     * Leg times are shown as HH:mm from each representative seat's own dates. The seat lists come
     * from createReservedWithConnection, which is called once per leg and repeats the station
     * lookups each time. A leg shows a real logo only when its company is found with both an image
     * and a nickname.
     */
    private fun showConnectionGoInformation(
        travelGo: TravelDTO,
        firstTravelReserved: Reserved,
        secondTravelReserved: Reserved
    ) {
        view.showConnectionGoFirstTravel(
            travelGo.origin, travelGo.connection,
            localTimeConverter.convertToLocalTime(firstTravelReserved.departureDate),
            localTimeConverter.convertToLocalTime(firstTravelReserved.arrivalDate),
            createReservedWithConnection(true).first
        )
        view.showConnectionGoSecondTravel(
            travelGo.connection, travelGo.destination,
            localTimeConverter.convertToLocalTime(secondTravelReserved.departureDate),
            localTimeConverter.convertToLocalTime(secondTravelReserved.arrivalDate),
            createReservedWithConnection(true).second
        )
        with(busCompanyRepository) {
            val busCompanyOne = findByCompanyKey(firstTravelReserved.companyKey)
            val busCompanyTwo = findByCompanyKey(secondTravelReserved.companyKey)

            if (busCompanyOne != null && busCompanyOne.image != null && busCompanyOne.nickname != null) {
                view.showConnectionGoFirstTravelCompanyLogo(
                    busCompanyOne.image!!,
                    busCompanyOne.nickname!!
                )
            } else {
                view.showConnectionGoFirstTravelCompanyLogoDefault()
            }

            if (busCompanyTwo != null && busCompanyTwo.image != null && busCompanyTwo.nickname != null) {
                view.showConnectionGoSecondTravelCompanyLogo(
                    busCompanyTwo.image!!,
                    busCompanyTwo.nickname!!
                )
            } else {
                view.showConnectionGoSecondTravelCompanyLogoDefault()
            }
        }
    }

    /**
     * Mirrors the outbound leg display for the return trip. Here travelBack.origin is the
     * operation's final destination, as set by createTravelDetail.
     */
    private fun showConnectionBackInformation(
        travelBack: TravelDTO,
        firstTravelReserved: Reserved,
        secondTravelReserved: Reserved
    ) {
        view.showConnectionBackFirstTravel(
            travelBack.origin, travelBack.connection,
            localTimeConverter.convertToLocalTime(firstTravelReserved.departureDate),
            localTimeConverter.convertToLocalTime(firstTravelReserved.arrivalDate),
            createReservedWithConnection(false).first
        )
        view.showConnectionBackSecondTravel(
            travelBack.connection, travelBack.destination,
            localTimeConverter.convertToLocalTime(secondTravelReserved.departureDate),
            localTimeConverter.convertToLocalTime(secondTravelReserved.arrivalDate),
            createReservedWithConnection(false).second
        )

        with(busCompanyRepository) {
            val busCompanyOne = findByCompanyKey(firstTravelReserved.companyKey)
            val busCompanyTwo = findByCompanyKey(secondTravelReserved.companyKey)

            if (busCompanyOne != null && busCompanyOne.image != null && busCompanyOne.nickname != null) {
                view.showConnectionBackFirstTravelCompanyLogo(
                    busCompanyOne.image!!,
                    busCompanyOne.nickname!!
                )
            } else {
                view.showConnectionBackFirstTravelCompanyLogoDefault()
            }

            if (busCompanyTwo != null && busCompanyTwo.image != null && busCompanyTwo.nickname != null) {
                view.showConnectionBackSecondTravelCompanyLogo(
                    busCompanyTwo.image!!,
                    busCompanyTwo.nickname!!
                )
            } else {
                view.showConnectionBackSecondTravelCompanyLogoDefault()
            }
        }
    }

    /**
     * Same flow as the outbound section, driven by the return seat list, the return counters and
     * the return date strings.
     */
    private fun showTravelBackInformation() {
        voucher.operation?.let { operation ->
            operation.reservedSeatsBack
                ?.takeIf { it.isNotEmpty() }
                ?.also {
                    val travelBack = createTravelDetail(operation, false)
                    view.showTravelBack(
                        voucher, travelBack.origin, travelBack.destination, travelBack.stopover,
                        travelBack.connection, getTravelDuration(operation.departureDateBack, operation.arrivalDateBack)
                    )
                    when {
                        // The return direction is checked with its own connection and stopover
                        // counters, independent of the outbound ones.
                        operation.numberOfConnectionsBack == 1 || operation.numberOfStopoverBack == 1 -> {
                            view.hideTravelBackPassengers()
                            if (operation.numberOfStopoverBack == 1)
                                view.setTravelBackStopoverClickable(operation) else view.setTravelBackConnectionClickable(operation)
                            view.setConnectionBackFirstTravelDetails(voucher)
                            view.setConnectionBackSecondTravelDetails(voucher)
                            sortReservedListConnection(false).apply {
                                showConnectionBackInformation(travelBack, first[0], second[0])
                            }
                        }
                        else -> {
                            showTravelBackBusCompany(travelBack)
                            view.showSeatsBack(voucher, it.convertToHistoricalDetailSeats())

                            if (operation.isBackRouteDirect)
                                view.setTravelBackDirectClickable(operation)
                        }
                    }
                }
        }
    }

    private fun showTravelBackBusCompany(travelBack: TravelDTO) =
        if (travelBack.busCompany != null) view.showBusCompanyBack(travelBack.busCompany) else view.showDefaultBusCompanyBack()

    /**
     * The first seat decides the grouping for the whole list, so the list must be non-empty. The
     * callers only pass lists that passed isNotEmpty. Stopover seats are grouped by seat number;
     * every other type gives one HistoricalDetailSeat per reservation.
     */
    private fun List<Reserved>.convertToHistoricalDetailSeats(): List<HistoricalDetailSeat> =
        if (this[0].seatTravelTypeConverted == SeatTravelType.STOPOVER) {
            convertToHistoricalDetailSeatsForStopover(this)
        } else {
            Stream.of(this).map { HistoricalDetailSeat(listOf(it)) }.toList()
        }

    private fun convertToHistoricalDetailSeatsForStopover(reservedList: List<Reserved>): List<HistoricalDetailSeat> {
        // Groups are ordered by first appearance of each seat number, and reservations without a
        // seat number are dropped. For example, reservations A(seat 12), B(seat 12) and C(seat 14)
        // become the groups [A, B] and [C].
        return reservedList.map { it.seatNumber }.distinct().filterNotNull().map { seatNumber ->
            HistoricalDetailSeat(reservedList.filter { it.seatNumber == seatNumber })
        }
    }

    /**
     * Both strings are parsed with the "yyyy-MM-dd HH:mm" converter before the helper formats the
     * span between them.
     */
    private fun getTravelDuration(departureTimeString: String, arrivalTimeString: String): String {
        val departureTime = localDateTimeConverter.convertToLocalDateTime(departureTimeString)
        val arrivalTime = localDateTimeConverter.convertToLocalDateTime(arrivalTimeString)
        return periodPrinterHelper.printablePeriod(departureTime, arrivalTime)
    }

    /**
     * Records the operation status with the detail view event. It is called from
     * showOperationbasedOptions only when the voucher has an operation.
     */
    private fun logAnalyticsVoucherDetail() {
        aggregator.log(
            Aggregator.GROUP.PROFILE, Aggregator.EVENT.VIEW_VOUCHER_DETAIL,
            Properties().add(Aggregator.PROPERTY.VOUCHER_STATUS, voucher.operation.status)
        )
    }

    /**
     * For the return trip, origin and final destination swap roles. Stopover and connection come
     * from the fields of that direction. Null station ids stay null without a lookup, while the
     * bus company is always looked up with that direction's key.
     */
    private fun createTravelDetail(operation: Operation, go: Boolean) = TravelDTO(
        origin = if (go) operation.origin?.let { stationRepository.findById(it) } else operation.finalDestination?.let { stationRepository.findById(it) },
        destination = if (go) operation.finalDestination?.let { stationRepository.findById(it) } else operation.origin?.let { stationRepository.findById(it) },
        busCompany = busCompanyRepository.findByCompanyKey(if (go) operation.companyKeyGo else operation.companyKeyBack),
        stopover = if (go) operation.stopoverGo?.let { stationRepository.findById(it) } else operation.stopoverBack?.let { stationRepository.findById(it) },
        connection = if (go) operation.connectionGo?.let { stationRepository.findById(it) } else operation.connectionBack?.let { stationRepository.findById(it) }
    )

    /**
     * Partitions the direction's seats like sortReservedListConnection does, but wraps each
     * reservation in its own HistoricalDetailSeat. A seat whose origin id equals the trip origin
     * goes to leg one; for the return trip, that origin is the operation's final destination.
     */
    private fun createReservedWithConnection(travelGo: Boolean): Pair<List<HistoricalDetailSeat>, List<HistoricalDetailSeat>> {
        val connectionOne = arrayListOf<Reserved>()
        val connectionTwo = arrayListOf<Reserved>()

        val operation = voucher.operation
        val travelConnection = createTravelDetail(operation, travelGo)
        val reservedSeats = if (travelGo) operation.reservedSeatsGo else operation.reservedSeatsBack
        reservedSeats!!.forEach {
            if (travelConnection.origin?.id == it.origin) {
                connectionOne.add(it)
            } else {
                connectionTwo.add(it)
            }
        }

        return Pair(
            Stream.of(connectionOne).map { HistoricalDetailSeat(listOf(it)) }.toList(),
            Stream.of(connectionTwo).map { HistoricalDetailSeat(listOf(it)) }.toList()
        )
    }

    /**
     * Returns the raw reservations per leg so callers can take each leg's first element for times
     * and company keys. The seat list is asserted non-null, which holds because callers run only
     * after the list passed the isNotEmpty check.
     */
    private fun sortReservedListConnection(go: Boolean): Pair<List<Reserved>, List<Reserved>> {
        val firstTravel = arrayListOf<Reserved>()
        val secondTravel = arrayListOf<Reserved>()

        val operation = voucher.operation
        val travelConnection = createTravelDetail(operation, go)
        val reservedSeats = if (go) operation.reservedSeatsGo else operation.reservedSeatsBack

        // Seats leaving from the trip origin belong to the first leg, all others to the second
        reservedSeats!!.forEach {
            if (travelConnection.origin?.id == it.origin) {
                firstTravel.add(it)
            } else {
                secondTravel.add(it)
            }
        }
        return Pair(firstTravel, secondTravel)
    }
}
