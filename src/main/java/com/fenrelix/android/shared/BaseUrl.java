package com.fenrelix.android.shared;

/**
 * Prefix of the image paths the API gives (company logos). Images are served by the same host as
 * the API, which the "fenrelix.api.url" setting can point elsewhere.
 */
public final class BaseUrl {

    private static final String DEFAULT = "https://www.ticketing.example/";

    private BaseUrl() {
    }

    public static String get() {
        return System.getProperty("fenrelix.api.url", DEFAULT);
    }
}
