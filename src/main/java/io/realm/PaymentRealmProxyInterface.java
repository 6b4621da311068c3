/*
 * Lists one get and set pair per stored field of a Realm payment record: transfer beneficiary
 * data, card brand, links to the buyer, card, digital wallet and transfer records, installment and
 * transaction values, Pix QR code data and the payment type. Realm's proxy classes implement these
 * accessors to read and write the record's fields.
 */
package io.realm;

import com.fenrelix.android.payment.buyer.BuyerInfo;
import com.fenrelix.android.payment.main.dto.Card;
import com.fenrelix.android.payment.transfer.Transfer;
import com.fenrelix.android.payment.wallet.Wallet;

public interface PaymentRealmProxyInterface {
    public String realmGet$beneficiaryAccount();
    public void realmSet$beneficiaryAccount(String value);
    public String realmGet$beneficiaryBranch();
    public void realmSet$beneficiaryBranch(String value);
    public String realmGet$beneficiaryName();
    public void realmSet$beneficiaryName(String value);
    public String realmGet$brand();
    public void realmSet$brand(String value);
    /**
     * The BuyerInfo, Card, Wallet and Transfer fields link to other stored objects rather than
     * holding plain values.
     */
    public BuyerInfo realmGet$buyerInfo();
    public void realmSet$buyerInfo(BuyerInfo value);
    public Card realmGet$card();
    public void realmSet$card(Card value);
    public Wallet realmGet$digitalWallet();
    public void realmSet$digitalWallet(Wallet value);
    public Long realmGet$id();
    public void realmSet$id(Long value);
    public double realmGet$installmentValue();
    public void realmSet$installmentValue(double value);
    /**
     * Boxed Integer and Long fields may be null, while the double values default to 0.
     */
    public Integer realmGet$installmentsAmount();
    public void realmSet$installmentsAmount(Integer value);
    public Long realmGet$oneClickId();
    public void realmSet$oneClickId(Long value);
    /**
     * The Pix QR code is kept in two string fields.
     */
    public String realmGet$pixQrCodeBase64();
    public void realmSet$pixQrCodeBase64(String value);
    public String realmGet$pixQrCodePlain();
    public void realmSet$pixQrCodePlain(String value);
    public double realmGet$transactionValue();
    public void realmSet$transactionValue(double value);
    public Transfer realmGet$transfer();
    public void realmSet$transfer(Transfer value);
    public String realmGet$transferChosenMethod();
    public void realmSet$transferChosenMethod(String value);
    public Integer realmGet$transferLimitHours();
    public void realmSet$transferLimitHours(Integer value);
    public String realmGet$type();
    public void realmSet$type(String value);
}
