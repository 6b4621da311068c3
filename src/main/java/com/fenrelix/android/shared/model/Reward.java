package com.fenrelix.android.shared.model;

import org.joda.time.Days;
import org.joda.time.LocalDate;

import java.util.Date;

/**
 * A reward of the signed-in user as the API gives it: "ENABLED" while it can be used, until its
 * expiration date.
 */
public class Reward {

    private String status;
    private Date expirationDate;

    public String getStatus() {
        return status;
    }

    /**
     * Days left to use it, counting today: 1 when it expires today.
     */
    public int calculateDaysUntilToExpire() {
        return Days.daysBetween(LocalDate.now(), LocalDate.fromDateFields(expirationDate)).getDays() + 1;
    }
}
