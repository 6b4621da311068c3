package com.fenrelix.android.payment;

/**
 * Card brands and digital wallets, by the names the payment API gives them.
 */
public enum Brand {
    VISA,
    MASTERCARD,
    AMEX,
    ELO,
    HIPERCARD,
    DINERS,
    GOOGLE_PAY
}
