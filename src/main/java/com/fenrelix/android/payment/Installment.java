/*
 * Holds one installment option and carries it between screens as a Parcelable. The fields have no
 * setters. After the empty constructor they keep their defaults, zero or false, and the Parcel
 * constructor fills them from a parcel.
 */
package com.fenrelix.android.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * One way to split a payment: the number of installments and the values it comes to.
 */
public class Installment implements Parcelable {

    private int amount;
    private double ticketValue;
    private double rateValue;
    private double totalValue;
    private double installmentValue;
    private double interestPercentage;
    private double guicheInsurancePrice;
    private boolean freeOfInterests;

    public Installment() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. A field added to one method
     * must be added at the same place in the other, or every later value is read wrong.
     */
    protected Installment(Parcel in) {
        amount = in.readInt();
        ticketValue = in.readDouble();
        rateValue = in.readDouble();
        totalValue = in.readDouble();
        installmentValue = in.readDouble();
        interestPercentage = in.readDouble();
        guicheInsurancePrice = in.readDouble();
        // The boolean travels as an int, 1 for true and 0 for false; any nonzero value reads back
        // as true.
        freeOfInterests = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(amount);
        dest.writeDouble(ticketValue);
        dest.writeDouble(rateValue);
        dest.writeDouble(totalValue);
        dest.writeDouble(installmentValue);
        dest.writeDouble(interestPercentage);
        dest.writeDouble(guicheInsurancePrice);
        dest.writeInt(freeOfInterests ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Installment> CREATOR = new Creator<Installment>() {
        @Override
        public Installment createFromParcel(Parcel in) {
            return new Installment(in);
        }

        @Override
        public Installment[] newArray(int size) {
            return new Installment[size];
        }
    };

    public int getAmount() {
        return amount;
    }

    public double getTicketValue() {
        return ticketValue;
    }

    public double getRateValue() {
        return rateValue;
    }

    public double getTotalValue() {
        return totalValue;
    }

    public double getInstallmentValue() {
        return installmentValue;
    }

    public double getInterestPercentage() {
        return interestPercentage;
    }

    public double getGuicheInsurancePrice() {
        return guicheInsurancePrice;
    }

    public boolean isFreeOfInterests() {
        return freeOfInterests;
    }

    /**
     * What the installment spinner shows, e.g. "3x 40.00".
     */
    @Override
    public String toString() {
        // Uses the device locale, so amount 4 and installmentValue 37.5 show as "4x 37.50", or as
        // "4x 37,50" where the comma is the decimal mark.
        return String.format(Locale.getDefault(), "%dx %.2f", amount, installmentValue);
    }
}
