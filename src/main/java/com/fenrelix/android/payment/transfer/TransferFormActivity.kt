/*
 * Builds a Transfer from the branch, account and buyer fields. It returns the Transfer only when
 * every field passes its check; otherwise it marks each failing field with an error and stays
 * open.
 */
package com.fenrelix.android.payment.transfer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import com.fenrelix.android.R
import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.payment.buyer.BuyerInfo
import com.fenrelix.android.shared.BaseActivity
import com.fenrelix.android.shared.validator.form.CpfValidator
import com.fenrelix.android.shared.validator.form.EmailValidator
import com.fenrelix.android.shared.validator.form.NameValidator
import kotlinx.android.synthetic.main.activity_transfer_form.*

/**
 * Creates the bank account the buyer transfers from and hands it back as TRANSFER.
 */
class TransferFormActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_form)
        setUpToolbar(getString(R.string.payment_type_transfer))
        save_transfer.setOnClickListener { save() }
        Aggregator.getDefault().log(Aggregator.GROUP.CHECKOUT, Aggregator.EVENT.TRANSFER_FORM_SCREEN)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        popTransition()
    }

    private fun save() {
        // Only the digits are kept, so "123.456.789-09" becomes "12345678909" for both the CPF
        // check and the stored document.
        val document = buyer_document.text.toString().filter(Char::isDigit)
        // The list is built before all runs, so every check runs and every bad field shows its
        // error, not only the first one.
        val valid = listOf(
            check(transfer_branch, transfer_branch.text.toString().matches(Regex("\\d{4}"))),
            check(transfer_account, transfer_account.text.toString().matches(Regex("\\d{3,12}-?[0-9Xx]"))),
            check(buyer_name, NameValidator().validate(buyer_name.text.toString())),
            check(buyer_email, EmailValidator().validate(buyer_email.text.toString())),
            check(buyer_document, CpfValidator().validate(document))
        ).all { it }
        if (!valid) return
        // The name is trimmed and the document is stored digits only; the email below is stored as
        // typed.
        val buyerInfo = BuyerInfo(name = buyer_name.text.toString().trim(), document = document)
        buyerInfo.email = buyer_email.text.toString()
        val transfer = Transfer(
            transfer_method.selectedItem.toString(), transfer_branch.text.toString(), transfer_account.text.toString(), buyerInfo
        )
        setResult(Activity.RESULT_OK, Intent().putExtra(TRANSFER, transfer))
        finish()
        popTransition()
    }

    private fun check(field: EditText, valid: Boolean): Boolean {
        // A null error clears any error left by an earlier failed save.
        field.error = if (valid) null else getString(R.string.invalid_field)
        return valid
    }

    companion object {
        const val TRANSFER = "TRANSFER"
    }
}
