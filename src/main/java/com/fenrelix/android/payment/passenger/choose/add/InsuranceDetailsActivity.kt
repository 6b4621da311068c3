/*
 * Shows the title and description of the insurance passed in the intent.
 */
package com.fenrelix.android.payment.passenger.choose.add

import android.os.Bundle
import com.fenrelix.android.R
import com.fenrelix.android.payment.Insurance
import com.fenrelix.android.shared.BaseActivity
import kotlinx.android.synthetic.main.activity_insurance_details.*

/**
 * Shows the travel insurance given as INSURANCE_DETAILS_DATA.
 */
class InsuranceDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_insurance_details)
        setUpToolbar(getString(R.string.insurance_details))
        // When the extra is absent, the views keep the text from the layout.
        intent.getParcelableExtra<Insurance>("INSURANCE_DETAILS_DATA")?.let {
            insurance_title.text = it.title
            insurance_description.text = it.description
        }
    }
}
