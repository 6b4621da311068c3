/*
 * A bank transfer payable that Realm stores and that is passed between screens as a Parcelable. It
 * holds the bank method, branch, account and buyer info. The Payable fields that only cards have
 * return null. The parcel constructor reads fields in the same order that writeToParcel writes
 * them.
 */
package com.fenrelix.android.payment.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrelix.android.payment.Brand;
import com.fenrelix.android.payment.buyer.Address;
import com.fenrelix.android.payment.buyer.BuyerInfo;
import com.fenrelix.android.payment.payable.Payable;

import io.realm.RealmModel;

import java.util.Date;

/**
 * A bank transfer the buyer pays with: the chosen bank method and the buyer's branch and account.
 */
public class Transfer implements RealmModel, Payable {

    /**
     * Null until the transfer is saved; PayableDataManager.saveTransfer assigns a random UUID when
     * the id is null.
     */
    private String id;
    private String chosenMethod;
    private String buyerBranch;
    private String buyerAccount;
    private BuyerInfo buyerInfo;

    /**
     * Realm needs a public no-argument constructor to build stored objects.
     */
    public Transfer() {
    }

    /**
     * Leaves the id null, so the transfer counts as new until it is saved.
     */
    public Transfer(String chosenMethod, String buyerBranch, String buyerAccount, BuyerInfo buyerInfo) {
        this.chosenMethod = chosenMethod;
        this.buyerBranch = buyerBranch;
        this.buyerAccount = buyerAccount;
        this.buyerInfo = buyerInfo;
    }

    /**
     * The read order must match writeToParcel exactly, or the fields are swapped when the transfer
     * is rebuilt.
     */
    protected Transfer(Parcel in) {
        id = in.readString();
        chosenMethod = in.readString();
        buyerBranch = in.readString();
        buyerAccount = in.readString();
        buyerInfo = in.readParcelable(BuyerInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(chosenMethod);
        dest.writeString(buyerBranch);
        dest.writeString(buyerAccount);
        // The buyer info is written as a nested Parcelable and read back with BuyerInfo's class
        // loader.
        dest.writeParcelable(buyerInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild transfers from a Parcel, including arrays of them.
     */
    public static final Creator<Transfer> CREATOR = new Creator<Transfer>() {
        @Override
        public Transfer createFromParcel(Parcel in) {
            return new Transfer(in);
        }

        @Override
        public Transfer[] newArray(int size) {
            return new Transfer[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChosenMethod() {
        return chosenMethod;
    }

    public String getBuyerBranch() {
        return buyerBranch;
    }

    public String getBuyerAccount() {
        return buyerAccount;
    }

    @Override
    public BuyerInfo getBuyerInfo() {
        return buyerInfo;
    }

    @Override
    public void setBuyerInfo(BuyerInfo buyerInfo) {
        this.buyerInfo = buyerInfo;
    }

    /**
     * A transfer has no selection date, so it takes no part in the recency order that cards use.
     */
    @Override
    public Date getLastSelected() {
        return null;
    }

    @Override
    public String getCardIdentification() {
        return null;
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
        // A fixed type name shared by every transfer.
        return "TRANSFER";
    }

    /**
     * Complete once the bank method, branch and account are all known.
     */
    @Override
    public boolean isValid() {
        // Only null is checked, so an empty branch or account still counts as complete.
        return chosenMethod != null && buyerBranch != null && buyerAccount != null;
    }

    @Override
    public Address getAddress() {
        return null;
    }
}
