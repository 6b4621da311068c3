/*
 * Holds the insurance price, the fee-waiver flag and the original fee of a price, and carries them
 * as a Parcel in a fixed field order shared by the Parcel constructor and writeToParcel.
 */
package com.fenrelix.android.ticket.travel.route;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a trip's or an operation's price is made up.
 */
public class PriceComposition implements Parcelable {

    private Double guicheInsurancePrice;
    private boolean freeTax;
    private Double originalRateValue;

    protected PriceComposition(Parcel in) {
        // Both Double fields use readValue and writeValue so a missing price stays null instead of
        // becoming 0.
        guicheInsurancePrice = (Double) in.readValue(Double.class.getClassLoader());
        // The boolean is stored as an int, 1 or 0.
        freeTax = in.readInt() != 0;
        originalRateValue = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(guicheInsurancePrice);
        dest.writeInt(freeTax ? 1 : 0);
        dest.writeValue(originalRateValue);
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

    /**
     * The service fee is waived.
     */
    public boolean hasFreeTax() {
        return freeTax;
    }

    /**
     * The fee before a waiver or discount is known.
     */
    public boolean hasOriginalRate() {
        // Check this before unboxing getOriginalRateValue, which returns null when no original fee
        // was set.
        return originalRateValue != null;
    }

    public Double getOriginalRateValue() {
        return originalRateValue;
    }
}
