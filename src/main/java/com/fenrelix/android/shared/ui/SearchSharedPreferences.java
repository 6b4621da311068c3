/*
 * Saves each part of the search form under its own key as the user edits it. Each save or clear
 * changes one key and returns at once through apply. getSearchQuery reads all four keys together
 * to rebuild the form. A date can be read back only by a converter that uses the same pattern as
 * the one that saved it.
 */
package com.fenrelix.android.shared.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrelix.android.shared.Station;
import com.fenrelix.android.shared.utils.LocalDateConverter;
import com.google.gson.Gson;

import org.joda.time.LocalDate;

/**
 * The search form as the user left it: stations as JSON and dates as text in the converter's
 * pattern.
 */
public class SearchSharedPreferences {

    private static final String NAME = "search";
    private static final String ORIGIN = "origin";
    private static final String DESTINATION = "destination";
    private static final String DEPARTURE_DATE = "departure_date";
    private static final String RETURN_DATE = "return_date";

    private final SharedPreferences preferences;
    private final LocalDateConverter converter;
    private final Gson gson = new Gson();

    private SearchSharedPreferences(SharedPreferences preferences, LocalDateConverter converter) {
        this.preferences = preferences;
        this.converter = converter;
    }

    public static SearchSharedPreferences create(Context context, LocalDateConverter converter) {
        return new SearchSharedPreferences(context.getSharedPreferences(NAME, Context.MODE_PRIVATE), converter);
    }

    /**
     * A key that was never saved reads as null. Gson's fromJson returns null for a null string, so
     * the query then has no station. What a missing date becomes depends on how the converter
     * handles null.
     */
    public SearchQuery getSearchQuery() {
        return new SearchQuery(
                gson.fromJson(preferences.getString(ORIGIN, null), Station.class),
                gson.fromJson(preferences.getString(DESTINATION, null), Station.class),
                converter.convertToLocalDate(preferences.getString(DEPARTURE_DATE, null)),
                converter.convertToLocalDate(preferences.getString(RETURN_DATE, null)));
    }

    public void saveOrigin(Station origin) {
        // In SharedPreferences, putString with a null value removes the key, so saving a null
        // station clears it.
        preferences.edit().putString(ORIGIN, origin == null ? null : gson.toJson(origin)).apply();
    }

    public void saveDestination(Station destination) {
        preferences.edit().putString(DESTINATION, destination == null ? null : gson.toJson(destination)).apply();
    }

    public void saveDepartureDate(LocalDate date) {
        // The date goes to the converter as it is, including null. clearDepartureDate removes the
        // key directly instead.
        preferences.edit().putString(DEPARTURE_DATE, converter.convertToString(date)).apply();
    }

    public void saveReturnDate(LocalDate date) {
        preferences.edit().putString(RETURN_DATE, converter.convertToString(date)).apply();
    }

    public void clearDepartureDate() {
        // Once the key is removed, getSearchQuery passes null to the converter for this date.
        preferences.edit().remove(DEPARTURE_DATE).apply();
    }

    public void clearReturnDate() {
        preferences.edit().remove(RETURN_DATE).apply();
    }
}
