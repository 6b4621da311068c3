/*
 * Wraps a private preferences file holding one boolean flag. create() opens it from any Context,
 * and reads default to false until a value has been stored.
 */
package com.fenrelix.android.shared.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether payments ask for the fingerprint.
 */
public class FingerprintSharedPreferences {

    private static final String NAME = "fingerprint";
    private static final String ENABLED = "enabled";

    private final SharedPreferences preferences;

    private FingerprintSharedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static FingerprintSharedPreferences create(Context context) {
        return new FingerprintSharedPreferences(context.getSharedPreferences(NAME, Context.MODE_PRIVATE));
    }

    public boolean isEnabled() {
        return preferences.getBoolean(ENABLED, false);
    }

    public void setEnabled(boolean enabled) {
        // apply() writes to disk in the background, while the in-memory value is visible to
        // readers at once.
        preferences.edit().putBoolean(ENABLED, enabled).apply();
    }
}
