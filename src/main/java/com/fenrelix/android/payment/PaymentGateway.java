package com.fenrelix.android.payment;

import com.fenrelix.android.payment.main.dto.PaymentRequest;

/**
 * Sends a payment to the API and follows it until it has an outcome, which it tells the delegate.
 */
public interface PaymentGateway {

    void payment(PaymentRequest paymentRequest, PaymentGatewayDelegate delegate);

    void checkPaymentStatus(PaymentRequest paymentRequest, PaymentGatewayDelegate delegate);
}
