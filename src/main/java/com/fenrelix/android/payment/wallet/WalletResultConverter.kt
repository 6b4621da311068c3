package com.fenrelix.android.payment.wallet

import com.fenrelix.android.payment.buyer.BuyerInfo
import com.google.android.gms.wallet.PaymentData
import org.json.JSONObject

/**
 * Reads what a wallet's payment sheet returns into the payment's wallet data.
 */
class WalletResultConverter {

    /**
     * Google Pay's answer carries the buyer's email and billing name, and a token whose signed
     * message holds the encrypted card data, its ephemeral key and tag.
     */
    fun convertFromGooglePay(paymentData: PaymentData?): WalletPaymentResultData? {
        val json = paymentData?.toJson()?.let { JSONObject(it) } ?: return null
        val paymentMethodData = json.getJSONObject("paymentMethodData")
        val token = JSONObject(paymentMethodData.getJSONObject("tokenizationData").getString("token"))
        val signedMessage = JSONObject(token.getString("signedMessage"))
        val intermediateSigningKey = token.optJSONObject("intermediateSigningKey")
        val signatures = intermediateSigningKey?.optJSONArray("signatures")
        return WalletPaymentResultData(
            data = signedMessage.optString("encryptedMessage"),
            signature = token.optString("signature"),
            tag = signedMessage.optString("tag"),
            ephemeralKey = signedMessage.optString("ephemeralPublicKey"),
            signedKey = intermediateSigningKey?.optString("signedKey"),
            signatures = signatures?.let { array -> (0 until array.length()).map { array.getString(it) } },
            buyerInfo = BuyerInfo(
                json.optString("email"),
                paymentMethodData.optJSONObject("info")?.optJSONObject("billingAddress")?.optString("name")
            )
        )
    }
}
