/*
 * Keeps, in the private voucher preference file, the time each voucher list was last fetched, and
 * answers whether it is due again. Callers pass the current milliseconds to the has-reached checks
 * and save the fetch time once a fetch is done. clearPreferences removes both times, so both lists
 * become due.
 */
package com.fenrelix.android.shared.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

/**
 * When the future and the past vouchers were last fetched from the server. Future vouchers change
 * more often, so they are fetched again sooner.
 */
public class VoucherSharedPreferences {

    private static final String NAME = "voucher";
    private static final String FUTURE_REFRESH = "future_refresh";
    private static final String PAST_REFRESH = "past_refresh";
    private static final long FUTURE_REFRESH_PERIOD = TimeUnit.MINUTES.toMillis(15);
    private static final long PAST_REFRESH_PERIOD = TimeUnit.DAYS.toMillis(1);

    private final SharedPreferences preferences;

    private VoucherSharedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static VoucherSharedPreferences getInstance(Context context) {
        return new VoucherSharedPreferences(context.getSharedPreferences(NAME, Context.MODE_PRIVATE));
    }

    public void clearPreferences() {
        preferences.edit().clear().apply();
    }

    public boolean hasReachedFutureVouchersRefreshPeriod(long now) {
        // A time never saved reads as 0, so a list that was never fetched is due. For example,
        // saved at 1,000,000 and now 1,900,000 gives 900,000 ms, exactly 15 minutes, which counts
        // as due.
        return now - preferences.getLong(FUTURE_REFRESH, 0L) >= FUTURE_REFRESH_PERIOD;
    }

    public boolean hasReachedPastVouchersRefreshPeriod(long now) {
        return now - preferences.getLong(PAST_REFRESH, 0L) >= PAST_REFRESH_PERIOD;
    }

    public void saveFutureVouchersRefreshPeriod(long time) {
        preferences.edit().putLong(FUTURE_REFRESH, time).apply();
    }

    public void savePastVouchersRefreshPeriod(long time) {
        preferences.edit().putLong(PAST_REFRESH, time).apply();
    }
}
