/*
 * Loads the given URL in a WebView with JavaScript on and watches each navigation; when the page
 * navigates to a URL with PaymentActivity.AUTHENTICATION_PURCHASE_SCHEME, the activity finishes
 * instead of loading it.
 */
package com.fenrelix.android.payment.authentication

import android.app.Activity
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fenrelix.android.R
import com.fenrelix.android.payment.main.PaymentActivity
import com.fenrelix.android.shared.BaseActivity
import kotlinx.android.synthetic.main.activity_authentication_purchase.*

/**
 * Shows the bank's authentication page (REDIRECT_URL_DATA). The page's return to the app ends with
 * RESULT_OK; leaving it earlier ends with RESULT_CANCELED.
 */
class AuthenticationPurchaseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication_purchase)
        setUpToolbar(getString(R.string.authenticate))
        // Set before anything loads so that the back button or any other exit gives
        // RESULT_CANCELED; only the scheme match below replaces it.
        setResult(Activity.RESULT_CANCELED)
        authentication_web_view.settings.javaScriptEnabled = true
        authentication_web_view.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Returning false lets the WebView load every other URL itself, so the bank's
                // pages navigate normally.
                if (request.url.scheme != PaymentActivity.AUTHENTICATION_PURCHASE_SCHEME) return false
                setResult(Activity.RESULT_OK)
                finish()
                return true
            }
        }
        // The extra is required; without it the !! throws NullPointerException.
        authentication_web_view.loadUrl(intent.getStringExtra(PaymentActivity.REDIRECT_URL_DATA)!!)
    }
}
