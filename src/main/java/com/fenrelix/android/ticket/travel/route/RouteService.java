/*
 * Declares two GET endpoints of the routes API as Retrofit calls returning RxJava Observables.
 */
package com.fenrelix.android.ticket.travel.route;

import java.util.Date;
import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Retrofit API for the trips between two stations.
 */
public interface RouteService {

    @GET("api/routes")
    Observable<List<Route>> searchTravelsByOriginDestinationAndDate(@Query("originId") Long originId, @Query("destinationId") Long destinationId,
                                                                    @Query("date") Date date);

    /**
     * Wrapping the list in Response makes the Observable emit non-2xx replies as values with their
     * status and body, instead of as errors.
     */
    @GET("api/routes/alternatives")
    Observable<Response<List<AlternativeRoute>>> getAlternativeRoutes(@Query("originId") Long originId, @Query("destinationId") Long destinationId);
}
