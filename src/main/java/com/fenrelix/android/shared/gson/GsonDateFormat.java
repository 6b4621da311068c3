/*
 * Gson adapter for Date that keeps only the calendar day, and keeps JSON null as null in both
 * directions.
 */
package com.fenrelix.android.shared.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

import org.joda.time.LocalDate;

/**
 * Writes and reads a date as "yyyy-MM-dd" whatever date format the Gson instance has.
 */
public class GsonDateFormat extends TypeAdapter<Date> {

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // The day is taken in the default time zone; the time of day is dropped.
            out.value(LocalDate.fromDateFields(value).toString("yyyy-MM-dd"));
        }
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // The result is midnight of that day in the default zone. Text that is not an ISO date
        // makes Joda throw IllegalArgumentException rather than IOException.
        return LocalDate.parse(in.nextString()).toDate();
    }
}
