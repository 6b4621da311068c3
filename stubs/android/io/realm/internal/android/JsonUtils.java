// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
package io.realm.internal.android;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

public class JsonUtils {
    /** Digits (optionally signed) are epoch millis; anything else is parsed as ISO-8601. */
    public static Date stringToDate(String date) {
        if (date == null || date.isEmpty()) {
            return null;
        }
        if (date.matches("-?\\d+")) {
            return new Date(Long.parseLong(date));
        }
        try {
            return com.google.gson.internal.bind.util.ISO8601Utils.parse(date, new ParsePosition(0));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unparseable date: " + date, e);
        }
    }
}
