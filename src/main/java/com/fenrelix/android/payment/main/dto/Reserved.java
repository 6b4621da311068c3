/*
 * Holds the data of a reserved seat: passenger, seat, dates as strings, stations as long ids,
 * company, ticket, bpe link and number, bar codes and notices. It carries this data through Realm
 * and Parcels. The plain getters and setters only delegate to the realmGet$/realmSet$ pairs, and
 * those pairs read and write the fields. A few getters derive values: the departure as a
 * LocalDateTime, the travel type as an enum, whether the status is CANCELLED, and the top e-mail
 * notice chosen by order.
 */
package com.fenrelix.android.payment.main.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrelix.android.shared.OperationStatus;
import com.fenrelix.android.shared.model.BarCode;
import com.fenrelix.android.shared.model.Disclaimer;
import com.fenrelix.android.shared.utils.DateUtils;
import com.fenrelix.android.ticket.travel.bus.SeatTravelType;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.ReservedRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import org.joda.time.LocalDateTime;

/**
 * One reserved seat of one leg. Like Operation, every read and write goes through the
 * realmGet$/realmSet$ accessors so that a Realm proxy subclass can take them over.
 */
public class Reserved implements RealmModel, Parcelable, ReservedRealmProxyInterface {

    /**
     * A boxed Long, so an unset id stays null; the Parcel code moves it with writeValue/readValue
     * to keep that null.
     */
    private Long id;
    private String passengerName;
    private String document;
    /**
     * Dates are kept as strings; only departureDate has a converted reader,
     * getLocalDateTimeOfDepartureDate.
     */
    private String departureDate;
    private String arrivalDate;
    private String date;
    private String seatNumber;
    /**
     * origin and destination are primitive longs, so an unset one reads 0 rather than null.
     */
    private long origin;
    private long destination;
    private String companyKey;
    private String group;
    private String service;
    private String ticketNumber;
    private String locator;
    /**
     * commission and price are boxed Doubles that may be null; like id, they cross the Parcel by
     * writeValue.
     */
    private Double commission;
    private Double price;
    /**
     * Holds a SeatTravelType constant name, which getSeatTravelTypeConverted turns back into the
     * enum.
     */
    private String seatTravelType;
    private String bpeLink;
    /**
     * easyBoarding and purchaseInsurance are primitive booleans, false until set, and cross the
     * Parcel as single bytes.
     */
    private boolean easyBoarding;
    /**
     * Both lists are created empty in the no-argument constructor, so on a new instance they start
     * non-null.
     */
    private RealmList<BarCode> barCodes;
    private RealmList<Disclaimer> disclaimers;
    private boolean purchaseInsurance;
    private String cpf;
    private String birthdate;
    /**
     * The status name kept as plain text; isCancelled compares it as a string instead of
     * converting it to an enum.
     */
    private String status;
    private String line;
    private String companyName;
    private String platform;
    private String seatType;
    private String bpeNumber;

