/*
 * A passenger is both a Realm row and a Parcelable that is passed between screens. The name,
 * documents, birth date, insurance, buyer email and last use are stored. The @Ignore fields (id,
 * seats, direction and route insurance) live only in memory and in parcels. The seat constructors
 * make an unnamed passenger tied to a seat, and the copy constructor carries every field over.
 */
package com.fenrelix.android.payment.passenger;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmModel;
import io.realm.annotations.Ignore;

import org.joda.time.LocalDate;

import java.util.Date;

/**
 * A passenger the buyer has travelled with, kept to fill later purchases. The seat fields are only
 * used while paying and are not stored.
 */
public class Passenger implements RealmModel, Parcelable {

    /**
     * These bounds on a document's length are published for callers that validate it.
     */
    public static final int MINIMUM_DOCUMENT_LENGTH = 5;
    public static final int MAXIMUM_DOCUMENT_LENGTH = 15;

    private String name;
    private String document;
    private String cpf;
    private Date birthDate;
    private boolean hasInsurance;
    private String buyerEmail;
    /**
     * Set when the passenger is saved, so the repository can list passengers newest first by this
     * field.
     */
    private Date lastSelected;

    @Ignore
    private long id;
    @Ignore
    private String seatNumber;
    /**
     * This is the second leg's seat of a connection, and null for a direct trip.
     */
    @Ignore
    private String seatNumber2;
    @Ignore
    private boolean seatGo;
    @Ignore
    private boolean routeHasInsurance;

    public Passenger() {
    }

    /**
     * This constructor leaves the buyer email, last use and all seat fields unset.
     */
    public Passenger(String name, String document, String cpf, Date birthDate, boolean hasInsurance) {
        this.name = name;
        this.document = document;
        this.cpf = cpf;
        this.birthDate = birthDate;
        this.hasInsurance = hasInsurance;
    }

    /**
     * The empty passenger of a reserved seat.
     */
    public Passenger(long id, String seatNumber, boolean seatGo, boolean routeHasInsurance) {
        // The name stays null, and the seat adapter shows a null name as a prompt to fill.
        this.id = id;
        this.seatNumber = seatNumber;
        this.seatGo = seatGo;
        this.routeHasInsurance = routeHasInsurance;
    }

    /**
     * The empty passenger of a connection, with the seat of each leg.
     */
    public Passenger(long id, String seatNumber, String seatNumber2, boolean seatGo, boolean routeHasInsurance) {
        this(id, seatNumber, seatGo, routeHasInsurance);
        this.seatNumber2 = seatNumber2;
    }

    public Passenger(Passenger passenger) {
        // The Date objects are shared with the source, not cloned.
        this(passenger.name, passenger.document, passenger.cpf, passenger.birthDate, passenger.hasInsurance);
        buyerEmail = passenger.buyerEmail;
        lastSelected = passenger.lastSelected;
        id = passenger.id;
        seatNumber = passenger.seatNumber;
        seatNumber2 = passenger.seatNumber2;
        seatGo = passenger.seatGo;
        routeHasInsurance = passenger.routeHasInsurance;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, or later values shift
     * into the wrong fields.
     */
    protected Passenger(Parcel in) {
        name = in.readString();
        document = in.readString();
        cpf = in.readString();
        // readSerializable gives null back for a Date that was written as null.
        birthDate = (Date) in.readSerializable();
        hasInsurance = in.readInt() != 0;
        buyerEmail = in.readString();
        lastSelected = (Date) in.readSerializable();
        id = in.readLong();
        seatNumber = in.readString();
        seatNumber2 = in.readString();
        seatGo = in.readInt() != 0;
        routeHasInsurance = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(document);
        dest.writeString(cpf);
        dest.writeSerializable(birthDate);
        // Booleans are written as 1 or 0 and read back as `!= 0`.
        dest.writeInt(hasInsurance ? 1 : 0);
        dest.writeString(buyerEmail);
        dest.writeSerializable(lastSelected);
        dest.writeLong(id);
        dest.writeString(seatNumber);
        dest.writeString(seatNumber2);
        dest.writeInt(seatGo ? 1 : 0);
        dest.writeInt(routeHasInsurance ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Passenger> CREATOR = new Creator<Passenger>() {
        @Override
        public Passenger createFromParcel(Parcel in) {
            return new Passenger(in);
        }

        @Override
        public Passenger[] newArray(int size) {
            return new Passenger[size];
        }
    };

    /**
     * The birth date as typed, e.g. "05031990"; null when there is none.
     */
    public String birthDateToString() {
        // Joda takes the day in the device's default time zone.
        return birthDate == null ? null : new LocalDate(birthDate).toString("ddMMyyyy");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    /**
     * Named getHasInsurance so Kotlin reads it as passenger.hasInsurance.
     */
    public boolean getHasInsurance() {
        return hasInsurance;
    }

    public void setHasInsurance(boolean hasInsurance) {
        this.hasInsurance = hasInsurance;
    }

    public String getBuyerEmail() {
        return buyerEmail;
    }

    public void setBuyerEmail(String buyerEmail) {
        this.buyerEmail = buyerEmail;
    }

    /**
     * There is no getter for lastSelected; the repository sorts on the field by name.
     */
    public void setLastSelected(Date lastSelected) {
        this.lastSelected = lastSelected;
    }

    public long getId() {
        return id;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public String getSeatNumber2() {
        return seatNumber2;
    }

    public boolean isSeatGo() {
        return seatGo;
    }

    public boolean getRouteHasInsurance() {
        return routeHasInsurance;
    }

    public void setRouteHasInsurance(boolean routeHasInsurance) {
        this.routeHasInsurance = routeHasInsurance;
    }
}
