package com.fenrelix.android.shared.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the user answered to the app's permission requests.
 */
public class PermissionSharedPreferences {

    private static final String NAME = "permission";

    private final SharedPreferences preferences;

    private PermissionSharedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PermissionSharedPreferences create(Context context) {
        return new PermissionSharedPreferences(context.getSharedPreferences(NAME, Context.MODE_PRIVATE));
    }
}
