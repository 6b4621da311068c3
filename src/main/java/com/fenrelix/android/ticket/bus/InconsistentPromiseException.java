package com.fenrelix.android.ticket.bus;

import com.fenrelix.android.ticket.travel.bus.ReservationIntention;
import com.fenrelix.android.ticket.travel.bus.ReservationPromise;
import com.google.gson.Gson;

/**
 * The API held other seats than the ones asked for; both are kept as JSON for the crash log.
 */
class InconsistentPromiseException extends RuntimeException {

    private final String intentionString;
    private final String promiseString;

    InconsistentPromiseException(ReservationIntention intention, ReservationPromise promise) {
        super("The reservation does not hold the seats asked for");
        Gson gson = new Gson();
        intentionString = gson.toJson(intention);
        promiseString = gson.toJson(promise);
    }

    String getIntentionString() {
        return intentionString;
    }

    String getPromiseString() {
        return promiseString;
    }
}
