package com.fenrelix.android.shared;

import rx.functions.Action0;

/**
 * Records an unexpected request failure and lets the screen react to it.
 */
public final class RequestErrorManager {

    private RequestErrorManager() {
    }

    public static void manageError(String tag, Throwable error, Action0 onError) {
        CrashHelper.log(tag + ": request failed", error);
        onError.call();
    }
}
