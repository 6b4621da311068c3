package com.fenrelix.android.payment.payable;

import android.os.Parcelable;

import com.fenrelix.android.payment.Brand;
import com.fenrelix.android.payment.buyer.Address;
import com.fenrelix.android.payment.buyer.BuyerInfo;

import java.util.Date;

/**
 * Something the buyer can pay with: a saved card, a one-click card, a transfer or a digital wallet.
 */
public interface Payable extends Parcelable {

    BuyerInfo getBuyerInfo();

    void setBuyerInfo(BuyerInfo buyerInfo);

    Date getLastSelected();

    String getCardIdentification();

    String getLastDigits();

    Brand getPayableBrand();

    String getTypeName();

    boolean isValid();

    Address getAddress();
}
