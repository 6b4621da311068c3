package com.fenrelix.android.ticket.historical.detail.cancel.eligible

import android.os.Bundle
import com.fenrelix.android.R
import com.fenrelix.android.shared.BaseActivity

/**
 * Tells why a trip can no longer be cancelled in the app.
 */
class CancelNotEligibleActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_not_eligible)
        setUpToolbar(getString(R.string.cancel_not_eligible_title))
    }
}
