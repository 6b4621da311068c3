package com.fenrelix.android.shared.services;

import com.fenrelix.android.shared.model.NotifyMeRouteAvailableRequest;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Retrofit API for what the buyer asks to be told about, and where to tell it.
 */
public interface NotificationService {

    @POST("api/notifications/route-available")
    Observable<Response<NotifyMeRouteAvailableRequest>> registerRouteAvailable(@Body NotifyMeRouteAvailableRequest request);

    /**
     * Registers this device's push token, with its user's email when known.
     */
    @POST("api/notifications/devices")
    Observable<Response<Void>> registerDevice(@Body Map<String, String> device);
}
