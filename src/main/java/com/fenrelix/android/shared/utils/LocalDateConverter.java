/*
 * Uses one Joda formatter in both directions, so text from convertToString reads back with
 * convertToLocalDate.
 */
package com.fenrelix.android.shared.utils;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Converts between LocalDate and text in one pattern.
 */
public class LocalDateConverter {

    private final DateTimeFormatter formatter;

    public LocalDateConverter(String pattern) {
        // A bad pattern fails here with IllegalArgumentException.
        formatter = DateTimeFormat.forPattern(pattern);
    }

    public String convertToString(LocalDate date) {
        return date == null ? null : formatter.print(date);
    }

    public LocalDate convertToLocalDate(String text) {
        // Unparsable text throws IllegalArgumentException rather than returning null.
        return text == null ? null : formatter.parseLocalDate(text);
    }
}
