package com.fenrelix.android.shared.onboarding

/**
 * An overlay that introduces a screen.
 */
interface OnBoardingContract {

    val isOnboardingShowing: Boolean

    fun showOnboarding()

    fun dismissOnboarding()
}
