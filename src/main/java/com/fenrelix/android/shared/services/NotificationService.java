package com.fenrelix.android.shared.services;

import com.fenrelix.android.shared.model.NotifyMeRouteAvailableRequest;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Retrofit API for what the buyer asks to be told about.
 */
public interface NotificationService {

    @POST("api/notifications/route-available")
    Observable<Response<NotifyMeRouteAvailableRequest>> registerRouteAvailable(@Body NotifyMeRouteAvailableRequest request);
}
