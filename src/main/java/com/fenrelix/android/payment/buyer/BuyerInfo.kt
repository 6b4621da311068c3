/*
 * Holds a buyer's contact, document, birth date and payment type as a Realm model that can also
 * cross Android process boundaries as a Parcelable. The two email setters trim input. Parcel
 * writes and reads the six constructor fields in one fixed order.
 */
package com.fenrelix.android.payment.buyer

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.fenrelix.android.shared.gson.GsonDateFormat

import io.realm.RealmModel

import java.util.Date

import org.joda.time.LocalDate

open class BuyerInfo(
    email: String? = null,
    var name: String? = null,
    var document: String? = null,
    @JsonAdapter(GsonDateFormat::class)
    var birthDate: Date? = null,
    var phoneNumber: String? = null,
    var paymentType: String? = null) : RealmModel, Parcelable {

    /**
     * The initializer stores the constructor value directly, so only later assignments pass
     * through the trimming setter.
     */
    var email: String? = email
        set(value) {
            // The predicate strips leading and trailing characters up to the space character,
            // which includes control characters such as tabs and newlines.
            field = value?.trim { it <= ' ' }
        }

    /**
     * This field is not written to the parcel, so an instance rebuilt from a Parcel has it null.
     */
    var emailConfirm: String? = null
        set(value) {
            field = value?.trim { it <= ' ' }
        }

    /**
     * The read order must match writeToParcel exactly; any reorder shifts values into the wrong
     * fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as Date?,
        parcel.readString(),
        parcel.readString())

    /**
     * Formats the birth date as day, month, four-digit year in the default time zone, for example
     * 5 March 1990 becomes "05031990"; a null birth date gives "".
     */
    fun dateToString(): String =
        birthDate?.let {
            LocalDate(it).toString("ddMMyyyy")
        } ?: ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(name)
        parcel.writeString(document)
        parcel.writeSerializable(birthDate)
        parcel.writeString(phoneNumber)
        parcel.writeString(paymentType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BuyerInfo> {
        override fun createFromParcel(parcel: Parcel): BuyerInfo = BuyerInfo(parcel)

        override fun newArray(size: Int): Array<BuyerInfo?> = arrayOfNulls(size)
    }
}
