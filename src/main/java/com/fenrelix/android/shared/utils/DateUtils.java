/*
 * Reads API date-time text with one shared formatter, which is possible because Joda formatters
 * are immutable and thread-safe.
 */
package com.fenrelix.android.shared.utils;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Travel dates come from the API as "yyyy-MM-dd HH:mm".
 */
public final class DateUtils {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");

    private DateUtils() {
    }

    public static LocalDateTime convertToLocalDateTime(String text) {
        // Text that doesn't fit the pattern throws IllegalArgumentException.
        return text == null ? null : LocalDateTime.parse(text, DATE_TIME);
    }
}
