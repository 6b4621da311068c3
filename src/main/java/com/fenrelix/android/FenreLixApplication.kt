/*
 * Sets up process-wide state when the app starts, before any activity opens. It fills the device
 * fields of the companion object, points the HTTP client at the API address and opens the Realm
 * database, migrating it if needed. It then starts Firebase and registers the analytics vendors.
 * The companion fields stay null until onCreate has run, so Java code that reads them must run
 * after application start.
 */
package com.fenrelix.android

import android.app.Application
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.work.Configuration
import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.analytics.LogVendor
import com.fenrelix.android.shared.config.Migration
import com.fenrelix.android.shared.config.RetrofitConfig
import com.fenrelix.android.shared.preferences.ApplicationSharedPreferences
import com.fenrelix.android.shared.preferences.BuyerCardSharedPreferences
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import io.realm.DynamicRealm
import io.realm.Realm
import io.realm.RealmConfiguration
import java.util.UUID

/**
 * The app's start: device data for request headers, the API address (setting "fenrelix.api.url"),
 * the local database, Firebase and the analytics vendors.
 */
class FenreLixApplication : Application(), Configuration.Provider {

    /**
     * WorkManager starts with its defaults the first time the app asks for it.
     */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        // ANDROID_ID can be null, and a random UUID then takes its place. That UUID is not stored,
        // so it differs on every process start.
        DEVICE_ID = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: UUID.randomUUID().toString()
        // The version is the versionName of the Play Services package, or the text "not installed"
        // when the package manager cannot find that package.
        PLAY_SERVICES_VERSION = try {
            packageManager.getPackageInfo(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            "not installed"
        }

        RetrofitConfig.applyContext(this)
        // The address is read from a JVM system property, which is null when unset.
        RetrofitConfig.changeBaseURL(System.getProperty("fenrelix.api.url"))

        setUpDatabase()

        // Initializes Firebase with fixed options only when no Firebase app exists yet, so an app
        // created earlier in the process is left as it is.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1")
                .setApiKey("key")
                .setProjectId("project")
                .build())
        }

        Aggregator.getDefault().add(LogVendor()).initialize(this)
    }

    /**
     * A store written with an older schema is migrated when first opened, and its data is then
     * cleaned once.
     */
    private fun setUpDatabase() {
        Realm.init(this)
        val configuration = RealmConfiguration.Builder()
            .schemaVersion(Migration.DATABASE_VERSION.toLong())
            .migration(Migration())
            .build()
        Realm.setDefaultConfiguration(configuration)

        // The stored schema version must be read through a DynamicRealm before the default Realm
        // opens. Opening the typed Realm runs Migration and raises the stored version to
        // DATABASE_VERSION, after which this check could never be true. For example, a store at
        // version 3 with DATABASE_VERSION 5 gets afterMigration once; on the next start both are 5
        // and the cleanup is skipped.
        val dynamicRealm = DynamicRealm.getInstance(configuration)
        val storedVersion = dynamicRealm.version
        dynamicRealm.close()
        if (storedVersion < Migration.DATABASE_VERSION) {
            val realm = Realm.getDefaultInstance()
            Migration.afterMigration(realm, ApplicationSharedPreferences.create(this), BuyerCardSharedPreferences.create(this))
            realm.close()
        }
    }

    companion object {
        @JvmField
        var DEVICE_ID: String? = null

        @JvmField
        var PLAY_SERVICES_VERSION: String? = null
    }
}
