/*
 * Shows a card and buyer form, fills it from a PayableCard passed in the intent, and on save
 * validates every field before building a new PayableCard from the typed values. The result keeps
 * the original card's id and address, so RealmPayableCardRepository.save replaces the stored card
 * with that id rather than adding another. The security code field is not filled from the passed
 * card.
 */
package com.fenrelix.android.payment.card.payablecard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.EditText
import com.fenrelix.android.R
import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.payment.Brand
import com.fenrelix.android.payment.buyer.BuyerInfo
import com.fenrelix.android.payment.main.dto.Card
import com.fenrelix.android.shared.BaseActivity
import com.fenrelix.android.shared.validator.form.CpfValidator
import com.fenrelix.android.shared.validator.form.EmailValidator
import com.fenrelix.android.shared.validator.form.NameValidator
import kotlinx.android.synthetic.main.activity_payable_card_form.*

/**
 * Creates a card, or edits the one given as PAYABLE_CARD, and hands it back as PAYABLE_CARD.
 */
class PayableCardFormActivity : BaseActivity() {

    // Only brands without wallet attributes are offered; this same list backs the spinner and the
    // index lookup when editing.
    private val brands = Brand.values().filter { it.walletAttributes == null }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payable_card_form)
        setUpToolbar(getString(R.string.payment_type_credit))
        card_brand.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, brands)
        intent.getParcelableExtra<PayableCard>(PAYABLE_CARD)?.let { payableCard ->
            buyer_name.setText(payableCard.buyerInfo?.name)
            buyer_email.setText(payableCard.buyerInfo?.email)
            buyer_document.setText(payableCard.buyerInfo?.document)
            payableCard.card?.let { card ->
                card_number.setText(card.number)
                card.brand?.let { card_brand.setSelection(brands.indexOf(it)) }
                card_expiration.setText(card.expirationDate)
            }
        }
        save_card.setOnClickListener { save() }
        Aggregator.getDefault().log(Aggregator.GROUP.CHECKOUT, Aggregator.EVENT.CARD_FORM_SCREEN)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        popTransition()
    }

    private fun save() {
        // Spaces and dashes are dropped, so "4111 1111 1111 1111" becomes 16 digits and passes the
        // 12 to 19 length check below.
        val number = card_number.text.toString().filter(Char::isDigit)
        val document = buyer_document.text.toString().filter(Char::isDigit)
        // All checks are built in a list before all() runs, so every field gets its error set or
        // cleared in one pass instead of stopping at the first failure. The expiry must be MM/YY:
        // "07/27" passes, while "13/27" and "7/27" do not.
        val valid = listOf(
            check(buyer_name, NameValidator().validate(buyer_name.text.toString())),
            check(buyer_email, EmailValidator().validate(buyer_email.text.toString())),
            check(buyer_document, CpfValidator().validate(document)),
            check(card_number, number.length in 12..19),
            check(card_expiration, card_expiration.text.toString().matches(Regex("(0[1-9]|1[0-2])/\\d{2}"))),
            check(card_security_code, card_security_code.text.toString().matches(Regex("\\d{3,4}")))
        ).all { it }
        if (!valid) return
        val old = intent.getParcelableExtra<PayableCard>(PAYABLE_CARD)
        val card = Card(number, card_brand.selectedItem as Brand, card_expiration.text.toString(), card_security_code.text.toString())
        // Keeping the old address and, below, the old id makes an edit replace the stored card
        // rather than create one; both are null for a new card.
        card.address = old?.address
        val buyerInfo = BuyerInfo(name = buyer_name.text.toString().trim(), document = document)
        buyerInfo.email = buyer_email.text.toString()
        val payableCard = PayableCard(buyerInfo, card).apply { id = old?.id }
        setResult(Activity.RESULT_OK, Intent().putExtra(PAYABLE_CARD, payableCard))
        finish()
        popTransition()
    }

    // Sets or clears the field's error and passes the result through, so it can sit inside the
    // list above.
    private fun check(field: EditText, valid: Boolean): Boolean {
        field.error = if (valid) null else getString(R.string.invalid_field)
        return valid
    }

    companion object {
        const val PAYABLE_CARD = "PAYABLE_CARD"
    }
}
