package com.fenrelix.android.analytics;

import android.app.Application;

/**
 * An analytics service the Aggregator forwards every event, user and revenue to.
 */
public interface Vendor {

    void initialize(Application application);

    void log(Aggregator.GROUP group, Aggregator.EVENT event, Properties properties);

    void track(String uid, String email);

    void logRevenue(Properties properties);
}
