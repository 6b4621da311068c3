/*
 * Records, in package-visible fields, what a HistoricalPresenter asks of its view, for tests to
 * read back directly. Each view callback stores its argument, sets a flag or bumps a counter, and
 * callbacks with nothing to check do nothing. showVouchers and showEmptyVoucherList both replace
 * shown with a new list, so it is never null and a list read earlier is not changed later.
 * hideStatusFilterOption clears statusFilter back to null.
 */
package com.fenrelix.android.ticket.historical.main;

import com.fenrelix.android.payment.main.dto.PaymentRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * A voucher list that records what its presenter shows.
 */
class RecordingHistoricalView implements HistoricalContract.View {

    HistoricalContract.Presenter presenter;
    /**
     * Starts empty, so a test can assert on it before the presenter has shown anything.
     */
    List<PaymentRequest> shown = new ArrayList<>();
    boolean rateReview;
    boolean noConnection;
    /**
     * A count rather than a flag, so a test can wait for one more dismissal than it saw before a
     * request.
     */
    int loadingsDismissed;
    /**
     * Hold the label last passed for each filter, such as "Next" or "Pending"; statusFilter is
     * null while the status option is hidden.
     */
    String dateFilter;
    String statusFilter;
    PaymentRequest detail;
    PaymentRequest pixPending;
    PaymentRequest transferPending;

    /**
     * The operation ids of the vouchers shown, in order.
     */
    List<Long> shownIds() {
        List<Long> ids = new ArrayList<>();
        for (PaymentRequest voucher : shown) {
            // Unboxes each voucher's operation id; a voucher without an operation would throw
            // here.
            ids.add(voucher.getOperation().getOperationId());
        }
        return ids;
    }

    @Override
    public HistoricalContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(HistoricalContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showVouchers(List<? extends PaymentRequest> vouchers) {
        // Copying keeps later changes to the presenter's list from altering what was recorded.
        shown = new ArrayList<>(vouchers);
    }

    @Override
    public void showEmptyVoucherList() {
        shown = new ArrayList<>();
    }

    @Override
    public void showRateReview() {
        rateReview = true;
    }

    @Override
    public void showNoConnectionAvailable() {
        noConnection = true;
    }

    @Override
    public void showTryAgainLaterMessage() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
        loadingsDismissed++;
    }

    @Override
    public void dismissSwipeRefresh() {
    }

    @Override
    public void goToVoucherDetail(PaymentRequest voucher) {
        detail = voucher;
    }

    @Override
    public void showTransferPending(PaymentRequest paymentRequest) {
        transferPending = paymentRequest;
    }

    @Override
    public void showPixPending(PaymentRequest paymentRequest) {
        pixPending = paymentRequest;
    }

    @Override
    public void setDateFilterOption(String filter) {
        dateFilter = filter;
    }

    @Override
    public void showStatusFilterOption(String filter) {
        statusFilter = filter;
    }

    @Override
    public void hideStatusFilterOption() {
        statusFilter = null;
    }
}
