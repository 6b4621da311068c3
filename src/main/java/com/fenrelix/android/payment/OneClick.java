/*
 * Represents a stored card as a Payable, so the payment flow can treat it like any other way of
 * paying. It exposes buyer, address, brand and masked digits, and DefaultPaymentRequestConverter
 * sends only its id as the one-click id. It moves between screens as a Parcelable whose
 * constructor reads fields in exactly the order writeToParcel writes them. The last-selected date
 * travels in the parcel even though the field is transient.
 */
package com.fenrelix.android.payment;

import android.os.Parcel;

import com.fenrelix.android.payment.buyer.Address;
import com.fenrelix.android.payment.buyer.BuyerInfo;
import com.fenrelix.android.payment.payable.Payable;

import java.util.Date;

/**
 * A card the API keeps for a signed-in user, paid with in one click.
 */
public class OneClick implements Payable {

    private Long id;
    private Address address;
    private BuyerInfo buyerInfo;
    private String brand;
    private String number;
    private String lastDigits;
    private String securityCode;
    private String expirationDate;
    /**
     * Kept on this device, not by the API.
     */
    private transient Date lastSelected;

    public OneClick(Address address, BuyerInfo buyerInfo, String brand, String number, String lastDigits, String securityCode, String expirationDate) {
        this.address = address;
        this.buyerInfo = buyerInfo;
        this.brand = brand;
        this.number = number;
        this.lastDigits = lastDigits;
        this.securityCode = securityCode;
        this.expirationDate = expirationDate;
    }

    protected OneClick(Parcel in) {
        // writeValue and readValue carry a type tag, so a null id survives the round trip, which a
        // primitive long write would not allow.
        id = (Long) in.readValue(Long.class.getClassLoader());
        address = in.readParcelable(Address.class.getClassLoader());
        buyerInfo = in.readParcelable(BuyerInfo.class.getClassLoader());
        brand = in.readString();
        lastDigits = in.readString();
        expirationDate = in.readString();
        // lastSelected is read last because it is written last; a null date comes back as null.
        lastSelected = (Date) in.readSerializable();
    }

    /**
     * The full number and security code are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeParcelable(address, flags);
        dest.writeParcelable(buyerInfo, flags);
        dest.writeString(brand);
        dest.writeString(lastDigits);
        dest.writeString(expirationDate);
        dest.writeSerializable(lastSelected);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OneClick> CREATOR = new Creator<OneClick>() {
        @Override
        public OneClick createFromParcel(Parcel in) {
            return new OneClick(in);
        }

        @Override
        public OneClick[] newArray(int size) {
            return new OneClick[size];
        }
    };

    public Long getId() {
        return id;
    }

    @Override
    public BuyerInfo getBuyerInfo() {
        return buyerInfo;
    }

    @Override
    public void setBuyerInfo(BuyerInfo buyerInfo) {
        this.buyerInfo = buyerInfo;
    }

    @Override
    public Date getLastSelected() {
        return lastSelected;
    }

    public void setLastSelected(Date lastSelected) {
        this.lastSelected = lastSelected;
    }

    /**
     * e.g. "•••• 1234".
     */
    @Override
    public String getCardIdentification() {
        return "•••• " + lastDigits;
    }

    @Override
    public String getLastDigits() {
        return lastDigits;
    }

    @Override
    public Brand getPayableBrand() {
        // The stored string must equal a Brand constant name; Brand.valueOf throws
        // IllegalArgumentException for any other text, while a null brand yields null.
        return brand == null ? null : Brand.valueOf(brand);
    }

    @Override
    public String getTypeName() {
        return "CREDIT";
    }

    /**
     * Always true, so DefaultPaymentPresenterValidator.isPayableValid accepts any non-null
     * one-click card.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public Address getAddress() {
        return address;
    }
}
