package com.fenrelix.android.payment.main.results

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fenrelix.android.R
import com.fenrelix.android.shared.BaseActivity
import com.fenrelix.android.ticket.MainActivity
import kotlinx.android.synthetic.main.activity_payment_result.*

/**
 * A payment outcome: what happened, any data the buyer needs next, and the way on.
 */
abstract class PaymentResultActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_result)
        setUpToolbar()
        showResult()
    }

    protected abstract fun showResult()

    protected fun show(title: Int, message: String, detail: String?, action: Int, onAction: () -> Unit) {
        result_title.setText(title)
        result_message.text = message
        result_detail.text = detail
        result_detail.visibility = if (detail == null) View.GONE else View.VISIBLE
        result_action.setText(action)
        result_action.setOnClickListener { onAction() }
    }

    /**
     * The main screen's vouchers, above which this screen and checkout close. The main screen is
     * started anew, as it reads the action and extras only when it is created.
     */
    protected fun backToVouchers(tryToReview: Boolean = false) {
        backToMain(Intent(MainActivity.ACTION_VOUCHER).putExtra("TRY_TO_REVIEW", tryToReview))
    }

    protected fun backToMain(intent: Intent) {
        startActivity(intent.setPackage(packageName).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }
}
