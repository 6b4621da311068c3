/*
 * Shows a successful cancellation: reads the PaymentRequest passed under "OPERATION_ID_DATA",
 * displays its operation id as the voucher number, and gives it to a presenter along with the
 * default EventBus. The toolbar close icon, the back button and the back-to-vouchers button all go
 * through backToDetails, which has the presenter notify a status change before finishing. The
 * search button instead returns to MainActivity.
 */
package com.fenrelix.android.ticket.historical.detail.cancel.results

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView

import com.fenrelix.android.R
import com.fenrelix.android.payment.main.dto.PaymentRequest
import com.fenrelix.android.shared.BaseActivity
import com.fenrelix.android.ticket.MainActivity

import org.greenrobot.eventbus.EventBus

class CancelVoucherWithSuccessActivity : BaseActivity() {

    private lateinit var presenter: CancelVoucherWithSuccessPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_with_success)
        setupView()
        // The !! throws if the extra is absent, so the starter must put a PaymentRequest under
        // this key.
        val paymentRequest: PaymentRequest = intent.getParcelableExtra("OPERATION_ID_DATA")!!
        findViewById<TextView>(R.id.voucher_text_view).text = paymentRequest.operation.operationId.toString()
        // The click listeners from setupView read presenter only when clicked, which is after this
        // assignment.
        presenter = CancelVoucherWithSuccessPresenter(paymentRequest, EventBus.getDefault())
    }

    private fun setupView() {
        setSupportActionBar(findViewById(R.id.toolbar))
        val actionbar = supportActionBar
        if (actionbar != null) {
            actionbar.setHomeAsUpIndicator(R.drawable.ic_close)
            actionbar.setDisplayHomeAsUpEnabled(true)
        }

        findViewById<Button>(R.id.back_to_vouchers).setOnClickListener { backToDetails() }
        findViewById<Button>(R.id.go_search_button).setOnClickListener { backToMain() }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                backToDetails()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * super is not called, so leaving always goes through backToDetails and its notification.
     */
    override fun onBackPressed() {
        backToDetails()
    }

    private fun backToDetails() {
        presenter.notifyStatusChanged()
        finish()
    }

    /**
     * CLEAR_TOP brings an existing MainActivity forward and finishes every activity above it, this
     * one included.
     */
    override fun backToMain() {
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        startActivity(intent)
        popTransition()
    }
}
