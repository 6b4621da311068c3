/*
 * Extends LoadableView, so implementations also answer the loading calls declared there. Every
 * method returns void: the presenter pushes state and navigation into the view and gets nothing
 * back, so the results of user actions must reach the presenter by separate calls. The route
 * setters come in go and back sets, each split into direct, stopover and connection variants. The
 * connection variants take arrays where the others take single image and nickname strings.
 */
package com.fenrelix.android.payment.main;

import com.fenrelix.android.payment.Installment;
import com.fenrelix.android.payment.Insurance;
import com.fenrelix.android.payment.buyer.ReservationBuyer;
import com.fenrelix.android.payment.card.payablecard.PayableCard;
import com.fenrelix.android.payment.main.dto.Operation;
import com.fenrelix.android.payment.main.dto.PaymentRequest;
import com.fenrelix.android.payment.passenger.Passenger;
import com.fenrelix.android.payment.payable.Payable;
import com.fenrelix.android.shared.ui.LoadableView;
import com.fenrelix.android.ticket.travel.route.Route;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.PaymentData;

import java.util.List;

/**
 * The checkout screen: the trips and passengers, the payable and installments, the totals, and
 * the screens each payment outcome leads to.
 */
public interface PaymentView extends LoadableView {

    void backToMain();

    void showDepartingRoute(Route route);

    void showReturningRoute(Route route);

    void setRouteGoDirectClickable(Operation operation, String companyImage, String companyNickname);

    void setRouteGoStopoverClickable(Operation operation, String companyImage, String companyNickname);

    /**
     * The images and nicknames arrive as two separate arrays, so an implementation that reads them
     * by index expects both to have the same length.
     */
    void setRouteGoConnectionClickable(Operation operation, String[] companiesImages, String[] companiesNicknames);

    void setRouteBackDirectClickable(Operation operation, String companyImage, String companyNickname);

    void setRouteBackStopoverClickable(Operation operation, String companyImage, String companyNickname);

    void setRouteBackConnectionClickable(Operation operation, String[] companiesImages, String[] companiesNicknames);

    void showPassengers(List<Passenger> passengersListGo, List<Passenger> passengersListBack, boolean isInsuranceEnabled);

    void showSelectedPayable(Payable payable);

    void showPaymentInformation(Installment installment, boolean isInsuranceEnabled);

    /**
     * The message is an int rather than text, unlike showError, so the two error paths carry their
     * wording differently.
     */
    void backToChooseSeats(int message);

    void showNetworkUnavailableMessage();

    void showAuthenticationPurchase(String redirectUrl);

    void showFreeTax();

    void showFreeTaxDiscount(double discount);

    void showOriginalRateDiscount(double originalRateValue);

    void showEmptyOriginalRateDiscount();

    void showDiscountCoupon(String email, long operationId);

    void showCouponCode(String code);

    void removeCouponCode();

    void selectInstallmentAtPosition(int indexOfInstallment);

    void showDiscountCouponValue(double value);

    void removeDiscountCouponValue();

    void selectFirstInstallment();

    void showPaidWithTransfer(PaymentRequest paymentRequest);

    void showPaidWithPix(PaymentRequest paymentRequest);

    void showErrorOnPayingWithWallet();

    void showError(String message);

    void showPaymentMethods(List<Payable> payableList, ReservationBuyer lastPurchaseInformation, List<String> paymentTypes);

    void showInstallment(List<Installment> installments);

    void hideInstallmentSuggestion();

    void showInstallmentSuggestion(int numberOfInstallment);

    void showDefaultPayButtonLayout();

    void enableConfirmation();

    void disableConfirmation();

    void showGooglePayButtonLayout();

    void showFingerprintAuthentication();

    void showGoRunInBackground(PaymentRequest paymentRequest, PayableCard payableCardToUpdate);

    void somethingWrongHappened();

    void showHasReservationErrors();

    void onStartDiscountCouponWorker(String couponCode);

    void showPaidWithSuccess(PaymentRequest paymentResponse);

    void showHasPaymentErrors(PaymentRequest paymentResponse);

    void showPaymentInAnalysis(PaymentRequest paymentResponse);

    /**
     * Receives a Play services Task that completes with Wallet PaymentData. Because the view gets
     * the task rather than the data, it must resolve the task itself, for example through
     * AutoResolveHelper, which needs an Activity.
     */
    void showGooglePayWithTask(Task<PaymentData> task);

    /**
     * The insurance flag and the Insurance travel together with the buyer e-mail; showPassengers
     * and showPaymentInformation take the same flag.
     */
    void showPassengerList(Passenger passenger, boolean isInsuranceEnabled, Insurance insurance, String buyerEmail);

    void showInsuranceInfoDialog(Passenger passenger, Insurance insurance);

    void showInfoTaxFragment();
}
