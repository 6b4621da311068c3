/*
 * Represents a digital-wallet payment method that is stored with Realm, passed between Android
 * components as a Parcelable and used wherever a Payable is expected. The gateway identifiers are
 * set when the wallet is created. setPaymentResultData later copies in the token fields, the
 * buyer's name and email, the signed key and the signatures from a wallet result. Nine fields make
 * the parcel round trip in a fixed order, and equals and hashCode compare those same nine, so
 * signedKey and signatures affect neither.
 */
package com.fenrelix.android.payment.wallet

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.fenrelix.android.payment.Brand
import com.fenrelix.android.payment.buyer.Address
import com.fenrelix.android.payment.buyer.BuyerInfo
import com.fenrelix.android.payment.payable.Payable
import com.fenrelix.android.shared.StringUtils
import com.fenrelix.android.shared.gson.WalletSignatureRealmListConverter
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.RealmClass
import java.util.Date

/**
 * The class is open and every parameter has a default, which gives Realm the no-argument
 * constructor and subclassable type it needs for its proxies.
 */
@RealmClass
open class Wallet(
        var type: String? = null,
        var gatewayName: String? = null,
        var merchantIdentifier: String? = null,
        var version: String? = null,
        var ephemeralPublicKey: String? = null,
        private var buyerInfo: BuyerInfo? = null,
        var data: String? = null,
        var signature: String? = null,
        var tag: String? = null,
        private var signedKey: String? = null,
        @field:JsonAdapter(WalletSignatureRealmListConverter::class)
        var signatures: RealmList<WalletSignature> = RealmList()
) : RealmModel, Parcelable, Payable {

        override fun getBuyerInfo(): BuyerInfo? = buyerInfo

        override fun setBuyerInfo(buyerInfo: BuyerInfo?) {
                this.buyerInfo = buyerInfo
        }

        override fun getCardIdentification(): String? = StringUtils.formatName(type)

        /**
         * type must be non-null, or the !! throws NullPointerException, and the Brand lookup uses
         * the exact text of type.
         */
        override fun getPayableBrand(): Brand? = Brand.valueOf(type!!)

        override fun getAddress(): Address? = null

        override fun getLastDigits(): String? = null

        /**
         * Only the two gateway identifiers decide validity, so a wallet counts as valid before
         * setPaymentResultData has filled any token fields.
         */
        override fun isValid(): Boolean = gatewayName != null && merchantIdentifier != null

        override fun getLastSelected(): Date? = null

        /**
         * The type name is a constant, whatever the wallet's brand.
         */
        override fun getTypeName(): String = "DIGITAL_WALLET"

        /**
         * Reads must follow the exact order of writeToParcel. signedKey and signatures fall back
         * to their defaults, null and an empty RealmList.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(BuyerInfo::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
        )

        /**
         * A null argument clears data, signature, tag, ephemeralPublicKey and signedKey, and it
         * nulls the buyer's name and email. Existing signatures stay untouched.
         */
        fun setPaymentResultData(paymentResultData: WalletPaymentResultData?) {
                data = paymentResultData?.data
                signature = paymentResultData?.signature
                tag = paymentResultData?.tag
                ephemeralPublicKey = paymentResultData?.ephemeralKey
                
                // Only an existing BuyerInfo is updated. When buyerInfo is null, the result's
                // buyer details are dropped and no new BuyerInfo is created.
                buyerInfo?.apply {
                        name = paymentResultData?.buyerInfo?.name
                        email = paymentResultData?.buyerInfo?.email
                }

                signedKey = paymentResultData?.signedKey
                // New signatures are appended with addAll, so two calls carrying two signatures
                // each leave four in the list.
                paymentResultData?.signatures?.map { WalletSignature(it) }?.run(signatures::addAll)
        }

        // signedKey and signatures are not carried through the parcel
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(type)
                parcel.writeString(gatewayName)
                parcel.writeString(merchantIdentifier)
                parcel.writeString(version)
                parcel.writeString(ephemeralPublicKey)
                parcel.writeParcelable(buyerInfo, flags)
                parcel.writeString(data)
                parcel.writeString(signature)
                parcel.writeString(tag)
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * Only the nine parceled fields are compared, and signedKey and signatures are ignored.
         * The javaClass check means an instance of a different runtime class, such as a subclass,
         * is never equal.
         */
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as Wallet

                if (type != other.type) return false
                if (gatewayName != other.gatewayName) return false
                if (merchantIdentifier != other.merchantIdentifier) return false
                if (version != other.version) return false
                if (ephemeralPublicKey != other.ephemeralPublicKey) return false
                if (buyerInfo != other.buyerInfo) return false
                if (data != other.data) return false
                if (signature != other.signature) return false
                if (tag != other.tag) return false

                return true
        }

        /**
         * Kotlin's hashCode on a nullable value returns 0 for null, so the plain calls and the ?:
         * 0 forms behave alike. The multiply-by-31 chain covers the same fields as equals, which
         * keeps equal wallets at equal hashes.
         */
        override fun hashCode(): Int {
                var result = type.hashCode()
                result = 31 * result + gatewayName.hashCode()
                result = 31 * result + merchantIdentifier.hashCode()
                result = 31 * result + version.hashCode()
                result = 31 * result + (ephemeralPublicKey?.hashCode() ?: 0)
                result = 31 * result + buyerInfo.hashCode()
                result = 31 * result + data.hashCode()
                result = 31 * result + signature.hashCode()
                result = 31 * result + (tag?.hashCode() ?: 0)
                return result
        }

        companion object CREATOR : Parcelable.Creator<Wallet> {
                override fun createFromParcel(parcel: Parcel): Wallet {
                        return Wallet(parcel)
                }

                override fun newArray(size: Int): Array<Wallet?> {
                        return arrayOfNulls(size)
                }
        }
}
