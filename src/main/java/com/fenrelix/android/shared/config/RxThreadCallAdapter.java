/*
 * Wraps Retrofit's RxJava adapter factory. The wrapped factory subscribes each call on the given
 * scheduler, and each Observable it returns is moved to the observe-on scheduler before callers
 * see it. Return types the RxJava factory does not handle fall through to the next registered
 * factory.
 */
package com.fenrelix.android.shared.config;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;
import rx.Scheduler;

/**
 * Makes services return RxJava Observables that run the request on one scheduler and deliver the
 * result on another.
 */
public class RxThreadCallAdapter extends CallAdapter.Factory {

    private final RxJavaCallAdapterFactory factory;
    private final Scheduler observeOn;

    public RxThreadCallAdapter(Scheduler subscribeOn, Scheduler observeOn) {
        this.factory = RxJavaCallAdapterFactory.createWithScheduler(subscribeOn);
        this.observeOn = observeOn;
    }

    @Override
    @SuppressWarnings("unchecked")
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // A null here means the return type is not one the RxJava factory handles, so Retrofit
        // goes on to other factories.
        CallAdapter<Object, Object> adapter = (CallAdapter<Object, Object>) factory.get(returnType, annotations, retrofit);
        if (adapter == null) {
            return null;
        }
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return adapter.responseType();
            }

            @Override
            public Object adapt(Call<Object> call) {
                Object adapted = adapter.adapt(call);
                // Results that are not Observables are returned without the observe-on switch.
                return adapted instanceof Observable ? ((Observable<?>) adapted).observeOn(observeOn) : adapted;
            }
        };
    }
}
