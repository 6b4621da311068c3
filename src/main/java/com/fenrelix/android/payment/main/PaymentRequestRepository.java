package com.fenrelix.android.payment.main;

import com.fenrelix.android.payment.main.dto.PaymentRequest;

/**
 * The payments kept on this device, one per operation.
 */
public interface PaymentRequestRepository {

    void save(PaymentRequest paymentRequest);
}
