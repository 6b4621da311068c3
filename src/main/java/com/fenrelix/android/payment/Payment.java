/*
 * Holds one payment's details (amounts, installments, card, transfer beneficiary, wallet and Pix
 * QR data) as a Realm model that can also be passed between Android components as a Parcelable.
 * Every public getter and setter goes through a realmGet$/realmSet$ accessor pair, and the parcel
 * constructor, writeToParcel, equals and hashCode read fields the same way, so a subclass that
 * overrides those accessors is used consistently. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, with a presence byte before each nullable boxed
 * number.
 */
package com.fenrelix.android.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrelix.android.payment.buyer.BuyerInfo;
import com.fenrelix.android.payment.main.dto.Card;
import com.fenrelix.android.payment.transfer.Transfer;
import com.fenrelix.android.payment.wallet.Wallet;

import io.realm.PaymentRealmProxyInterface;
import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;

import java.util.Objects;

public class Payment implements RealmModel, Parcelable, PaymentRealmProxyInterface {

    /**
     * The four boxed numbers (id, installmentsAmount, oneClickId, transferLimitHours) can be null
     * and each needs a presence byte in the parcel.
     */
    private Long id;
    private Integer installmentsAmount;
    private String brand;
    private String type;

    /**
     * Nested Parcelable objects, each written with writeParcelable and read back with its own
     * class loader.
     */
    private Transfer transfer;
    private BuyerInfo buyerInfo;
    private Card card;
    /**
     * Primitive doubles, so an unset value reads as 0.0 rather than null, and no presence byte is
     * written for them.
     */
    private double installmentValue;
    private double transactionValue;

    private Long oneClickId;

    private String transferChosenMethod;
    private String beneficiaryBranch;
    private String beneficiaryAccount;
    private String beneficiaryName;

    private Integer transferLimitHours;
    
    private Wallet digitalWallet;

    /**
     * The Pix QR code is kept in two string forms, both parcelled as plain strings.
     */
    private String pixQrCodeBase64;
    private String pixQrCodePlain;

    /**
     * The Realm context hook runs only when this instance is a RealmObjectProxy; a plain new
     * Payment skips it and keeps its values in its own fields.
     */
    public Payment() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; a field added to one method
     * must go at the same position in the other, or every later value is read from the wrong
     * bytes.
     */
    protected Payment(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Presence byte: 0 means the value was null and nothing follows, while any other value
        // means the number follows. Example: id 42 is stored as byte 1 followed by long 42, and a
        // null id as byte 0 alone.
        if (in.readByte() == 0) {
            realmSet$id(null);
        } else {
            realmSet$id(in.readLong());
        }
        if (in.readByte() == 0) {
            realmSet$installmentsAmount(null);
        } else {
            realmSet$installmentsAmount(in.readInt());
        }
        realmSet$brand(in.readString());
        realmSet$type(in.readString());
        // Each nested type's class loader is passed so that its CREATOR can be found, and a null
        // written by writeParcelable comes back as null.
        realmSet$transfer(in.readParcelable(Transfer.class.getClassLoader()));
        realmSet$buyerInfo(in.readParcelable(BuyerInfo.class.getClassLoader()));
        realmSet$card(in.readParcelable(Card.class.getClassLoader()));
        realmSet$installmentValue(in.readDouble());
        realmSet$transactionValue(in.readDouble());
        if (in.readByte() == 0) {
            realmSet$oneClickId(null);
        } else {
            realmSet$oneClickId(in.readLong());
        }
        realmSet$transferChosenMethod(in.readString());
        realmSet$beneficiaryBranch(in.readString());
        realmSet$beneficiaryAccount(in.readString());
        realmSet$beneficiaryName(in.readString());
        if (in.readByte() == 0) {
            realmSet$transferLimitHours(null);
        } else {
            realmSet$transferLimitHours(in.readInt());
        }
        // The wallet is read after transferLimitHours and before the two Pix strings, matching the
        // write order.
        realmSet$digitalWallet(in.readParcelable(Wallet.class.getClassLoader()));
        realmSet$pixQrCodeBase64(in.readString());
        realmSet$pixQrCodePlain(in.readString());
    }

