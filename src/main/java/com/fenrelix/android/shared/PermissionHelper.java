/*
 * Checks runtime permissions against the given context.
 */
package com.fenrelix.android.shared;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Answers questions about the app's runtime permissions.
 */
public class PermissionHelper {

    private final Context context;

    public PermissionHelper(Context context) {
        this.context = context;
    }

    public boolean hasLocationPermission() {
        // True only when coarse location is granted; nothing is requested here.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
