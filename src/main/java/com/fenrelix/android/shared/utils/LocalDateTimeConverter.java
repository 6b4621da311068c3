package com.fenrelix.android.shared.utils;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Converts between text and LocalDateTime. Text is read with the first pattern that fits and
 * written with the first pattern.
 */
public class LocalDateTimeConverter {

    private final String[] patterns;

    public LocalDateTimeConverter(String pattern) {
        this(new String[]{pattern});
    }

    public LocalDateTimeConverter(String[] patterns) {
        this.patterns = patterns;
    }

    public LocalDateTime convertToLocalDateTime(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : patterns) {
            try {
                return LocalDateTime.parse(text, DateTimeFormat.forPattern(pattern));
            } catch (IllegalArgumentException ignored) {
                // try the next pattern
            }
        }
        return null;
    }

    public String convertToString(LocalDateTime date) {
        return date == null ? null : date.toString(patterns[0]);
    }
}
