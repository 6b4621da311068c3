package com.fenrelix.android.analytics.installreferrer

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

/**
 * Where the app was installed from: the installing store and the referrer it recorded.
 */
class InstallProviderController {

    /**
     * Package name of the store that installed the app; null when it was installed another way.
     */
    fun installProvider(context: Context): String? =
        context.packageManager.getInstallerPackageName(context.packageName)

    /**
     * Asks the store for the install referrer; calls back only when the store gives one.
     */
    fun requestInstallReferrer(context: Context, onReferrer: (String) -> Unit) {
        val client = InstallReferrerClient.newBuilder(context).build()
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    client.installReferrer.installReferrer?.let(onReferrer)
                }
                client.endConnection()
            }

            override fun onInstallReferrerServiceDisconnected() {
            }
        })
    }
}
