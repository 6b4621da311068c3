package com.fenrelix.android.payment;

import com.fenrelix.android.payment.main.dto.PaymentRequest;
import com.fenrelix.android.shared.OperationStatus;

import retrofit2.Response;

/**
 * Where a payment stands, read from the API's answer: the status of the operation it returns, or
 * an error answer without one.
 */
public class PaymentStatus {

    private final Response<PaymentRequest> response;

    public PaymentStatus(Response<PaymentRequest> response) {
        this.response = response;
    }

    /**
     * Null for an error answer.
     */
    public PaymentRequest getPaymentRequest() {
        return response.isSuccessful() ? response.body() : null;
    }

    public boolean isInProgress() {
        return hasStatus(OperationStatus.PENDING, OperationStatus.BOLETO_PENDENTE);
    }

    public boolean isPaid() {
        return hasStatus(OperationStatus.PAID, OperationStatus.CONFIRMED);
    }

    /**
     * The payment was refused.
     */
    public boolean hasPaymentErrors() {
        return hasStatus(OperationStatus.PAYMENT_REJECTED, OperationStatus.FAIL_J3);
    }

    /**
     * The reservation cannot be paid any more.
     */
    public boolean hasReservationErrors() {
        return hasStatus(OperationStatus.EXPIRED, OperationStatus.CANCELLED, OperationStatus.CANCEL, OperationStatus.FAIL);
    }

    /**
     * The API answered with an error instead of an operation.
     */
    public boolean hasOtherErrors() {
        return getPaymentRequest() == null || getPaymentRequest().getOperation() == null;
    }

    private boolean hasStatus(OperationStatus... statuses) {
        PaymentRequest paymentRequest = getPaymentRequest();
        if (paymentRequest == null || paymentRequest.getOperation() == null) {
            return false;
        }
        for (OperationStatus status : statuses) {
            if (status.name().equals(paymentRequest.getOperation().getStatus())) {
                return true;
            }
        }
        return false;
    }
}
