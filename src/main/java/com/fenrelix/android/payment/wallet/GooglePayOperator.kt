/*
 * Checks whether Google Pay can be used and builds the Google Pay API 2.0 JSON requests for a card
 * payment through a payment gateway. isAvailable and getRequestPaymentTask both turn JSON from the
 * private builders into request objects and hand them to the PaymentsClient. Both requests share
 * the card method from getCardPaymentMethod, which adds tokenization settings on top of
 * getBaseCardPaymentMethod. Gateway name, merchant id, auth methods and card networks all come
 * from Brand.GOOGLE_PAY.walletAttributes.
 */
package com.fenrelix.android.payment.wallet

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.WalletConstants
import com.google.gson.Gson
import com.fenrelix.android.payment.Brand
import com.fenrelix.android.shared.config.firebase.RemoteConfig
import org.json.JSONArray
import org.json.JSONObject
import rx.Observable
import rx.subjects.PublishSubject

/**
 * The client defaults to the production Wallet environment, and a caller can pass its own
 * PaymentsClient and RemoteConfig instead.
 */
class GooglePayOperator(
    context: Context,
    private val remoteConfig: RemoteConfig = RemoteConfig.getInstance(),
    private var paymentsClient: PaymentsClient = com.google.android.gms.wallet.Wallet.getPaymentsClient(
        context,
        com.google.android.gms.wallet.Wallet.WalletOptions.Builder()
            .setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
            .build()
    )) : WalletOperator {

    override fun isAvailable(): Observable<Boolean> {
        // The request is built before the remote flag is checked, so the JSON builders run on
        // every call, even when the answer is simply false.
        val request = IsReadyToPayRequest.fromJson(generateIsReadyToPayJson().toString())

        return if (remoteConfig.googlePayEnabled()) {
            // defer holds back the isReadyToPay call until subscription, so each subscriber starts
            // its own query and gets its own subject.
            Observable.defer {
                val subject = PublishSubject.create<Boolean>()

                val task = paymentsClient.isReadyToPay(request)
                // Emits exactly one value, whether the client is ready, and then completes. A
                // throwable while emitting is reported as false, and the finally block makes sure
                // completion is always signalled.
                task.addOnCompleteListener {
                    try {
                        subject.onNext(it.isSuccessful && it.result == true)
                    } catch (e: Throwable) {
                        subject.onNext(false)
                    } finally {
                        subject.onCompleted()
                    }
                }

                subject
            }
        } else {
            // When the remote flag is off, Google Pay is reported as unavailable without
            // contacting the client.
            Observable.just(false)
        }
    }

    override fun requestPayment(totalPrice: String): Observable<WalletPaymentStatus> {
        return Observable.just(WalletPaymentStatus.CANCELED)
    }

    override fun getBrand(): Brand {
        return Brand.GOOGLE_PAY
    }

    override fun getPaymentData(): WalletPaymentResultData? {
        return null
    }

    /**
     * Returns the raw loadPaymentData task rather than an Observable, and the caller handles its
     * result. For totalPrice "10.50", the request carries transactionInfo.totalPrice "10.50" in
     * BRL with status FINAL.
     */
    fun getRequestPaymentTask(totalPrice: String): Task<PaymentData> {
        val request = PaymentDataRequest.fromJson(generatePaymentRequestJson(totalPrice).toString())

        return paymentsClient.loadPaymentData(request)
    }

    private fun generateIsReadyToPayJson(): JSONObject {
        return JSONObject()
            .put("apiVersion", 2)
            .put("apiVersionMinor", 0)
            .put("allowedPaymentMethods", JSONArray()
                .put(getCardPaymentMethod()))
    }

    /**
     * amount goes into totalPrice unchanged, so it must already be a decimal string the API
     * accepts. Currency and country are fixed to BRL and BR, and the buyer's email is requested.
     */
    private fun generatePaymentRequestJson(amount: String): JSONObject {
        return JSONObject()
            .put("apiVersion", 2)
            .put("apiVersionMinor", 0)
            .put("merchantInfo", JSONObject()
                .put("merchantId", Brand.GOOGLE_PAY.walletAttributes?.gatewayId))
            .put("allowedPaymentMethods", JSONArray()
                .put(getCardPaymentMethod()))
            .put("transactionInfo", JSONObject()
                .put("currencyCode", "BRL")
                .put("countryCode", "BR")
                .put("totalPriceStatus", "FINAL")
                .put("totalPrice", amount))
            .put("emailRequired", true)
    }

    /**
     * Each call builds a fresh object, so the ready-check and payment requests never share a
     * mutable JSONObject.
     */
    private fun getCardPaymentMethod(): JSONObject {
        return getBaseCardPaymentMethod().put("tokenizationSpecification", JSONObject()
            .put("type", "PAYMENT_GATEWAY")
            .put("parameters", JSONObject()
                .put("gateway", Brand.GOOGLE_PAY.walletAttributes?.gatewayName)
                .put("gatewayMerchantId", Brand.GOOGLE_PAY.walletAttributes?.gatewayId)))
    }

    private fun getBaseCardPaymentMethod(): JSONObject {
        val cardPaymentMethod = JSONObject()
        cardPaymentMethod.put("type", "CARD")

        val parameters = JSONObject()
        // The Gson round trip turns the attribute lists into JSON arrays. If walletAttributes is
        // null, toJson yields the text null, and JSONArray rejects that with a JSONException.
        parameters.put("allowedAuthMethods", JSONArray(Gson().toJson(Brand.GOOGLE_PAY.walletAttributes?.authorizationMethods)))
        parameters.put("allowedCardNetworks", JSONArray(Gson().toJson(Brand.GOOGLE_PAY.walletAttributes?.supportedCardBrands)))
        parameters.put("billingAddressRequired", true)

        val billingAddressParameters = JSONObject()
        billingAddressParameters.put("format", "FULL")

        parameters.put("billingAddressParameters", billingAddressParameters)
        cardPaymentMethod.put("parameters", parameters)

        return cardPaymentMethod
    }
}
