/*
 * Declares the Retrofit endpoints for reserve operations and payment methods; their paths resolve
 * against the base URL of the Retrofit instance that creates the service. Methods returning
 * Observable<Response<...>> emit for any HTTP status, so callers can inspect codes and error
 * bodies, while statusSync returns a Call for blocking execution.
 */
package com.fenrelix.android.payment;

import com.fenrelix.android.payment.main.dto.PaymentRequest;
import com.fenrelix.android.ticket.historical.detail.cancel.partial.CancelPartialRequest;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface PaymentService {

    @POST("api/reserve-operations/payment")
    Observable<Response<PaymentRequest>> payment(@Header("Authorization") String token,
                                                 @Body PaymentRequest paymentRequest);

    /**
     * This is the endpoint DefaultPaymentGateway polls: the id goes into the path and the email
     * into the query, the same as statusSync.
     */
    @GET("api/reserve-operations/{id}")
    Observable<Response<PaymentRequest>> status(@Path("id") long reserveOperationToken,
                                                @Query("email") String email);

    @GET("api/reserve-operations/{id}")
    Call<PaymentRequest> statusSync(@Path("id") long reserveOperationToken,
                                                @Query("email") String email);

    @GET("api/payment-methods")
    Observable<PaymentMethodResponse> getPaymentMethods(@Query("email") String email,
                                                        @Query("operationId") long operationId);

    /**
     * This overload adds withGuicheInsurance as a string query parameter, which the shorter form
     * leaves out.
     */
    @GET("api/payment-methods")
    Observable<PaymentMethodResponse> getPaymentMethods(@Query("email") String email,
                                                        @Query("operationId") long operationId,
                                                        @Query("withGuicheInsurance") String withGuicheInsurance);

    @PUT("api/reserve-operations/{id}/reserves/cancel")
    Observable<Response<PaymentRequest>> cancelVoucherPartial(@Path("id") long id,
                                                              @Body CancelPartialRequest cancelPartialRequest);

    /**
     * Deletes the whole operation, identified by id and email in the same way as status.
     */
    @DELETE("api/reserve-operations/{id}")
    Observable<Response<PaymentRequest>> cancelVoucherAll(@Path("id") long id, @Query("email") String email);
}
