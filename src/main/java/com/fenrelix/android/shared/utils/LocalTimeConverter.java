package com.fenrelix.android.shared.utils;

import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Reads the time of day from text in the input pattern, and writes times in the output pattern.
 */
public class LocalTimeConverter {

    private final DateTimeFormatter input;
    private final DateTimeFormatter output;

    public LocalTimeConverter(String inputPattern, String outputPattern) {
        input = DateTimeFormat.forPattern(inputPattern);
        output = DateTimeFormat.forPattern(outputPattern);
    }

    public LocalTime convertToLocalTime(String text) {
        return text == null ? null : LocalDateTime.parse(text, input).toLocalTime();
    }

    public String convertToString(LocalTime time) {
        return time == null ? null : output.print(time);
    }
}
