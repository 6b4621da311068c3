package com.fenrelix.android.shared.model;

import org.joda.time.Days;
import org.joda.time.LocalDate;

import java.util.Date;

/**
 * A reward of the signed-in user as the API gives it: its value, its status ("ENABLED" while it can
 * be used, "EXPIRED" after its last day), its last day and the page that tells about it.
 */
public class Reward {

    private String title;
    private double value;
    private String status;
    private Date expirationDate;
    private String url;

    public String getTitle() {
        return title;
    }

    public double getValue() {
        return value;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The days it can still be used, today included: 1 on its last day.
     */
    public int calculateDaysUntilToExpire() {
        return Days.daysBetween(LocalDate.now(), LocalDate.fromDateFields(expirationDate)).getDays() + 1;
    }
}
