package com.fenrelix.android.shared.utils;

import com.fenrelix.android.analytics.Aggregator;
import com.fenrelix.android.authentication.User;

import java.net.HttpURLConnection;

import retrofit2.Response;
import rx.Observable;
import rx.functions.Func1;

public final class RxHelper {

    private RxHelper() {
    }

    /**
     * Emits the body of a successful response and null otherwise; a refused token is reported to
     * analytics first.
     */
    public static <T> Func1<Response<T>, Observable<T>> responseToBodyLoggingIfInvalidToken(User user, Aggregator aggregator, String where) {
        return response -> {
            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && user.isIdentifiedLoggedIn()) {
                aggregator.logInvalidToken(response, where);
            }
            return Observable.just(response.isSuccessful() ? response.body() : null);
        };
    }
}
