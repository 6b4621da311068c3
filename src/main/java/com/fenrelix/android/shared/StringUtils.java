package com.fenrelix.android.shared;

import java.text.Normalizer;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.format.DateTimeFormat;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Lower-case text without accents, for searching: "São Paulo" gives "sao paulo".
     */
    public static String sanitize(String text) {
        if (text == null) {
            return null;
        }
        String decomposed = Normalizer.normalize(text.trim(), Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    /**
     * Turns a constant name into words: "GOOGLE_PAY" gives "Google Pay".
     */
    public static String formatName(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String word : name.toLowerCase(Locale.ROOT).split("[_\\s]+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return builder.toString();
    }

    /**
     * Reads a date typed as digits, e.g. "05031990" with "ddMMyyyy"; null while the text is not
     * a whole date yet.
     */
    public static Date stringToDate(String text, String pattern) {
        try {
            return DateTimeFormat.forPattern(pattern).parseLocalDate(text).toDate();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Joins ids with commas: [1, 2, 3] gives "1,2,3".
     */
    public static String listToString(List<Long> values) {
        StringBuilder builder = new StringBuilder();
        for (Long value : values) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(value);
        }
        return builder.toString();
    }
}
