package com.fenrelix.android.shared;

/**
 * The ways a purchase can be paid, by the names the payment API gives them.
 */
public enum PaymentType {
    CREDIT,
    TRANSFER,
    BOLETO,
    DIGITAL_WALLET,
    PIX
}
