package com.fenrelix.android.rewards;

import com.fenrelix.android.shared.model.Reward;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import rx.Observable;

/**
 * Retrofit API for the signed-in user's rewards.
 */
public interface RewardsService {

    @GET("api/rewards")
    Observable<Response<List<Reward>>> getRewards(@Header("Authorization") String token);
}
