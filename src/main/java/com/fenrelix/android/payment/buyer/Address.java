/*
 * Holds a billing address that Realm can store and that passes between components as a Parcelable.
 * The six strings are written and read in the same fixed order, zip code first and state last, so
 * changing one side means changing the other.
 */
package com.fenrelix.android.payment.buyer;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmModel;

/**
 * A buyer's billing address.
 */
public class Address implements RealmModel, Parcelable {

    private String zipCode;
    private String street;
    private String number;
    private String district;
    private String city;
    private String state;

    /**
     * Realm requires a public constructor without arguments for model classes.
     */
    public Address() {
    }

    protected Address(Parcel in) {
        zipCode = in.readString();
        street = in.readString();
        number = in.readString();
        district = in.readString();
        city = in.readString();
        state = in.readString();
    }

    /**
     * Null strings are written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(zipCode);
        dest.writeString(street);
        dest.writeString(number);
        dest.writeString(district);
        dest.writeString(city);
        dest.writeString(state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
