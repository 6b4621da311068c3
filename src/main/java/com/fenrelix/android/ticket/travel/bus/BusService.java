package com.fenrelix.android.ticket.travel.bus;

import org.joda.time.LocalDate;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Retrofit API for a trip's seats and for holding them.
 */
public interface BusService {

    @GET("api/buses/seats")
    Observable<Bus> details(@Query("originId") Long originId, @Query("destinationId") Long destinationId, @Query("date") LocalDate date,
                            @Query("group") String group, @Query("service") String service, @Query("companyKey") String companyKey);

    /**
     * A null token reserves for a buyer who is not signed in.
     */
    @POST("api/reservations")
    Observable<ReservationPromise> reserve(@Header("Authorization") String token, @Body ReservationIntention intention);

    @DELETE("api/reservations/{operationId}")
    Observable<Response<Void>> cancelReservation(@Path("operationId") Long operationId, @Query("email") String email);
}
