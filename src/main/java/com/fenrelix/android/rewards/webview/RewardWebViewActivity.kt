/*
 * Loads the url passed in the intent into a web view, under the rewards title.
 */
package com.fenrelix.android.rewards.webview

import android.os.Bundle
import com.fenrelix.android.R
import com.fenrelix.android.shared.BaseActivity
import kotlinx.android.synthetic.main.activity_reward_web_view.*

/**
 * Shows a reward's page (extra "url").
 */
class RewardWebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reward_web_view)
        setUpToolbar(getString(R.string.rewards))
        // Throws NullPointerException when the "url" extra is missing.
        reward_web_view.loadUrl(intent.getStringExtra("url")!!)
    }
}
