/*
 * Represents paying by PIX as a Payable whose only data is the buyer's info; card-specific answers
 * are fixed or null. DefaultPaymentRequestConverter takes its type name "PIX", a null brand and
 * the buyer info, and adds nothing else, since none of its class branches matches Pix.
 */
package com.fenrelix.android.payment;

import android.os.Parcel;

import com.fenrelix.android.payment.buyer.Address;
import com.fenrelix.android.payment.buyer.BuyerInfo;
import com.fenrelix.android.payment.payable.Payable;

import java.util.Date;

/**
 * Paying by PIX; the API needs the buyer's data for it.
 */
public class Pix implements Payable {

    private BuyerInfo buyerInfo;

    /**
     * Starts with no buyer info, so isValid is false until setBuyerInfo is called.
     */
    public Pix() {
    }

    protected Pix(Parcel in) {
        buyerInfo = in.readParcelable(BuyerInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(buyerInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Pix> CREATOR = new Creator<Pix>() {
        @Override
        public Pix createFromParcel(Parcel in) {
            return new Pix(in);
        }

        @Override
        public Pix[] newArray(int size) {
            return new Pix[size];
        }
    };

    @Override
    public BuyerInfo getBuyerInfo() {
        return buyerInfo;
    }

    @Override
    public void setBuyerInfo(BuyerInfo buyerInfo) {
        this.buyerInfo = buyerInfo;
    }

    /**
     * Null, as Pix keeps no selection date.
     */
    @Override
    public Date getLastSelected() {
        return null;
    }

    @Override
    public String getCardIdentification() {
        return "PIX";
    }

    @Override
    public String getLastDigits() {
        return null;
    }

    @Override
    public Brand getPayableBrand() {
        return null;
    }

    @Override
    public String getTypeName() {
        return "PIX";
    }

    @Override
    public boolean isValid() {
        // A Pix without buyer info fails DefaultPaymentPresenterValidator.isPayableValid.
        return buyerInfo != null;
    }

    @Override
    public Address getAddress() {
        return null;
    }
}
