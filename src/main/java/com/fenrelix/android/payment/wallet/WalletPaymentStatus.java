package com.fenrelix.android.payment.wallet;

/**
 * How a wallet's payment sheet ended.
 */
public enum WalletPaymentStatus {
    SUCCESS,
    ERROR,
    CANCELED
}
