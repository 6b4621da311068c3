/*
 * Keeps one unseen-notifications flag in private shared preferences.
 */
package com.fenrelix.android.notification.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether a notification arrived that the user has not seen yet.
 */
public class NotificationSharedPreferences {

    private static final String NAME = "notification";
    private static final String UNSEEN = "unseen";

    private final SharedPreferences preferences;

    public NotificationSharedPreferences(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getUnseen() {
        // Returns false until a value has been saved.
        return preferences.getBoolean(UNSEEN, false);
    }

    public void setUnseen(boolean unseen) {
        // apply writes to disk in the background, but a following getUnseen already returns the
        // new value.
        preferences.edit().putBoolean(UNSEEN, unseen).apply();
    }
}