    /**
     * Android looks up this static CREATOR to rebuild a Payment from a parcel; newArray only
     * allocates an array whose slots are null.
     */
    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel in) {
            return new Payment(in);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };

    /**
     * The public accessors only delegate to the realm$ pair, so an overriding subclass supplies
     * the values when one is in use.
     */
    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public Integer getInstallmentsAmount() {
        return realmGet$installmentsAmount();
    }

    public void setInstallmentsAmount(Integer installmentsAmount) {
        realmSet$installmentsAmount(installmentsAmount);
    }

    public String getBrand() {
        return realmGet$brand();
    }

    public void setBrand(String brand) {
        realmSet$brand(brand);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public Transfer getTransfer() {
        return realmGet$transfer();
    }

    public void setTransfer(Transfer transfer) {
        realmSet$transfer(transfer);
    }

    public BuyerInfo getBuyerInfo() {
        return realmGet$buyerInfo();
    }

    public void setBuyerInfo(BuyerInfo buyerInfo) {
        realmSet$buyerInfo(buyerInfo);
    }

    public Card getCard() {
        return realmGet$card();
    }

    public void setCard(Card card) {
        realmSet$card(card);
    }

    public double getInstallmentValue() {
        return realmGet$installmentValue();
    }

    public void setInstallmentValue(double installmentValue) {
        realmSet$installmentValue(installmentValue);
    }

    public double getTransactionValue() {
        return realmGet$transactionValue();
    }

    public void setTransactionValue(double transactionValue) {
        realmSet$transactionValue(transactionValue);
    }

    public Long getOneClickId() {
        return realmGet$oneClickId();
    }

    public void setOneClickId(Long oneClickId) {
        realmSet$oneClickId(oneClickId);
    }

    public String getTransferChosenMethod() {
        return realmGet$transferChosenMethod();
    }

    public void setTransferChosenMethod(String transferChosenMethod) {
        realmSet$transferChosenMethod(transferChosenMethod);
    }

    public String getBeneficiaryBranch() {
        return realmGet$beneficiaryBranch();
    }

    public void setBeneficiaryBranch(String beneficiaryBranch) {
        realmSet$beneficiaryBranch(beneficiaryBranch);
    }

    public String getBeneficiaryAccount() {
        return realmGet$beneficiaryAccount();
    }

    public void setBeneficiaryAccount(String beneficiaryAccount) {
        realmSet$beneficiaryAccount(beneficiaryAccount);
    }

    public String getBeneficiaryName() {
        return realmGet$beneficiaryName();
    }

    public void setBeneficiaryName(String beneficiaryName) {
        realmSet$beneficiaryName(beneficiaryName);
    }

    public Integer getTransferLimitHours() {
        return realmGet$transferLimitHours();
    }

    public void setTransferLimitHours(Integer transferLimitHours) {
        realmSet$transferLimitHours(transferLimitHours);
    }

    public Wallet getDigitalWallet() {
        return realmGet$digitalWallet();
    }

    public void setDigitalWallet(Wallet digitalWallet) {
        realmSet$digitalWallet(digitalWallet);
    }

    public String getPixQrCodeBase64() {
        return realmGet$pixQrCodeBase64();
    }

    public void setPixQrCodeBase64(String pixQrCodeBase64) {
        realmSet$pixQrCodeBase64(pixQrCodeBase64);
    }

    public String getPixQrCodePlain() {
        return realmGet$pixQrCodePlain();
    }

    public void setPixQrCodePlain(String pixQrCodePlain) {
        realmSet$pixQrCodePlain(pixQrCodePlain);
    }

    /**
     * Because of the getClass comparison, a Payment and a subclass instance such as a Realm proxy
     * are never equal, even when all their values match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Payment payment = (Payment) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // how the boxed doubles hash in hashCode; nested objects are compared with their own
        // equals.
        return Double.compare(payment.realmGet$installmentValue(), realmGet$installmentValue()) == 0 &&
                Double.compare(payment.realmGet$transactionValue(), realmGet$transactionValue()) == 0 &&
                Objects.equals(realmGet$id(), payment.realmGet$id()) &&
                Objects.equals(realmGet$installmentsAmount(), payment.realmGet$installmentsAmount()) &&
                Objects.equals(realmGet$brand(), payment.realmGet$brand()) &&
                Objects.equals(realmGet$type(), payment.realmGet$type()) &&
                Objects.equals(realmGet$transfer(), payment.realmGet$transfer()) &&
                Objects.equals(realmGet$buyerInfo(), payment.realmGet$buyerInfo()) &&
                Objects.equals(realmGet$card(), payment.realmGet$card()) &&
                Objects.equals(realmGet$oneClickId(), payment.realmGet$oneClickId()) &&
                Objects.equals(realmGet$transferChosenMethod(), payment.realmGet$transferChosenMethod()) &&
                Objects.equals(realmGet$beneficiaryBranch(), payment.realmGet$beneficiaryBranch()) &&
                Objects.equals(realmGet$beneficiaryAccount(), payment.realmGet$beneficiaryAccount()) &&
                Objects.equals(realmGet$beneficiaryName(), payment.realmGet$beneficiaryName()) &&
                Objects.equals(realmGet$transferLimitHours(), payment.realmGet$transferLimitHours()) &&
                Objects.equals(realmGet$digitalWallet(), payment.realmGet$digitalWallet()) &&
                Objects.equals(realmGet$pixQrCodeBase64(), payment.realmGet$pixQrCodeBase64()) &&
                Objects.equals(realmGet$pixQrCodePlain(), payment.realmGet$pixQrCodePlain());
    }

    @Override
    public int hashCode() {
        // Hashes the same 18 values that equals compares, so equal payments hash alike. Because
        // every field has a setter, changing a value after the object is stored in a hash-based
        // collection moves its hash.
        return Objects.hash(realmGet$id(), realmGet$installmentsAmount(), realmGet$brand(), realmGet$type(),
                realmGet$transfer(), realmGet$buyerInfo(), realmGet$card(), realmGet$installmentValue(),
                realmGet$transactionValue(), realmGet$oneClickId(), realmGet$transferChosenMethod(),
                realmGet$beneficiaryBranch(), realmGet$beneficiaryAccount(), realmGet$beneficiaryName(),
                realmGet$transferLimitHours(), realmGet$digitalWallet(), realmGet$pixQrCodeBase64(),
                realmGet$pixQrCodePlain());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the parcel layout: a null id costs one byte, and a present id
        // costs one byte plus eight.
        if (realmGet$id() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(realmGet$id());
        }
        if (realmGet$installmentsAmount() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(realmGet$installmentsAmount());
        }
        dest.writeString(realmGet$brand());
        dest.writeString(realmGet$type());
        // flags are passed unchanged to each nested writeParcelable call.
        dest.writeParcelable(realmGet$transfer(), flags);
        dest.writeParcelable(realmGet$buyerInfo(), flags);
        dest.writeParcelable(realmGet$card(), flags);
        dest.writeDouble(realmGet$installmentValue());
        dest.writeDouble(realmGet$transactionValue());
        if (realmGet$oneClickId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(realmGet$oneClickId());
        }
        dest.writeString(realmGet$transferChosenMethod());
        dest.writeString(realmGet$beneficiaryBranch());
        dest.writeString(realmGet$beneficiaryAccount());
        dest.writeString(realmGet$beneficiaryName());
        if (realmGet$transferLimitHours() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(realmGet$transferLimitHours());
        }
        dest.writeParcelable(realmGet$digitalWallet(), flags);
        dest.writeString(realmGet$pixQrCodeBase64());
        dest.writeString(realmGet$pixQrCodePlain());
    }

    /**
     * These accessors and the matching setters below are the only code that touches the fields
     * directly; the public getters and setters, the constructors, equals, hashCode and
     * writeToParcel all go through them.
     */
    @Override
    public String realmGet$beneficiaryAccount() {
        return beneficiaryAccount;
    }

    @Override
    public String realmGet$beneficiaryBranch() {
        return beneficiaryBranch;
    }

    @Override
    public String realmGet$beneficiaryName() {
        return beneficiaryName;
    }

    @Override
    public String realmGet$brand() {
        return brand;
    }

    @Override
    public BuyerInfo realmGet$buyerInfo() {
        return buyerInfo;
    }

    @Override
    public Card realmGet$card() {
        return card;
    }

    @Override
    public Wallet realmGet$digitalWallet() {
        return digitalWallet;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public double realmGet$installmentValue() {
        return installmentValue;
    }

    @Override
    public Integer realmGet$installmentsAmount() {
        return installmentsAmount;
    }

    @Override
    public Long realmGet$oneClickId() {
        return oneClickId;
    }

    @Override
    public String realmGet$pixQrCodeBase64() {
        return pixQrCodeBase64;
    }

    @Override
    public String realmGet$pixQrCodePlain() {
        return pixQrCodePlain;
    }

    @Override
    public double realmGet$transactionValue() {
        return transactionValue;
    }

    @Override
    public Transfer realmGet$transfer() {
        return transfer;
    }

    @Override
    public String realmGet$transferChosenMethod() {
        return transferChosenMethod;
    }

    @Override
    public Integer realmGet$transferLimitHours() {
        return transferLimitHours;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    /**
     * Setters store values without validation and accept null for every reference and boxed field.
     */
    @Override
    public void realmSet$beneficiaryAccount(String beneficiaryAccount) {
        this.beneficiaryAccount = beneficiaryAccount;
    }

    @Override
    public void realmSet$beneficiaryBranch(String beneficiaryBranch) {
        this.beneficiaryBranch = beneficiaryBranch;
    }

    @Override
    public void realmSet$beneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    @Override
    public void realmSet$brand(String brand) {
        this.brand = brand;
    }

    @Override
    public void realmSet$buyerInfo(BuyerInfo buyerInfo) {
        this.buyerInfo = buyerInfo;
    }

    @Override
    public void realmSet$card(Card card) {
        this.card = card;
    }

    @Override
    public void realmSet$digitalWallet(Wallet digitalWallet) {
        this.digitalWallet = digitalWallet;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$installmentValue(double installmentValue) {
        this.installmentValue = installmentValue;
    }

    @Override
    public void realmSet$installmentsAmount(Integer installmentsAmount) {
        this.installmentsAmount = installmentsAmount;
    }

    @Override
    public void realmSet$oneClickId(Long oneClickId) {
        this.oneClickId = oneClickId;
    }

    @Override
    public void realmSet$pixQrCodeBase64(String pixQrCodeBase64) {
        this.pixQrCodeBase64 = pixQrCodeBase64;
    }

    @Override
    public void realmSet$pixQrCodePlain(String pixQrCodePlain) {
        this.pixQrCodePlain = pixQrCodePlain;
    }

    @Override
    public void realmSet$transactionValue(double transactionValue) {
        this.transactionValue = transactionValue;
    }

    @Override
    public void realmSet$transfer(Transfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public void realmSet$transferChosenMethod(String transferChosenMethod) {
        this.transferChosenMethod = transferChosenMethod;
    }

    @Override
    public void realmSet$transferLimitHours(Integer transferLimitHours) {
        this.transferLimitHours = transferLimitHours;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
