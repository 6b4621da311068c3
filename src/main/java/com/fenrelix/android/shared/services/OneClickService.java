/*
 * Retrofit calls to list, save and delete one-click cards. Each call sends the caller's token in
 * the Authorization header. Each wraps its result in a Response, so the caller can check the
 * status code; the delete call also fills the id into the path.
 */
package com.fenrelix.android.shared.services;

import com.fenrelix.android.payment.OneClick;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

/**
 * Retrofit API for the signed-in user's one-click cards.
 */
public interface OneClickService {

    @GET("api/one-click")
    Observable<Response<List<OneClick>>> listOneClickCards(@Header("Authorization") String token);

    @POST("api/one-click")
    Observable<Response<OneClick>> saveOneClick(@Header("Authorization") String token, @Body OneClick oneClick);

    @DELETE("api/one-click/{id}")
    Observable<Response<Void>> deleteOneClick(@Path("id") Long id, @Header("Authorization") String token);
}
