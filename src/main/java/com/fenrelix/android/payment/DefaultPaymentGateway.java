/*
 * Submits a payment request through the REST service, follows it to a final state and reports the
 * outcome to a delegate. payment posts the request and switches to polling when the reply is still
 * in progress, while checkPaymentStatus polls from the start. Both paths feed subscriber, which
 * turns HTTP codes and status flags into delegate calls and logs errors through the aggregator.
 * Polling is bounded by a 30-second timeout, and its TimeoutException hands the request to
 * startBackgroundService instead of reporting a failure.
 */
package com.fenrelix.android.payment;

import android.accounts.NetworkErrorException;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.fenrelix.android.analytics.Aggregator;
import com.fenrelix.android.analytics.Properties;
import com.fenrelix.android.authentication.User;
import com.fenrelix.android.payment.authentication.AuthenticationPurchase;
import com.fenrelix.android.payment.error.FieldErrorResponse;
import com.fenrelix.android.payment.error.GenericErrorResponse;
import com.fenrelix.android.payment.main.dto.PaymentRequest;
import com.fenrelix.android.shared.PaymentType;
import com.fenrelix.android.shared.config.RetrofitConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

/**
 * Create a Default PaymentGateway to execute authenticated and non-authenticated payments
 */
public class DefaultPaymentGateway implements PaymentGateway {

    private PaymentService paymentService;
    private User user;
    private Aggregator aggregator;

    /**
     * The public constructor builds the service from RetrofitConfig and uses the default
     * aggregator; the package-private one takes all three collaborators directly.
     */
    public DefaultPaymentGateway(User user) {
        this(RetrofitConfig.getInstance().createService(PaymentService.class), user, Aggregator.getDefault());
    }

    DefaultPaymentGateway(final PaymentService paymentService, User user, Aggregator aggregator) {
        this.paymentService = paymentService;
        this.user = user;
        this.aggregator = aggregator;
    }

    /**
     * A status without a request or payment counts as not a transfer; the type string must match
     * the enum constant's name exactly, including case.
     */
    private Boolean isTransfer(PaymentStatus paymentStatus) {
        PaymentRequest paymentRequest = paymentStatus.getPaymentRequest();
        if (paymentRequest == null) return false;

        if (paymentStatus.getPaymentRequest().getPayment() == null) return false;

        return PaymentType.TRANSFER.name().equals(paymentStatus.getPaymentRequest().getPayment().getType());
    }

    /**
     * Same checks as isTransfer, against the PIX constant.
     */
    private Boolean isPix(PaymentStatus paymentStatus) {
        PaymentRequest paymentRequest = paymentStatus.getPaymentRequest();
        if (paymentRequest == null) return false;

        if (paymentStatus.getPaymentRequest().getPayment() == null) return false;

        return PaymentType.PIX.name().equals(paymentStatus.getPaymentRequest().getPayment().getType());
    }

    /**
     * False when there is no request; otherwise the operation's own flag decides.
     */
    private Boolean isInAnalysis(PaymentStatus paymentStatus) {
        return (paymentStatus.getPaymentRequest() != null) && paymentStatus.getPaymentRequest().getOperation().isInAnalysis();
    }


    /**
     * Polls the operation status with a retry strategy:
     * every 2 seconds while the payment is still in progress (except transfer and Pix),
     * after 5 minutes on any other error.
     */
    private Observable<Response<PaymentRequest>> paymentProgress(Long operationId, final String email) {

        // Each status reply is checked, and a non-transfer, non-Pix status that is still in
        // progress becomes a NoSuchElementException so that retryWhen resubscribes and repeats the
        // GET.
        return paymentService.status(operationId, email)
                .flatMap(response -> {
                    PaymentStatus paymentStatus = new PaymentStatus(response);
                    if (paymentStatus.isInProgress() && !isTransfer(paymentStatus) && !isPix(paymentStatus)) {
                        throw new NoSuchElementException(String.format("Payment is in progress yet [%s - %s]", operationId, email));
                    }
                    return Observable.just(response);
                })
                .retryWhen(attempts -> attempts.flatMap(error -> {
                    if (error instanceof NoSuchElementException) {
                        return Observable.timer(2, TimeUnit.SECONDS);
                    }
                    // Under startPaymentProgress the 30-second timeout fires before a 5-minute
                    // wait finishes, so that path ends in TimeoutException.
                    return Observable.timer(5, TimeUnit.MINUTES);
                }));
    }

