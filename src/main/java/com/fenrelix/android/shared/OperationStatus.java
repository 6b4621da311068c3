package com.fenrelix.android.shared;

/**
 * Status names of an operation and of its reserved seats, as the ticketing API gives them.
 */
public enum OperationStatus {
    RESERVED,
    PENDING,
    PAID,
    CONFIRMED,
    FAIL,
    FAIL_J3,
    BOLETO_PENDENTE,
    IN_ANALYSIS,
    PAYMENT_REJECTED,
    EXPIRED,
    CANCEL,
    PARTIAL_CANCEL,
    CANCELLED
}
