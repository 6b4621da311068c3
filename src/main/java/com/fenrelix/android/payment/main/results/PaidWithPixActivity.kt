/*
 * Reads the Payment and the operation number from the starting intent and passes them to show.
 * When the button is pressed, it copies the plain PIX code to the clipboard and confirms with a
 * short toast.
 */
package com.fenrelix.android.payment.main.results

import android.content.ClipData
import android.content.ClipboardManager
import android.widget.Toast
import com.fenrelix.android.R
import com.fenrelix.android.payment.Payment

/**
 * The purchase waits for the buyer's PIX (PAYMENT, OPERATION_NUMBER): the code to pay, which the
 * button copies.
 */
class PaidWithPixActivity : PaymentResultActivity() {

    override fun showResult() {
        // The !! throws if the intent carries no PAYMENT extra, so every caller must put one.
        val code = intent.getParcelableExtra<Payment>(PAYMENT)!!.pixQrCodePlain
        // An intent without OPERATION_NUMBER shows 0 in the message.
        show(R.string.paid_with_pix_title, getString(R.string.paid_with_pix_message, intent.getLongExtra(OPERATION_NUMBER, 0)), code, R.string.copy_pix_code) {
            getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("PIX", code))
            Toast.makeText(this, R.string.pix_code_copied, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val PAYMENT = "PAYMENT"
        const val OPERATION_NUMBER = "OPERATION_NUMBER"
        const val VOUCHER_DETAILS = "VOUCHER_DETAILS"
    }
}
