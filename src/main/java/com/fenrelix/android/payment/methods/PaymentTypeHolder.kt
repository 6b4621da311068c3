package com.fenrelix.android.payment.methods

import com.fenrelix.android.R
import com.fenrelix.android.shared.PaymentType

/**
 * The ways to add a payment method, in the order the screen offers them, with their labels.
 */
enum class PaymentTypeHolder(val paymentType: PaymentType, val title: Int) {
    CREDIT(PaymentType.CREDIT, R.string.payment_type_credit),
    TRANSFER(PaymentType.TRANSFER, R.string.payment_type_transfer),
    BOLETO(PaymentType.BOLETO, R.string.payment_type_boleto),
    DIGITAL_WALLET(PaymentType.DIGITAL_WALLET, R.string.payment_type_digital_wallet),
    PIX(PaymentType.PIX, R.string.payment_methods_list_pix)
}
