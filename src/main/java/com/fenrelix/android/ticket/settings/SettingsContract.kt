package com.fenrelix.android.ticket.settings

/**
 * MVP contract for the settings screen.
 */
interface SettingsContract {

    interface View {
        fun showUseTerms()

        fun showPrivacyPolicy()

        fun showPushNotifications()

        fun setFingerprintSwitchChecked(checked: Boolean)

        fun authenticateToDisableFingerprint()

        fun showFingerprintActivationMessage()

        fun showNoFingerprintRegisteredMessage()

        fun showFingerprintView()
    }

    interface Presenter {
        fun initialize()

        fun onSelectUseTerms()

        fun onSelectPrivacyPolicy()

        fun onSelectPushNotifications()

        fun onUpdateFingerprintStatus(newStatus: Boolean)

        fun onClickedInFingerprintSwitch()
    }
}