    public Reserved() {
        // On a Realm proxy subclass, the object context must be injected before the realmSet$
        // calls below, which the proxy overrides.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Starting the lists empty lets the Parcel constructor read items straight into them with
        // readList, which appends to an existing list.
        realmSet$barCodes(new RealmList<>());
        realmSet$disclaimers(new RealmList<>());
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected Reserved(Parcel in) {
        // Runs the no-argument constructor first, so the proxy context is set and both lists exist
        // before readList fills them.
        this();
        // readValue pairs with writeValue, which tags the value's type, so a null id written there
        // comes back as null.
        realmSet$id((Long) in.readValue(Long.class.getClassLoader()));
        realmSet$passengerName(in.readString());
        realmSet$document(in.readString());
        realmSet$departureDate(in.readString());
        realmSet$arrivalDate(in.readString());
        realmSet$date(in.readString());
        realmSet$seatNumber(in.readString());
        // origin and destination go as raw longs, matching writeLong below, since they cannot be
        // null.
        realmSet$origin(in.readLong());
        realmSet$destination(in.readLong());
        realmSet$companyKey(in.readString());
        realmSet$group(in.readString());
        realmSet$service(in.readString());
        realmSet$ticketNumber(in.readString());
        realmSet$locator(in.readString());
        realmSet$commission((Double) in.readValue(Double.class.getClassLoader()));
        realmSet$price((Double) in.readValue(Double.class.getClassLoader()));
        realmSet$seatTravelType(in.readString());
        realmSet$bpeLink(in.readString());
        // Booleans travel as one byte, 1 for true and 0 for false; any non-zero byte reads as
        // true.
        realmSet$easyBoarding(in.readByte() != 0);
        // Items are appended to the lists made by this(); bar codes must come before disclaimers,
        // matching the order of writeList.
        in.readList(realmGet$barCodes(), BarCode.class.getClassLoader());
        in.readList(realmGet$disclaimers(), Disclaimer.class.getClassLoader());
        realmSet$purchaseInsurance(in.readByte() != 0);
        realmSet$cpf(in.readString());
        realmSet$birthdate(in.readString());
        realmSet$status(in.readString());
        realmSet$line(in.readString());
        realmSet$companyName(in.readString());
        realmSet$platform(in.readString());
        realmSet$seatType(in.readString());
        realmSet$bpeNumber(in.readString());
    }

    /**
     * Writes each field in exactly the order the Parcel constructor reads them. Adding, removing
     * or moving a field on only one side shifts every later read; for example, dropping date here
     * would make the reader put seatNumber's string into date.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(realmGet$id());
        dest.writeString(realmGet$passengerName());
        dest.writeString(realmGet$document());
        dest.writeString(realmGet$departureDate());
        dest.writeString(realmGet$arrivalDate());
        dest.writeString(realmGet$date());
        dest.writeString(realmGet$seatNumber());
        dest.writeLong(realmGet$origin());
        dest.writeLong(realmGet$destination());
        dest.writeString(realmGet$companyKey());
        dest.writeString(realmGet$group());
        dest.writeString(realmGet$service());
        dest.writeString(realmGet$ticketNumber());
        dest.writeString(realmGet$locator());
        dest.writeValue(realmGet$commission());
        dest.writeValue(realmGet$price());
        dest.writeString(realmGet$seatTravelType());
        dest.writeString(realmGet$bpeLink());
        dest.writeByte((byte) (realmGet$easyBoarding() ? 1 : 0));
        // writeList writes the size and then each element through writeValue, so every BarCode and
        // Disclaimer has to be a type writeValue accepts, or writing throws.
        dest.writeList(realmGet$barCodes());
        dest.writeList(realmGet$disclaimers());
        // purchaseInsurance sits after the two lists in both methods, not next to easyBoarding;
        // keeping that position matters more than grouping the booleans together.
        dest.writeByte((byte) (realmGet$purchaseInsurance() ? 1 : 0));
        dest.writeString(realmGet$cpf());
        dest.writeString(realmGet$birthdate());
        dest.writeString(realmGet$status());
        dest.writeString(realmGet$line());
        dest.writeString(realmGet$companyName());
        dest.writeString(realmGet$platform());
        dest.writeString(realmGet$seatType());
        dest.writeString(realmGet$bpeNumber());
    }

    /**
     * Returns 0 because no field is a file descriptor, the only flag describeContents reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild a Reserved, including inside
     * lists and parcelables that hold one.
     */
    public static final Creator<Reserved> CREATOR = new Creator<Reserved>() {
        @Override
        public Reserved createFromParcel(Parcel in) {
            return new Reserved(in);
        }

        @Override
        public Reserved[] newArray(int size) {
            return new Reserved[size];
        }
    };

    public String getPassengerName() {
        return realmGet$passengerName();
    }

    public String getDocument() {
        return realmGet$document();
    }

    public String getDepartureDate() {
        return realmGet$departureDate();
    }

    public void setDepartureDate(String departureDate) {
        realmSet$departureDate(departureDate);
    }

    public String getArrivalDate() {
        return realmGet$arrivalDate();
    }

    public void setArrivalDate(String arrivalDate) {
        realmSet$arrivalDate(arrivalDate);
    }

    /**
     * The stored departureDate string is passed on as it is, with no null check here.
     */
    public LocalDateTime getLocalDateTimeOfDepartureDate() {
        return DateUtils.convertToLocalDateTime(realmGet$departureDate());
    }

    public String getSeatNumber() {
        return realmGet$seatNumber();
    }

    public void setSeatNumber(String seatNumber) {
        realmSet$seatNumber(seatNumber);
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public void setPassengerName(String passengerName) {
        realmSet$passengerName(passengerName);
    }

    public void setDocument(String document) {
        realmSet$document(document);
    }

    public void setCpf(String cpf) {
        realmSet$cpf(cpf);
    }

    public void setBirthdate(String birthdate) {
        realmSet$birthdate(birthdate);
    }

    public void setPurchaseInsurance(boolean purchaseInsurance) {
        realmSet$purchaseInsurance(purchaseInsurance);
    }

    public long getOrigin() {
        return realmGet$origin();
    }

    public void setOrigin(long origin) {
        realmSet$origin(origin);
    }

    public long getDestination() {
        return realmGet$destination();
    }

    public void setDestination(long destination) {
        realmSet$destination(destination);
    }

    public String getCompanyKey() {
        return realmGet$companyKey();
    }

    public void setCompanyKey(String companyKey) {
        realmSet$companyKey(companyKey);
    }

    /**
     * The notice for the top of the voucher e-mail with the lowest order, or null.
     */
    public Disclaimer getPriorityEmailTopDisclaimer() {
        Disclaimer priority = null;
        // The null check covers a list set to null through realmSet$disclaimers; a new instance
        // starts with an empty list, for which the method returns null.
        if (realmGet$disclaimers() != null) {
            for (Disclaimer disclaimer : realmGet$disclaimers()) {
                // A disclaimer qualifies only if its position is EMAIL_TOP and getEmailEnabled is
                // exactly Boolean.TRUE, so a null flag excludes it. The first qualifying
                // disclaimer is always taken. A later one replaces it only when it has an order
                // and the current pick has none or a larger one. For example, orders null, 5, 3
                // pick null first, then 5 (the current pick has no order), then 3. Equal orders
                // keep the earlier item, and an item with a null order never replaces one already
                // picked.
                if ("EMAIL_TOP".equals(disclaimer.getPosition()) && Boolean.TRUE.equals(disclaimer.getEmailEnabled())
                        && (priority == null || disclaimer.getOrder() != null && (priority.getOrder() == null || disclaimer.getOrder() < priority.getOrder()))) {
                    priority = disclaimer;
                }
            }
        }
        return priority;
    }

    public Long getId() {
        return realmGet$id();
    }

    public String getLocator() {
        return realmGet$locator();
    }

    public String getTicketNumber() {
        return realmGet$ticketNumber();
    }

    public boolean isPurchaseInsurance() {
        return realmGet$purchaseInsurance();
    }

    public String getSeatTravelType() {
        return realmGet$seatTravelType();
    }

    public void setSeatTravelType(String seatTravelType) {
        realmSet$seatTravelType(seatTravelType);
    }

    /**
     * Null when no travel type is stored.
     */
    public SeatTravelType getSeatTravelTypeConverted() {
        // SeatTravelType.valueOf throws IllegalArgumentException when the stored string names no
        // constant, so only a null value is handled without an exception.
        return realmGet$seatTravelType() == null ? null : SeatTravelType.valueOf(realmGet$seatTravelType());
    }

    public Double getCommission() {
        return realmGet$commission();
    }

    public String getBpeLink() {
        return realmGet$bpeLink();
    }

    public boolean isEasyBoarding() {
        return realmGet$easyBoarding();
    }

    public RealmList<BarCode> getBarCodes() {
        return realmGet$barCodes();
    }

    public String getStatus() {
        return realmGet$status();
    }

    public boolean isCancelled() {
        // Calling equals on the constant's name rather than on the status means a null status does
        // not throw; it simply returns false.
        return OperationStatus.CANCELLED.name().equals(realmGet$status());
    }

    /**
     * Here each pair reads or writes its field directly, so an unmanaged instance behaves like a
     * plain object; none of the code above touches a field except through these methods.
     */
    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(Long value) {
        id = value;
    }

    @Override
    public String realmGet$passengerName() {
        return passengerName;
    }

    @Override
    public void realmSet$passengerName(String value) {
        passengerName = value;
    }

    @Override
    public String realmGet$document() {
        return document;
    }

    @Override
    public void realmSet$document(String value) {
        document = value;
    }

    @Override
    public String realmGet$departureDate() {
        return departureDate;
    }

    @Override
    public void realmSet$departureDate(String value) {
        departureDate = value;
    }

    @Override
    public String realmGet$arrivalDate() {
        return arrivalDate;
    }

    @Override
    public void realmSet$arrivalDate(String value) {
        arrivalDate = value;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public void realmSet$date(String value) {
        date = value;
    }

    @Override
    public String realmGet$seatNumber() {
        return seatNumber;
    }

    @Override
    public void realmSet$seatNumber(String value) {
        seatNumber = value;
    }

    @Override
    public long realmGet$origin() {
        return origin;
    }

    @Override
    public void realmSet$origin(long value) {
        origin = value;
    }

    @Override
    public long realmGet$destination() {
        return destination;
    }

    @Override
    public void realmSet$destination(long value) {
        destination = value;
    }

    @Override
    public String realmGet$companyKey() {
        return companyKey;
    }

    @Override
    public void realmSet$companyKey(String value) {
        companyKey = value;
    }

    @Override
    public String realmGet$group() {
        return group;
    }

    @Override
    public void realmSet$group(String value) {
        group = value;
    }

    @Override
    public String realmGet$service() {
        return service;
    }

    @Override
    public void realmSet$service(String value) {
        service = value;
    }

    @Override
    public String realmGet$ticketNumber() {
        return ticketNumber;
    }

    @Override
    public void realmSet$ticketNumber(String value) {
        ticketNumber = value;
    }

    @Override
    public String realmGet$locator() {
        return locator;
    }

    @Override
    public void realmSet$locator(String value) {
        locator = value;
    }

    @Override
    public Double realmGet$commission() {
        return commission;
    }

    @Override
    public void realmSet$commission(Double value) {
        commission = value;
    }

    @Override
    public Double realmGet$price() {
        return price;
    }

    @Override
    public void realmSet$price(Double value) {
        price = value;
    }

    @Override
    public String realmGet$seatTravelType() {
        return seatTravelType;
    }

    @Override
    public void realmSet$seatTravelType(String value) {
        seatTravelType = value;
    }

    @Override
    public String realmGet$bpeLink() {
        return bpeLink;
    }

    @Override
    public void realmSet$bpeLink(String value) {
        bpeLink = value;
    }

    @Override
    public boolean realmGet$easyBoarding() {
        return easyBoarding;
    }

    @Override
    public void realmSet$easyBoarding(boolean value) {
        easyBoarding = value;
    }

    @Override
    public RealmList<BarCode> realmGet$barCodes() {
        return barCodes;
    }

    @Override
    public void realmSet$barCodes(RealmList<BarCode> value) {
        barCodes = value;
    }

    @Override
    public RealmList<Disclaimer> realmGet$disclaimers() {
        return disclaimers;
    }

    @Override
    public void realmSet$disclaimers(RealmList<Disclaimer> value) {
        disclaimers = value;
    }

    @Override
    public boolean realmGet$purchaseInsurance() {
        return purchaseInsurance;
    }

    @Override
    public void realmSet$purchaseInsurance(boolean value) {
        purchaseInsurance = value;
    }

    @Override
    public String realmGet$cpf() {
        return cpf;
    }

    @Override
    public void realmSet$cpf(String value) {
        cpf = value;
    }

    @Override
    public String realmGet$birthdate() {
        return birthdate;
    }

    @Override
    public void realmSet$birthdate(String value) {
        birthdate = value;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$status(String value) {
        status = value;
    }

    @Override
    public String realmGet$line() {
        return line;
    }

    @Override
    public void realmSet$line(String value) {
        line = value;
    }

    @Override
    public String realmGet$companyName() {
        return companyName;
    }

    @Override
    public void realmSet$companyName(String value) {
        companyName = value;
    }

    @Override
    public String realmGet$platform() {
        return platform;
    }

    @Override
    public void realmSet$platform(String value) {
        platform = value;
    }

    @Override
    public String realmGet$seatType() {
        return seatType;
    }

    @Override
    public void realmSet$seatType(String value) {
        seatType = value;
    }

    @Override
    public String realmGet$bpeNumber() {
        return bpeNumber;
    }

    @Override
    public void realmSet$bpeNumber(String value) {
        bpeNumber = value;
    }
}
