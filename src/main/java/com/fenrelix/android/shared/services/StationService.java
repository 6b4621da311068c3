package com.fenrelix.android.shared.services;

import com.fenrelix.android.shared.Station;

import java.util.List;

import retrofit2.http.GET;
import rx.Observable;

/**
 * Retrofit API for the stations the app sells trips between.
 */
public interface StationService {

    @GET("api/stations")
    Observable<List<Station>> getStations();
}
