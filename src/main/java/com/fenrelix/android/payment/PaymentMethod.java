/*
 * Describes one accepted payment type with its brand and allowed installments, and carries it
 * between components as a Parcelable.
 */
package com.fenrelix.android.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A payment type the operation accepts, with its brand and the installments it allows.
 */
public class PaymentMethod implements Parcelable {

    private String type;
    private Brand brand;
    private List<Installment> installments;

    protected PaymentMethod(Parcel in) {
        type = in.readString();
        // The brand travels as its enum name; a null name stands for no brand, and any other name
        // must match a Brand constant or valueOf throws.
        String brandName = in.readString();
        brand = brandName == null ? null : Brand.valueOf(brandName);
        // Installment.CREATOR rebuilds each entry; writeTypedList and createTypedArrayList must
        // stay paired, in the same position as on the write side.
        installments = in.createTypedArrayList(Installment.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(brand == null ? null : brand.name());
        dest.writeTypedList(installments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel in) {
            return new PaymentMethod(in);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };

    public String getType() {
        return type;
    }

    public Brand getBrand() {
        return brand;
    }

    public List<Installment> getInstallments() {
        return installments;
    }
}
