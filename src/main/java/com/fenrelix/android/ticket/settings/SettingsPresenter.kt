/*
 * Drives the settings screen: each selection logs an analytics event under the settings group and
 * then asks the view to open the matching page. The fingerprint switch state is stored in
 * FingerprintSharedPreferences and mirrored onto the view. initialize must run first. It logs the
 * screen and, only when the fingerprint API is available and hardware is present, prepares the
 * authenticator, clears a stale enabled flag and reveals the fingerprint controls.
 */
package com.fenrelix.android.ticket.settings

import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.analytics.Properties
import com.fenrelix.android.shared.fingerprint.FingerprintAuthenticator
import com.fenrelix.android.shared.fingerprint.FingerprintSharedPreferences

class SettingsPresenter(private val view: SettingsContract.View,
                        private val fingerprintSharedPreferences: FingerprintSharedPreferences,
                        private val fingerprintAuthenticator: FingerprintAuthenticator,
                        private val aggregator: Aggregator = Aggregator.getDefault()) : SettingsContract.Presenter {

    override fun initialize() {
        aggregator.log(Aggregator.GROUP.SETTINGS, Aggregator.EVENT.SETTINGS_SCREEN)
        initializeFingerprint()
    }

    override fun onSelectUseTerms() {
        aggregator.log(Aggregator.GROUP.SETTINGS, Aggregator.EVENT.TERM_OF_USE_SCREEN)
        view.showUseTerms()
    }

    override fun onSelectPrivacyPolicy() {
        aggregator.log(Aggregator.GROUP.SETTINGS, Aggregator.EVENT.PRIVACY_POLICY_SCREEN)
        view.showPrivacyPolicy()
    }

    override fun onSelectPushNotifications() {
        aggregator.log(Aggregator.GROUP.SETTINGS, Aggregator.EVENT.PUSH_NOTIFICATIONS)
        view.showPushNotifications()
    }

    /**
     * The new state is saved before the switch is updated and the change logged, so the stored
     * flag and the switch agree. The change is logged under the profile group, not settings.
     */
    override fun onUpdateFingerprintStatus(newStatus: Boolean) {
        fingerprintSharedPreferences.setEnabled(newStatus)
        view.setFingerprintSwitchChecked(newStatus)
        logFingerprintAuthenticationChanged(newStatus)
    }

    /**
     * A tap never flips the switch directly. When fingerprint is enabled, the view must
     * authenticate before disabling it. When it is disabled, the activation message appears only
     * if a fingerprint is enrolled; otherwise the user is told that none is registered.
     */
    override fun onClickedInFingerprintSwitch() {
        when {
            fingerprintSharedPreferences.isEnabled() -> view.authenticateToDisableFingerprint()
            fingerprintAuthenticator.hasFingerprintRegistered() -> view.showFingerprintActivationMessage()
            else -> view.showNoFingerprintRegisteredMessage()
        }
    }

    private fun initializeFingerprint() {
        if (fingerprintAuthenticator.isApiFingerprintAvailable()) {
            fingerprintAuthenticator.initialize()
            if (fingerprintAuthenticator.isHardwarePresent()) {
                // An enabled flag with no enrolled fingerprint is reset, so the switch is not
                // shown checked when no fingerprint could be used. For example, enabled=true and
                // registered=false gives an unchecked switch.
                if (fingerprintSharedPreferences.isEnabled() && !fingerprintAuthenticator.hasFingerprintRegistered()) {
                    fingerprintSharedPreferences.setEnabled(false)
                }
                view.setFingerprintSwitchChecked(fingerprintSharedPreferences.isEnabled())
                // This presenter shows the fingerprint view only on this path, after both the API
                // and hardware checks pass.
                view.showFingerprintView()
            }
        }
    }

    private fun logFingerprintAuthenticationChanged(newConfiguration: Boolean) {
        aggregator.log(Aggregator.GROUP.PROFILE, Aggregator.EVENT.FINGERPRINT_AUTHENTICATION_CHANGED,
                Properties().add(Aggregator.PROPERTY.NEW_CONFIGURATION, newConfiguration))
    }

}
