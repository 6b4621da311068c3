package com.fenrelix.android.shared.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the user already reviewed the app, and when the review prompt was last shown.
 */
public class RateReviewSharedPreferences {

    private static final String NAME = "rate_review";
    private static final String REVIEWED = "reviewed";
    private static final String TIMESTAMP = "timestamp";

    private final SharedPreferences preferences;

    private RateReviewSharedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static RateReviewSharedPreferences getInstance(Context context) {
        return new RateReviewSharedPreferences(context.getSharedPreferences(NAME, Context.MODE_PRIVATE));
    }

    public boolean hasReviewed() {
        return preferences.getBoolean(REVIEWED, false);
    }

    /**
     * Milliseconds of the last prompt; 0 when it was never shown.
     */
    public long getTimestamp() {
        return preferences.getLong(TIMESTAMP, 0L);
    }

    public void setReviewed() {
        preferences.edit().putBoolean(REVIEWED, true).apply();
    }

    public void saveTimestamp(long timestamp) {
        preferences.edit().putLong(TIMESTAMP, timestamp).apply();
    }
}