    @Override
    public void payment(PaymentRequest paymentRequest, PaymentGatewayDelegate delegate) {

        // The token is sent only for an identified, logged-in user who has a token; otherwise it
        // is null.
        String token = user.isIdentifiedLoggedIn() && user.getToken() != null ? user.getToken().getToken() : null;

        Observable<Response<PaymentRequest>> paymentObservable = paymentService.payment(token, paymentRequest)
                .flatMap(response -> {
                    // An in-progress reply switches to polling with the returned request, which
                    // must carry the operation id and email; any other reply passes straight to
                    // subscriber.
                    PaymentStatus paymentStatus = new PaymentStatus(response);
                    if (paymentStatus.isInProgress()) {
                        return startPaymentProgress(paymentStatus.getPaymentRequest());
                    }
                    return Observable.just(response);
                });

        // true turns on the 401 and 402 handling, which applies only to the initial POST.
        subscriber(paymentObservable, delegate, paymentRequest, true);
    }

    @Override
    public void checkPaymentStatus(PaymentRequest paymentRequest, PaymentGatewayDelegate delegate) {
        // Polling only; with isOnPayment false, 401 and 402 codes fall through to the status
        // checks.
        Observable<Response<PaymentRequest>> paymentObservable = startPaymentProgress(paymentRequest);
        subscriber(paymentObservable, delegate, paymentRequest, false);
    }

    private void subscriber(Observable<Response<PaymentRequest>> paymentStatusObservable, PaymentGatewayDelegate delegate, PaymentRequest paymentRequest,
                            boolean isOnPayment) {
        paymentStatusObservable
                .subscribe(response -> {

                    // Response-wrapped replies reach onNext for any HTTP status, so codes are
                    // checked here and not in the error callback.
                    if (isOnPayment && response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        aggregator.logInvalidToken(response, "PaymentActivity - payment unauthorized");
                        delegate.onErrorInPaymentGateway(new NetworkErrorException());
                        return;
                    }

                    // A 402 body holds an authentication-purchase JSON whose redirect URL starts
                    // the extra authentication step; an IOException while reading it falls back to
                    // a payment error with the original request.
                    if (isOnPayment && response.code() == HttpURLConnection.HTTP_PAYMENT_REQUIRED) {
                        try {
                            Gson gson = new Gson();
                            String jsonAuthenticationPurchase = response.errorBody().string();
                            TypeAdapter<AuthenticationPurchase> adapter = gson.getAdapter(AuthenticationPurchase.class);
                            AuthenticationPurchase authenticationPurchase = adapter.fromJson(jsonAuthenticationPurchase);
                            delegate.startAuthenticationPurchase(authenticationPurchase.getRedirectUrl());
                        } catch (IOException e) {
                            delegate.onPaidWithPaymentError(paymentRequest);
                        }
                    } else {
                        PaymentStatus paymentStatus = new PaymentStatus(response);
                        PaymentRequest pRequest = paymentStatus.getPaymentRequest();

                        // This check is not chained to the else-if sequence below, so after
                        // onPaidWithSuccess one of those branches can still fire for the same
                        // status.
                        if (paymentStatus.isPaid()) {
                            delegate.onPaidWithSuccess(pRequest);
                        }
                        // Order matters: an in-progress transfer or Pix is matched before analysis
                        // and errors, and if no condition matches, no delegate method is called.
                        if (paymentStatus.isInProgress() && isTransfer(paymentStatus)) {
                            delegate.onPaidWithTransfer(pRequest);
                        } else if (paymentStatus.isInProgress() && isPix(paymentStatus)) {
                            delegate.onPaidWithPix(pRequest);
                        } else if (isInAnalysis(paymentStatus)) {
                            delegate.onPaymentInAnalysis(pRequest);
                        } else if (paymentStatus.hasPaymentErrors()) {
                            logPaymentError(paymentStatus);
                            delegate.onPaidWithPaymentError(pRequest);
                        } else if (paymentStatus.hasReservationErrors()) {
                            logPaymentError(paymentStatus);
                            delegate.onPaidWithReservationError();
                        } else if (paymentStatus.hasOtherErrors()) {
                            // Only this branch logs the error body; payment and reservation errors
                            // log the operation status instead.
                            logErrorBody(response.errorBody());
                            delegate.onPaidWithReservationError();
                        }
                    }
                }, error -> {
                    // A TimeoutException can only come from the timeout in startPaymentProgress;
                    // any other failure, network errors included, goes to onErrorInPaymentGateway.
                    if (error instanceof TimeoutException) {
                        delegate.startBackgroundService(paymentRequest);
                    } else {
                        delegate.onErrorInPaymentGateway(error);
                    }
                });
    }

