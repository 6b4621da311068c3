/*
 * Defines the two sides of the voucher detail screen: a View that only renders what it is told,
 * and a Presenter that receives screen and user actions. The View holds its presenter as a mutable
 * property, so the two can be created separately and wired afterwards. Most View calls come in Go
 * and Back pairs for the two directions of a voucher. For connection trips, each direction is
 * further split into a first and a second travel.
 */
package com.fenrelix.android.ticket.historical.detail

import com.fenrelix.android.payment.main.dto.Operation
import com.fenrelix.android.payment.main.dto.PaymentRequest
import com.fenrelix.android.shared.BusCompany
import com.fenrelix.android.shared.Station
import com.fenrelix.android.ticket.historical.detail.cancel.partial.CancelType
import com.fenrelix.android.ticket.historical.detail.cancel.partial.Type
import org.joda.time.LocalTime

interface HistoricalDetailContract {

    interface View {
        /**
         * This is mutable so the presenter can be assigned after the view exists.
         */
        var presenter: Presenter

        /**
         * Every station and the duration may be null, so an implementation must render a trip with
         * any of them missing.
         */
        fun showTravelGo(voucher: PaymentRequest, origin: Station?, destination: Station?, stopover: Station?, connection: Station?, duration: String?)
        fun showSeatsGo(voucher: PaymentRequest, seats: List<HistoricalDetailSeat>)
        fun setTravelGoDirectClickable(operation: Operation)
        fun setTravelGoStopoverClickable(operation: Operation)
        fun setTravelGoConnectionClickable(operation: Operation)
        fun showPaymentInformation(voucher: PaymentRequest)
        fun showTravelBack(voucher: PaymentRequest, origin: Station?, destination: Station?, stopover: Station?, connection: Station?, duration: String?)
        fun showSeatsBack(voucher: PaymentRequest, seats: List<HistoricalDetailSeat>)
        fun setTravelBackDirectClickable(operation: Operation)
        fun setTravelBackStopoverClickable(operation: Operation)
        fun setTravelBackConnectionClickable(operation: Operation)
        fun showPaymentNotConfirmedMessage()
        fun showCancelledPaymentGoMessage()
        fun showCancelledPaymentBackMessage()
        fun showPendingPaymentMessage()
        fun showConfirmedPaymentMessage()
        fun showPartialConfirmedPaymentMessage()
        fun showPaymentInAnalysis()
        fun showPaymentType(typeRes: Int)
        fun showBuyerName(name: String?)
        fun showPurchaseDate(date: String)
        fun showBusCompanyGo(busCompany: BusCompany)
        fun showBusCompanyBack(busCompany: BusCompany)
        /**
         * These default variants stand in when no BusCompany can be passed, since showBusCompanyGo
         * and showBusCompanyBack need a non-null company.
         */
        fun showDefaultBusCompanyGo()
        fun showDefaultBusCompanyBack()
        fun showCancelOptionGo()
        fun showCancelOptionBack()
        /**
         * CancelType carries both what to cancel and the direction, so a single voucher argument
         * is enough for either direction.
         */
        fun goToCancelVoucher(voucher: PaymentRequest, type: CancelType)
        fun goToCancelPartial(voucher: PaymentRequest, type: CancelType)
        fun goToCancelSurvey(voucher: PaymentRequest, goTravel: Boolean)
        /**
         * The same goTravel flag comes back beside a Type in Presenter.onSelectCancelType, which
         * together are the pair that CancelType holds.
         */
        fun showSelectCancelType(goTravel: Boolean)
        fun hideTravelGoPassengers()
        fun hideTravelBackPassengers()
        /**
         * Times are Joda LocalTime, so only the time of day of each leg reaches the view. Any
         * station or time may be null.
         */
        fun showConnectionGoFirstTravel(origin: Station?, destination: Station?, departure: LocalTime?, arrival: LocalTime?, seats: List<HistoricalDetailSeat>)
        fun showConnectionGoSecondTravel(origin: Station?, destination: Station?, departure: LocalTime?, arrival: LocalTime?, seats: List<HistoricalDetailSeat>)
        fun showConnectionBackFirstTravel(origin: Station?, destination: Station?, departure: LocalTime?, arrival: LocalTime?, seats: List<HistoricalDetailSeat>)
        fun showConnectionBackSecondTravel(origin: Station?, destination: Station?, departure: LocalTime?, arrival: LocalTime?, seats: List<HistoricalDetailSeat>)
        /**
         * Both the image and the nickname may be null. The matching Default call takes no
         * arguments and serves as the alternative.
         */
        fun showConnectionGoFirstTravelCompanyLogo(image: String?, companyNickName: String?)
        fun showConnectionGoFirstTravelCompanyLogoDefault()
        fun showConnectionGoSecondTravelCompanyLogo(image: String?, companyNickName: String?)
        fun showConnectionGoSecondTravelCompanyLogoDefault()
        fun showConnectionBackFirstTravelCompanyLogo(image: String?, companyNickName: String?)
        fun showConnectionBackFirstTravelCompanyLogoDefault()
        fun showConnectionBackSecondTravelCompanyLogo(image: String?, companyNickName: String?)
        fun showConnectionBackSecondTravelCompanyLogoDefault()
        fun setConnectionGoFirstTravelDetails(historical: PaymentRequest)
        fun setConnectionGoSecondTravelDetails(historical: PaymentRequest)
        fun setConnectionBackFirstTravelDetails(historical: PaymentRequest)
        fun setConnectionBackSecondTravelDetails(historical: PaymentRequest)
        fun showTravelGoDisclaimer(message: String?)
        fun showTravelBackDisclaimer(message: String?)
        fun showConnectionGoFirstTravelDisclaimer(message: String?)
        fun showConnectionGoSecondTravelDisclaimer(message: String?)
        fun showConnectionBackFirstTravelDisclaimer(message: String?)
        fun showConnectionBackSecondTravelDisclaimer(message: String?)
        fun showLoginNeededForSharing()
        fun showLoginScreen()
        fun shareVoucherImage(filename: String?, orderNumber: Long)
        fun showShareVoucherError()
        fun showShareVoucher()
        fun showDownloadEasyBoarding(easyBoardingLink: String?)
        fun showMoreInformNotEligibleGo()
        fun showMoreInformNotEligibleBack()
    }

    interface Presenter {
        fun initialize()
        fun showCancelVoucher(goTravel: Boolean)
        fun updateCancelledVoucher(voucher: PaymentRequest)
        fun refreshSeats()
        fun shareRequested()
        fun loginRequested()
        fun loginCancelled()
        fun showShareVoucherError()
        /**
         * Type says what to cancel and goTravel which direction, the same two values a CancelType
         * is built from.
         */
        fun onSelectCancelType(type: Type, goTravel: Boolean)
    }
}
