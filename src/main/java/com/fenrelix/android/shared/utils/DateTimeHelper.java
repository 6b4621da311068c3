package com.fenrelix.android.shared.utils;

import java.util.Locale;

/**
 * Date and time text of one locale, read in one input format.
 */
public class DateTimeHelper {

    public static final String DEFAULT_INPUT_FORMAT = "yyyy-MM-dd HH:mm";

    private final Locale locale;
    private final String inputFormat;

    public DateTimeHelper(Locale locale, String inputFormat) {
        this.locale = locale;
        this.inputFormat = inputFormat;
    }
}
