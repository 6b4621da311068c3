/*
 * Turns a java.util.Date into a Joda LocalDateTime from its fields, and passes null through.
 */
package com.fenrelix.android.shared.utils;

import java.util.Date;

import org.joda.time.LocalDateTime;

public class DateConverter {

    public LocalDateTime convertToLocalDateTime(Date date) {
        return date == null ? null : LocalDateTime.fromDateFields(date);
    }
}
