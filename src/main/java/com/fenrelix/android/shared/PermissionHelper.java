package com.fenrelix.android.shared;

import android.content.Context;

/**
 * Answers questions about the app's runtime permissions.
 */
public class PermissionHelper {

    private final Context context;

    public PermissionHelper(Context context) {
        this.context = context;
    }
}
