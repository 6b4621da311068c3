package com.fenrelix.android.shared.services;

import com.fenrelix.android.authentication.Token;
import com.fenrelix.android.payment.buyer.ReservationBuyer;
import com.fenrelix.android.shared.model.UserDetail;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit API for the user account. Every response arrives as an item, so callers check the
 * status code.
 */
public interface UserService {

    @FormUrlEncoded
    @POST("api/users/sign-in")
    Observable<Response<Token>> signIn(@Field("email") String email, @Field("password") String password);

    @GET("api/users/me")
    Observable<Response<UserDetail>> getUserDetail(@Header("Authorization") String token);

    @GET("api/users/me/last-purchase")
    Observable<Response<ReservationBuyer>> lastPurchaseInfo(@Header("Authorization") String token);
}
