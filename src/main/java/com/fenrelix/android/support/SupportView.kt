package com.fenrelix.android.support

/**
 * A screen that offers the buyer ways to reach support.
 */
interface SupportView {
    fun makeCall()
    fun showDeviceNotSupportMakeCall()
    fun disableWhatsAppMessage()
    fun openWebChat(url: String)
}
