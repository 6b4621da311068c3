/*
 * Keeps install data in private shared preferences behind one shared instance. Call init before
 * anything else, because it sets the preferences field. On the first run ever, init records the
 * installing store at once and asks for the referrer, which the callback writes later. Callers
 * then load both values and clear the referrer once it has been used.
 */
package com.fenrelix.android.analytics.installreferrer

import android.content.Context
import android.content.SharedPreferences

/**
 * The store that installed the app and the install referrer, until the referrer is logged. Both are
 * asked for once, on the first init.
 */
class InstallReferrerSharedPreferences private constructor() {

    private lateinit var preferences: SharedPreferences

    fun init(context: Context, provider: InstallProviderController): InstallReferrerSharedPreferences {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
        // The requested flag is saved together with the provider before the referrer request
        // starts, so later inits never ask again, even when the store gives no referrer.
        if (!preferences.getBoolean(REQUESTED, false)) {
            preferences.edit()
                .putBoolean(REQUESTED, true)
                .putString(INSTALL_PROVIDER, provider.installProvider(context))
                .apply()
            provider.requestInstallReferrer(context) { referrer ->
                preferences.edit().putString(INSTALL_REFERRER, referrer).apply()
            }
        }
        return this
    }

    fun loadInstallProvider(): String? = preferences.getString(INSTALL_PROVIDER, null)

    fun loadInstallReferrer(): String? = preferences.getString(INSTALL_REFERRER, null)

    fun clearInstallReferrer() {
        preferences.edit().remove(INSTALL_REFERRER).apply()
    }

    companion object {
        private const val NAME = "install_referrer"
        private const val REQUESTED = "requested"
        private const val INSTALL_PROVIDER = "install_provider"
        private const val INSTALL_REFERRER = "install_referrer"

        private val default = InstallReferrerSharedPreferences()

        fun getDefault(): InstallReferrerSharedPreferences = default
    }
}
