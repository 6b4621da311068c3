package com.fenrelix.android.shared.rx;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;

/**
 * Turns a failure to reach the server into a call of the given action: the stream then completes
 * instead of failing. Other errors go on downstream.
 */
public final class NetworkStatus {

    private NetworkStatus() {
    }

    public static <T> Observable.Operator<T, T> onNetworkUnavailable(Action0 action) {
        return child -> new Subscriber<T>(child) {
            @Override
            public void onNext(T value) {
                child.onNext(value);
            }

            @Override
            public void onError(Throwable error) {
                if (error instanceof IOException) {
                    action.call();
                    child.onCompleted();
                } else {
                    child.onError(error);
                }
            }

            @Override
            public void onCompleted() {
                child.onCompleted();
            }
        };
    }
}
