/*
 * Represents a saved payment card as a Payable, pairing a Card with its owner's BuyerInfo, the
 * time it was last selected and a validity flag. It derives a masked label and last four digits
 * from the card number only when the number has at least twelve characters. Parcel serialization
 * writes the id, owner, card, date and flag in one order that the Parcel constructor reads back in
 * the same order.
 */
package com.fenrelix.android.payment.card.payablecard

import android.os.Parcel
import android.os.Parcelable

import com.fenrelix.android.payment.Brand
import com.fenrelix.android.payment.buyer.Address
import com.fenrelix.android.payment.buyer.BuyerInfo
import com.fenrelix.android.payment.main.dto.Card
import com.fenrelix.android.payment.payable.Payable

import io.realm.RealmModel

import java.util.Date

open class PayableCard(

    var id: String? = null,
    private var cardOwner: BuyerInfo? = null,
    var card: Card? = null,
    private var lastSelected: Date? = null,
    var valid: Boolean = true)
    : RealmModel, Parcelable, Payable {

    /**
     * Leaves id and lastSelected at their defaults of null.
     */
    constructor(cardOwner: BuyerInfo,
                card: Card): this() {
        this.cardOwner = cardOwner
        this.card = card
        this.valid = true
    }

    constructor(
        cardOwner: BuyerInfo,
        card: Card,
        lastSelected: Date): this() {
        this.cardOwner = cardOwner
        this.card = card
        this.valid = true
        this.lastSelected = lastSelected
    }

    /**
     * Owner and card are read as nested Parcelables, and the flag comes back from the 1/0 int
     * written below.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readParcelable(PayableCard::class.java.classLoader),
        parcel.readParcelable(PayableCard::class.java.classLoader),
        parcel.readSerializable() as Date?,
        parcel.readInt() != 0) {
    }

    override fun getBuyerInfo(): BuyerInfo? = cardOwner

    override fun setBuyerInfo(buyerInfo: BuyerInfo?) {
        cardOwner = buyerInfo
    }

    override fun getLastSelected(): Date? = lastSelected

    fun setLastSelected(lastSelected: Date?) {
        this.lastSelected = lastSelected
    }

    /**
     * For number "4111111111111111" this yields "•••• 1111"; a null or short number gives "". The
     * `!!` holds because the same length check guards getLastDigits.
     */
    override fun getCardIdentification(): String =
        if (cardNumberIsValid(card)) {
            "•••• %s".format(getLastDigits()!!)
        } else {
            ""
        }

    override fun getLastDigits(): String? =
        if (cardNumberIsValid(card)) {
            // The length check guarantees at least twelve characters, so the start index is at
            // least 8.
            card!!.number.substring(card!!.number.length - 4)
        } else {
            null
        }

    /**
     * This checks only presence and length, not the digits or a checksum.
     */
    private fun cardNumberIsValid(card: Card?): Boolean {
        return card != null && card.number != null && card.number.length >= MINIMUM_CARD_NUMBER_LENGTH
    }

    override fun getPayableBrand(): Brand? = card?.brand

    /**
     * Every instance reports this type, regardless of the card's brand.
     */
    override fun getTypeName(): String = "CREDIT"

    override fun isValid(): Boolean = valid

    fun setIsValid(valid: Boolean) {
        this.valid = valid
    }

    override fun getAddress(): Address? {
        return card?.address
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeParcelable(cardOwner, flags)
        parcel.writeParcelable(card, flags)
        parcel.writeSerializable(lastSelected)
        // Parcel has no boolean writer here, so the flag is stored as 1 or 0.
        parcel.writeInt(if (valid) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayableCard> {
        override fun createFromParcel(parcel: Parcel): PayableCard {
            return PayableCard(parcel)
        }

        override fun newArray(size: Int): Array<PayableCard?> {
            return arrayOfNulls(size)
        }

        /**
         * Numbers shorter than this get no label and no last digits.
         */
        private const val MINIMUM_CARD_NUMBER_LENGTH = 12
    }

}
