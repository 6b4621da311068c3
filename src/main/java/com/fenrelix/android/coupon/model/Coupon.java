package com.fenrelix.android.coupon.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A coupon applied to an operation, with the discount it gave.
 */
public class Coupon implements Parcelable {

    private String code;
    private Double value;

    protected Coupon(Parcel in) {
        code = in.readString();
        value = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeValue(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    public String getCode() {
        return code;
    }

    /**
     * True when the coupon took a positive value off the operation.
     */
    public boolean hasValidCouponValue() {
        return value != null && value > 0;
    }
}