    private Observable<Response<PaymentRequest>> startPaymentProgress(PaymentRequest paymentRequest) {
        // Takes operationId and email from the request's operation, and the timeout errors with
        // TimeoutException if no final status arrives within 30 seconds of subscribing.
        return Observable.just(paymentRequest).first()
                .map(PaymentRequest::getOperation)
                .flatMap(operation -> paymentProgress(operation.getOperationId(), operation.getEmail()))
                .timeout(30, TimeUnit.SECONDS);
    }

    private void logPaymentError(PaymentStatus paymentStatus) {
        try {
            // Any exception, such as a missing request or operation, is swallowed, so logging
            // never interrupts the delegate calls.
            aggregator.log(Aggregator.GROUP.CHECKOUT, Aggregator.EVENT.PAYMENT_ERROR,
                    new Properties().add(Aggregator.PROPERTY.ERROR_MESSAGE, paymentStatus.getPaymentRequest().getOperation().getStatus()));
        } catch (Exception e) { // NOSONAR
        }
    }

    private void logErrorBody(ResponseBody error) {
        if (error != null) {
            try {
                Gson gson = new Gson();
                // The body is read into a string only once, because an OkHttp ResponseBody can be
                // consumed only once, and that string is then parsed in two formats.
                String errorBodyString = error.string();
                try {
                    GenericErrorResponse errorResponse = gson.fromJson(errorBodyString, GenericErrorResponse.class);
                    // A parsed object with no message, or a parse failure, falls through to the
                    // field-error array format.
                    if (errorResponse.getErrorMessage() != null) {
                        aggregator.log(Aggregator.GROUP.CHECKOUT, Aggregator.EVENT.PAYMENT_ERROR,
                                new Properties().add(Aggregator.PROPERTY.ERROR_MESSAGE, errorResponse.getErrorMessage()));
                        return;
                    }
                } catch (Exception e) { // NOSONAR
                }

                FieldErrorResponse[] fieldError = gson.fromJson(errorBodyString, FieldErrorResponse[].class);

                // Example: [{field: name, message: invalid, rejectedValue: 1}] becomes "field:
                // name, message: invalid, rejectedValue: 1"; entries missing a field or message
                // are skipped, and an empty result logs nothing.
                String field = Stream.of(fieldError)
                        .filter(response -> response.getField() != null && response.getMessage() != null)
                        .map(response -> String.format("field: %s, message: %s, rejectedValue: %s", response.getField(), response.getMessage(), response.getRejectedValue()))
                        .collect(Collectors.joining(", "));

                if (field != null && !field.isEmpty()) {
                    aggregator.log(Aggregator.GROUP.CHECKOUT, Aggregator.EVENT.PAYMENT_ERROR,
                            new Properties().add(Aggregator.PROPERTY.ERROR_MESSAGE, field));
                }

            } catch (Exception e) { // NOSONAR
            }
        }
    }
}
