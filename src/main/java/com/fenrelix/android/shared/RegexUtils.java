/*
 * Strips every non-digit character from text, so "12-3a" gives "123".
 */
package com.fenrelix.android.shared;

public final class RegexUtils {

    private RegexUtils() {
    }

    public static String removeAllNonDigits(String text) {
        return text.replaceAll("\\D", "");
    }
}
