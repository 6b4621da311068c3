/*
 * Shows one of two fixed pages in a web view, with a toolbar title chosen by the URLType passed
 * in.
 */
package com.fenrelix.android.payment.term

import android.os.Bundle
import com.fenrelix.android.R
import com.fenrelix.android.shared.BaseActivity
import kotlinx.android.synthetic.main.activity_show_text.*

/**
 * Shows the terms of use or the privacy policy (TEXT_TYPE).
 */
class ShowTextActivity : BaseActivity() {

    // The title is a string resource id shown in the toolbar, and the url is the page the web view
    // loads.
    enum class URLType(val title: Int, val url: String) {
        TERMS_OF_USE(R.string.terms_of_use, "https://www.ticketing.example/terms"),
        PRIVACY_POLICY(R.string.privacy_policy, "https://www.ticketing.example/privacy")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_text)
        // The cast throws if the extra is missing or is not a URLType.
        val type = intent.getSerializableExtra("TEXT_TYPE") as URLType
        setUpToolbar(getString(type.title))
        show_text_web_view.loadUrl(type.url)
    }
}
