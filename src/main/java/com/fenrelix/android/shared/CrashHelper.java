/*
 * Writes failure messages to the device log at error level under the tag CrashHelper, with a
 * throwable's stack trace when one is given.
 */
package com.fenrelix.android.shared;

import android.util.Log;

/**
 * Records unexpected failures in the device log.
 */
public final class CrashHelper {

    private static final String TAG = "CrashHelper";

    private CrashHelper() {
    }

    public static void log(String message) {
        Log.e(TAG, message);
    }

    public static void log(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
