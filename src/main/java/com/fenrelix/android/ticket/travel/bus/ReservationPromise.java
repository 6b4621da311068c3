/*
 * Carries a reserved operation between Android components as a Parcel: its id, buyer email, total
 * and discount values, insurance details, price breakdown and the reserved tickets of the outbound
 * and return legs. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, so adding or moving a field means changing both methods in step.
 */
package com.fenrelix.android.ticket.travel.bus;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrelix.android.payment.Insurance;
import com.fenrelix.android.ticket.travel.route.PriceComposition;

import java.util.ArrayList;
import java.util.List;

/**
 * An operation the API holds for the buyer: the seats reserved on each leg and what it costs.
 */
public class ReservationPromise implements Parcelable {

    private Long operationId;
    private String email;
    private Double totalValue;
    /**
     * A primitive, so it reads 0 when unset, unlike the nullable Double totals.
     */
    private double discountValue;
    private boolean hasGuicheInsurance;
    private Insurance insuranceDescription;
    private PriceComposition priceComposition;
    private Double discountFromFreeTax;
    private List<TicketDetails> reservedSeatsGo = new ArrayList<>();
    /**
     * Empty, not null, for a one-way trip.
     */
    private List<TicketDetails> reservedSeatsBack = new ArrayList<>();

    /**
     * Leaves every field null, false or zero except the two seat lists, which start empty.
     */
    public ReservationPromise() {
    }

    protected ReservationPromise(Parcel in) {
        // Boxed fields go through writeValue and readValue so that a null survives the round trip,
        // where writeDouble would throw on unboxing a null.
        operationId = (Long) in.readValue(Long.class.getClassLoader());
        email = in.readString();
        totalValue = (Double) in.readValue(Double.class.getClassLoader());
        discountValue = in.readDouble();
        // The flag travels as an int, 1 for true and 0 for false.
        hasGuicheInsurance = in.readInt() != 0;
        insuranceDescription = in.readParcelable(Insurance.class.getClassLoader());
        priceComposition = in.readParcelable(PriceComposition.class.getClassLoader());
        discountFromFreeTax = (Double) in.readValue(Double.class.getClassLoader());
        // These reads replace the empty defaults, so a list written as null comes back null.
        reservedSeatsGo = in.createTypedArrayList(TicketDetails.CREATOR);
        reservedSeatsBack = in.createTypedArrayList(TicketDetails.CREATOR);
    }

    /**
     * Must write in the same order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(operationId);
        dest.writeString(email);
        dest.writeValue(totalValue);
        dest.writeDouble(discountValue);
        dest.writeInt(hasGuicheInsurance ? 1 : 0);
        dest.writeParcelable(insuranceDescription, flags);
        dest.writeParcelable(priceComposition, flags);
        dest.writeValue(discountFromFreeTax);
        dest.writeTypedList(reservedSeatsGo);
        dest.writeTypedList(reservedSeatsBack);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReservationPromise> CREATOR = new Creator<ReservationPromise>() {
        @Override
        public ReservationPromise createFromParcel(Parcel in) {
            return new ReservationPromise(in);
        }

        @Override
        public ReservationPromise[] newArray(int size) {
            return new ReservationPromise[size];
        }
    };

    public Long getOperationId() {
        return operationId;
    }

    public String getEmail() {
        return email;
    }

    public Double getTotalValue() {
        return totalValue;
    }

    public double getDiscountValue() {
        return discountValue;
    }

    /**
     * The operation offers the travel insurance.
     */
    public boolean getHasGuicheInsurance() {
        return hasGuicheInsurance;
    }

    public Insurance getInsuranceDescription() {
        return insuranceDescription;
    }

    public PriceComposition getPriceComposition() {
        return priceComposition;
    }

    /**
     * May be null, so unbox it only after checking.
     */
    public Double getDiscountFromFreeTax() {
        return discountFromFreeTax;
    }

    public List<TicketDetails> getReservedSeatsGo() {
        return reservedSeatsGo;
    }

    /**
     * Stores the given list itself, not a copy, and accepts null.
     */
    public void setReservedSeatsGo(List<TicketDetails> reservedSeatsGo) {
        this.reservedSeatsGo = reservedSeatsGo;
    }

    public List<TicketDetails> getReservedSeatsBack() {
        return reservedSeatsBack;
    }

    public void setReservedSeatsBack(List<TicketDetails> reservedSeatsBack) {
        this.reservedSeatsBack = reservedSeatsBack;
    }
}
