/*
 * Keeps one flag in the private permission preference file that stops the location permission from
 * being requested again.
 */
package com.fenrelix.android.shared.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the user answered to the app's permission requests.
 */
public class PermissionSharedPreferences {

    private static final String NAME = "permission";
    private static final String LOCATION_NOT_ASKED_AGAIN = "location_not_asked_again";

    private final SharedPreferences preferences;

    private PermissionSharedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PermissionSharedPreferences create(Context context) {
        return new PermissionSharedPreferences(context.getSharedPreferences(NAME, Context.MODE_PRIVATE));
    }

    /**
     * False once the user answered the request for the location.
     */
    public boolean shouldAskLocationPermission() {
        // The flag defaults to false, so this returns true until doNotAskLocationPermissionAgain
        // has been called.
        return !preferences.getBoolean(LOCATION_NOT_ASKED_AGAIN, false);
    }

    public void doNotAskLocationPermissionAgain() {
        // Nothing in this class clears the flag, so the choice lasts across runs.
        preferences.edit().putBoolean(LOCATION_NOT_ASKED_AGAIN, true).apply();
    }
}
