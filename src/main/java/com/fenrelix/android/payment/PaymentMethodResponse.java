/*
 * Bundles an operation, its accepted payment methods and the coupons used on it, and passes them
 * between components as a Parcelable. writeToParcel writes the three parts in a fixed order and
 * the Parcel constructor reads them back in that same order, so the two must change together.
 */
package com.fenrelix.android.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrelix.android.coupon.model.Coupon;
import com.fenrelix.android.ticket.travel.bus.ReservationPromise;

import java.util.List;

/**
 * The payment methods of an operation, with the operation's totals and the coupons applied to it.
 */
public class PaymentMethodResponse implements Parcelable {

    private ReservationPromise operation;
    private List<PaymentMethod> paymentMethods;
    private List<Coupon> usedCoupons;

    protected PaymentMethodResponse(Parcel in) {
        // The operation is read with ReservationPromise's class loader so the Parcel can find its
        // CREATOR.
        operation = in.readParcelable(ReservationPromise.class.getClassLoader());
        paymentMethods = in.createTypedArrayList(PaymentMethod.CREATOR);
        // Each list is rebuilt with the element type's own CREATOR: PaymentMethod for methods,
        // Coupon for coupons.
        usedCoupons = in.createTypedArrayList(Coupon.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(operation, flags);
        dest.writeTypedList(paymentMethods);
        dest.writeTypedList(usedCoupons);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentMethodResponse> CREATOR = new Creator<PaymentMethodResponse>() {
        @Override
        public PaymentMethodResponse createFromParcel(Parcel in) {
            return new PaymentMethodResponse(in);
        }

        @Override
        public PaymentMethodResponse[] newArray(int size) {
            return new PaymentMethodResponse[size];
        }
    };

    public ReservationPromise getOperation() {
        return operation;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public List<Coupon> getUsedCoupons() {
        return usedCoupons;
    }
}
