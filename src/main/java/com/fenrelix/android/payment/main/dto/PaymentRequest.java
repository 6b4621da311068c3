/*
 * Pairs a Payment with its Operation, both for Realm storage and for passing between components in
 * a Parcel. Both fields are set only through the constructor and have no setters, so a changed
 * payment means a new instance.
 */
package com.fenrelix.android.payment.main.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrelix.android.payment.Payment;

import io.realm.RealmModel;

/**
 * A payment of an operation, as sent to the API and as the API returns it; kept as the buyer's
 * voucher.
 */
public class PaymentRequest implements RealmModel, Parcelable {

    private Payment payment;
    private Operation operation;

    /**
     * Public no-argument constructor required by Realm; it leaves both fields null.
     */
    public PaymentRequest() {
    }

    public PaymentRequest(Payment payment, Operation operation) {
        this.payment = payment;
        this.operation = operation;
    }

    /**
     * Reads payment before operation, the order writeToParcel writes them; swapping either side
     * alone would hand each field the other's bytes.
     */
    protected PaymentRequest(Parcel in) {
        payment = in.readParcelable(Payment.class.getClassLoader());
        operation = in.readParcelable(Operation.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(payment, flags);
        dest.writeParcelable(operation, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentRequest> CREATOR = new Creator<PaymentRequest>() {
        @Override
        public PaymentRequest createFromParcel(Parcel in) {
            return new PaymentRequest(in);
        }

        @Override
        public PaymentRequest[] newArray(int size) {
            return new PaymentRequest[size];
        }
    };

    public Payment getPayment() {
        return payment;
    }

    public Operation getOperation() {
        return operation;
    }
}
