/*
 * Stores the buyer info and address from an earlier purchase in Realm and passes them between
 * components as a Parcelable, nesting both as parcelables written buyer info first, address
 * second.
 */
package com.fenrelix.android.payment.buyer;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmModel;

/**
 * The buyer's data from an earlier purchase.
 */
public class ReservationBuyer implements RealmModel, Parcelable {

    private BuyerInfo buyerInfo;
    private Address address;

    /**
     * No-argument constructor for Realm, which builds model instances itself.
     */
    public ReservationBuyer() {
    }

    protected ReservationBuyer(Parcel in) {
        // Each nested object is read with its own class loader, in the order writeToParcel wrote
        // them.
        buyerInfo = in.readParcelable(BuyerInfo.class.getClassLoader());
        address = in.readParcelable(Address.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(buyerInfo, flags);
        dest.writeParcelable(address, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReservationBuyer> CREATOR = new Creator<ReservationBuyer>() {
        @Override
        public ReservationBuyer createFromParcel(Parcel in) {
            return new ReservationBuyer(in);
        }

        @Override
        public ReservationBuyer[] newArray(int size) {
            return new ReservationBuyer[size];
        }
    };

    public BuyerInfo getBuyerInfo() {
        return buyerInfo;
    }

    public Address getAddress() {
        return address;
    }
}
