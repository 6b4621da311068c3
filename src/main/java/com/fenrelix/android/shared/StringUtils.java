package com.fenrelix.android.shared;

import java.text.Normalizer;
import java.util.Locale;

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
}
