/*
 * Stand-in for the analytics services the app forwards its events to, which cannot be had here:
 * it writes each event, user and revenue with its properties to the Android log.
 */
package com.fenrelix.android.analytics;

import android.app.Application;
import android.util.Log;

public class LogVendor implements Vendor {

    private static final String TAG = "Analytics";

    @Override
    public void initialize(Application application) {
        Log.i(TAG, "initialized for " + application.getPackageName());
    }

    @Override
    public void log(Aggregator.GROUP group, Aggregator.EVENT event, Properties properties) {
        Log.i(TAG, group + "/" + event + " " + properties);
    }

    @Override
    public void track(String uid, String email) {
        Log.i(TAG, "user " + uid + " " + email);
    }

    @Override
    public void logRevenue(Properties properties) {
        Log.i(TAG, "revenue " + properties);
    }
}
