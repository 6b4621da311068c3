package com.fenrelix.android.ticket.travel.route;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a trip's price is made up.
 */
public class PriceComposition implements Parcelable {

    private Double guicheInsurancePrice;

    protected PriceComposition(Parcel in) {
        guicheInsurancePrice = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(guicheInsurancePrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PriceComposition> CREATOR = new Creator<PriceComposition>() {
        @Override
        public PriceComposition createFromParcel(Parcel in) {
            return new PriceComposition(in);
        }

        @Override
        public PriceComposition[] newArray(int size) {
            return new PriceComposition[size];
        }
    };

    public Double getGuicheInsurancePrice() {
        return guicheInsurancePrice;
    }
}
