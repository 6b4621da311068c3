package com.fenrelix.android.shared.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * App-wide settings kept between runs.
 */
public class ApplicationSharedPreferences {

    private static final String NAME = "application";
    private static final String STATION_CACHE_UPDATE_DATE = "station_cache_update_date";
    private static final String LAST_VERSION_UPGRADE_MESSAGE_SHOWN = "last_version_upgrade_message_shown";

    private final SharedPreferences preferences;

    private ApplicationSharedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static ApplicationSharedPreferences create(Context context) {
        return new ApplicationSharedPreferences(context.getSharedPreferences(NAME, Context.MODE_PRIVATE));
    }

    /**
     * When the stored stations were last refreshed from the server.
     */
    public void setStationCacheUpdateDate(Date date) {
        preferences.edit().putLong(STATION_CACHE_UPDATE_DATE, date.getTime()).apply();
    }

    /**
     * When the stored stations were last refreshed; null when they never were.
     */
    public Date getStationCacheUpdateDate() {
        return preferences.contains(STATION_CACHE_UPDATE_DATE) ? new Date(preferences.getLong(STATION_CACHE_UPDATE_DATE, 0)) : null;
    }

    /**
     * The version code of the last "new version" message shown; 0 when none was.
     */
    public int getLastVersionUpgradeMessageShown() {
        return preferences.getInt(LAST_VERSION_UPGRADE_MESSAGE_SHOWN, 0);
    }

    public void updateLastVersionUpgradeMessageShown(int version) {
        preferences.edit().putInt(LAST_VERSION_UPGRADE_MESSAGE_SHOWN, version).apply();
    }
}
