/*
 * Declares the calls a checkout presenter answers: taps on card, payment, coupon and tax info;
 * results coming back from fingerprint, wallet, authentication, coupon and passenger-list screens;
 * and queries for the passengers, payment method and card brands. The interface holds no state,
 * and any required order of calls is left to its implementation.
 */
package com.fenrelix.android.payment.main

import com.fenrelix.android.payment.Brand
import com.fenrelix.android.payment.Installment
import com.fenrelix.android.payment.PaymentMethod
import com.fenrelix.android.payment.PaymentMethodResponse
import com.fenrelix.android.payment.passenger.Passenger
import com.fenrelix.android.payment.passenger.ReservationPassenger
import com.fenrelix.android.payment.payable.Payable
import com.fenrelix.android.payment.wallet.WalletPaymentResultData
import com.fenrelix.android.payment.wallet.WalletPaymentStatus
import com.fenrelix.android.shared.fingerprint.FingerprintCallback

interface PaymentPresenter {

    fun initialize()

    fun setModified()

    fun handleConfirmationValidate()

    fun updatePassenger(passenger: Passenger)

    /**
     * Both this payable and the installment in selectInstallment are nullable, so an
     * implementation must accept null for either.
     */
    fun selectPayable(payable: Payable?, isNewPayable: Boolean)

    fun selectInstallment(installment: Installment?)

    fun clickedInCard()

    fun clickedInPayment()

    fun doPayment()

    fun fingerprintAuthenticated(result: FingerprintCallback.Result)

    fun fingerprintAuthenticationCancelled()

    /**
     * The status is never null but resultData may be, so a status can arrive with no data.
     */
    fun setWalletPaymentResultFromActivity(status: WalletPaymentStatus, resultData: WalletPaymentResultData?)

    fun getPassengers(): ReservationPassenger?

    fun getPaymentMethod(): PaymentMethod

    fun onSelectPassenger(passenger: Passenger?, index: Int)

    fun onAddPassengerInsurance(passenger: Passenger)

    fun getCardBrandList(): List<Brand?>

    fun releaseSubscribers()

    fun backFromAuthenticationPurchase()

    fun clickedInDiscountCoupon()

    fun removeDiscountCoupon()

    fun updatePaymentMethods(paymentMethodResponse: PaymentMethodResponse, amount: Int)

    fun backFromDiscountCoupon(backToChooseSeats: Boolean)

    fun backFromPassengerList()

    fun onSelectInfoTax()
}
