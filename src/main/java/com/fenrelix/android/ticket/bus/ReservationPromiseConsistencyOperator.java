/*
 * Builds an RxJava operator that checks each reservation promise against the intention it was made
 * for. Consistent promises pass downstream unchanged, and upstream errors and completion are
 * forwarded as they are. On the first inconsistent promise the operator stops listening upstream
 * and reports it through the given callback.
 */
package com.fenrelix.android.ticket.bus;

import com.fenrelix.android.ticket.travel.bus.ReservationIntention;
import com.fenrelix.android.ticket.travel.bus.ReservationPromise;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * Lets through only reservations that hold the seats asked for; an inconsistent one goes to onError
 * instead and ends the stream.
 */
final class ReservationPromiseConsistencyOperator {

    private ReservationPromiseConsistencyOperator() {
    }

    static Observable.Operator<ReservationPromise, ReservationPromise> onInconsistentPromise(
            ReservationPromiseConsistencyVerifier verifier, ReservationIntention intention, Action1<InconsistentPromiseException> onError) {
        // Passing child to the Subscriber constructor shares its subscription list, so the
        // unsubscribe below also cuts the child off from upstream.
        return child -> new Subscriber<ReservationPromise>(child) {
            @Override
            public void onNext(ReservationPromise promise) {
                if (verifier.isConsistent(intention, promise)) {
                    child.onNext(promise);
                } else {
                    // Unsubscribing comes first so no further promise arrives. The child then gets
                    // no onNext, onError or onCompleted for this stream; only the callback hears
                    // of the inconsistency.
                    unsubscribe();
                    onError.call(new InconsistentPromiseException(intention, promise));
                }
            }

            @Override
            public void onError(Throwable error) {
                child.onError(error);
            }

            @Override
            public void onCompleted() {
                child.onCompleted();
            }
        };
    }
}
