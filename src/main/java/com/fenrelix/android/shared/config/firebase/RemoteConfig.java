package com.fenrelix.android.shared.config.firebase;

/**
 * Feature switches and links that a remote configuration service would tune. The service is not
 * available here, so every answer is the default kept in this class.
 */
public class RemoteConfig {

    private static RemoteConfig instance;

    private RemoteConfig() {
    }

    public static RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public boolean covidAlertEnabled() {
        return true;
    }

    public String fetchCovidInfoUrl() {
        return "https://www.ticketing.example/covid";
    }

    public boolean pixEnabled() {
        return true;
    }

    public String fetchPixInfoUrl() {
        return "https://www.ticketing.example/pix";
    }

    public String fetchBusonInfoUrl() {
        return "https://www.ticketing.example/buson";
    }

    public long searchMonthsLimit() {
        return 6;
    }

    public boolean boardingPassEnabled() {
        return true;
    }

    public boolean rateReviewEnabled() {
        return true;
    }

    public boolean googlePayEnabled() {
        return true;
    }

    public boolean discountCouponEnabled() {
        return true;
    }
}
