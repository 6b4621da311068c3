package com.fenrelix.android.payment.wallet;

import com.fenrelix.android.payment.Brand;

import rx.Observable;

/**
 * A digital wallet the buyer may pay with.
 */
public interface WalletOperator {

    Observable<Boolean> isAvailable();

    Observable<WalletPaymentStatus> requestPayment(String totalPrice);

    Brand getBrand();

    WalletPaymentResultData getPaymentData();
}
