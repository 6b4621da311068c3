/*
 * A Realm-storable, Parcelable holder for the card the buyer enters. The Brand enum is kept as its
 * name string and is turned back with Brand.valueOf on each read. The billing address is set apart
 * from the constructor. Reading from and writing to a Parcel follow the same field order, so any
 * new field must go in at the same position in both.
 */
package com.fenrelix.android.payment.main.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrelix.android.payment.Brand;
import com.fenrelix.android.payment.buyer.Address;

import io.realm.RealmModel;

/**
 * A credit card as typed by the buyer. The brand is stored by name.
 */
public class Card implements RealmModel, Parcelable {

    private String number;
    private String brand;
    private String expirationDate;
    private String securityCode;
    private Address address;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public Card() {
    }

    /**
     * The brand must be non-null, because brand.name() would throw on null; the address stays null
     * until setAddress is called.
     */
    public Card(String number, Brand brand, String expirationDate, String securityCode) {
        this.number = number;
        this.brand = brand.name();
        this.expirationDate = expirationDate;
        this.securityCode = securityCode;
    }

    protected Card(Parcel in) {
        number = in.readString();
        brand = in.readString();
        expirationDate = in.readString();
        securityCode = in.readString();
        address = in.readParcelable(Address.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(brand);
        dest.writeString(expirationDate);
        dest.writeString(securityCode);
        dest.writeParcelable(address, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };

    public String getNumber() {
        return number;
    }

    /**
     * Throws IllegalArgumentException if the stored name no longer matches a Brand constant, for
     * example after a constant is renamed.
     */
    public Brand getBrand() {
        return brand == null ? null : Brand.valueOf(brand);
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
