/*
 * Retrofit string converter factory: Date and Joda LocalDate query or path values are written with
 * PATTERN, and any other type gets null so Retrofit falls back to its other converters.
 */
package com.fenrelix.android.shared.config.query;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Date;

import org.joda.time.LocalDate;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Writes dates used as query or path values as "yyyy-MM-dd".
 */
public final class DateFormatterConverterFactory extends Converter.Factory {

    private static final String PATTERN = "yyyy-MM-dd";

    /**
     * Private, so instances come only from create().
     */
    private DateFormatterConverterFactory() {
    }

    public static DateFormatterConverterFactory create() {
        return new DateFormatterConverterFactory();
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == Date.class) {
            // The day is taken from the Date's fields in the default time zone, and the time of
            // day is dropped.
            return (Converter<Date, String>) date -> LocalDate.fromDateFields(date).toString(PATTERN);
        }
        if (type == LocalDate.class) {
            return (Converter<LocalDate, String>) date -> date.toString(PATTERN);
        }
        return null;
    }
}
