package com.fenrelix.android.payment.main;

import com.fenrelix.android.payment.main.dto.PaymentRequest;

import java.util.List;

/**
 * The payments kept on this device, one per operation.
 */
public interface PaymentRequestRepository {

    void save(PaymentRequest paymentRequest);

    void save(List<PaymentRequest> paymentRequests);

    List<PaymentRequest> findAll();

    /**
     * The vouchers whose next trip is still ahead.
     */
    List<PaymentRequest> findAllFuture();

    /**
     * The vouchers whose trips are all behind, or that have no trip.
     */
    List<PaymentRequest> findAllPast();

    /**
     * The future vouchers, confirmed ones first, each group by the next trip, soonest first.
     */
    List<PaymentRequest> findAllFutureSortedByDateAndConfirmedStatusFirst();

    /**
     * The past vouchers, the latest trip first.
     */
    List<PaymentRequest> findAllPastSortedByDate();

    int size();
}
