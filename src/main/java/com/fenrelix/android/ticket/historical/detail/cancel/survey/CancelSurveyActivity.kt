/*
 * Lets the buyer pick one cancellation reason from a radio group, keeps the continue button
 * inactive until a reason is checked, and on continue turns the checked button into an analytics
 * event in the cancellation group before closing.
 */
package com.fenrelix.android.ticket.historical.detail.cancel.survey

import android.app.Activity
import android.os.Bundle
import com.fenrelix.android.R
import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.shared.BaseActivity
import kotlinx.android.synthetic.main.activity_cancel_survey.*

/**
 * Asks why the buyer cancels, before the cancellation; the reason is logged and the screen ends
 * with RESULT_OK.
 */
class CancelSurveyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_survey)
        setUpToolbar(getString(R.string.cancel_survey_title))
        // Any checked reason enables continue, and nothing here turns it off again.
        cancel_survey_reasons.setOnCheckedChangeListener { _, _ -> cancel_survey_continue.isEnabled = true }
        cancel_survey_continue.setOnClickListener {
            Aggregator.getDefault().log(
                Aggregator.GROUP.CANCELLATION,
                when (cancel_survey_reasons.checkedRadioButtonId) {
                    // Each reason button maps to its own event; any other id, including the -1 a
                    // RadioGroup reports when nothing is checked, is logged as OTHERS_REASON.
                    R.id.cancel_survey_incorrect_date -> Aggregator.EVENT.INCORRECT_DATE
                    R.id.cancel_survey_car_or_plane -> Aggregator.EVENT.TRAVEL_CAR_OR_PLANE
                    R.id.cancel_survey_give_up -> Aggregator.EVENT.GIVE_UP_TRAVEL
                    else -> Aggregator.EVENT.OTHERS_REASON
                }
            )
            // The caller gets only RESULT_OK with no intent data, so the chosen reason leaves this
            // screen only through the log.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
