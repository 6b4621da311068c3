/*
 * Callbacks that report how a payment ended: paid, paid by transfer or PIX, in analysis, refused,
 * reservation unusable or gateway failure, plus requests to open bank authentication at a URL or
 * to start background work.
 */
package com.fenrelix.android.payment;

import com.fenrelix.android.payment.main.dto.PaymentRequest;

/**
 * The outcomes of a payment.
 */
public interface PaymentGatewayDelegate {

    void onPaidWithSuccess(PaymentRequest paymentRequest);

    void onPaidWithTransfer(PaymentRequest paymentRequest);

    void onPaidWithPix(PaymentRequest paymentRequest);

    void onPaidWithPaymentError(PaymentRequest paymentRequest);

    void onPaidWithReservationError();

    void onErrorInPaymentGateway(Throwable error);

    void onPaymentInAnalysis(PaymentRequest paymentRequest);

    void startAuthenticationPurchase(String redirectUrl);

    void startBackgroundService(PaymentRequest paymentRequest);
}
