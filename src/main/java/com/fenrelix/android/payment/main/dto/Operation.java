/*
 * Models one ticket purchase that can be stored in Realm and passed between Android components as
 * a Parcel. It holds the origin and final-destination ids, an outbound ("go") and a return
 * ("back") list of Reserved seats, a status string and several monetary values. Every getter,
 * setter and derived query reads and writes through the realmGet$/realmSet$ accessors, so a Realm
 * proxy subclass can take over field access. The derived queries (dates, stopovers, connections,
 * cancellation eligibility) scan a seat list and match each seat's origin or destination against
 * the operation's origin or final destination. The Parcel constructor reads fields back in exactly
 * the order writeToParcel writes them.
 */
package com.fenrelix.android.payment.main.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.fenrelix.android.shared.CrashHelper;
import com.fenrelix.android.shared.OperationStatus;
import com.fenrelix.android.shared.utils.DateUtils;
import com.fenrelix.android.ticket.travel.bus.SeatTravelType;

import io.realm.OperationRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;

import java.util.List;
import java.util.Objects;

import org.joda.time.LocalDateTime;

/**
 * Implements RealmModel rather than extending RealmObject, so it carries the proxy accessor
 * interface itself and routes all state through those accessors.
 */
public class Operation implements RealmModel, Parcelable, OperationRealmProxyInterface {

    /**
     * Nullable id; Parcel round-trips it with writeValue/readValue, so null survives
     * serialization.
     */
    private Long operationId;

    private String email;

    /**
     * Place id compared with Reserved.getOrigin and getDestination to find where the outbound leg
     * starts and the return leg ends.
     */
    private Long origin;

    /**
     * Place id where the outbound leg ends and the return leg starts; the "back" queries match
     * seats against it.
     */
    private Long finalDestination;

    /**
     * Outbound seats, created empty by both constructors so that methods without null checks
     * (isSingleReservedGo, isAllReserveGoCanceled) can iterate it directly.
     */
    private RealmList<Reserved> reservedSeatsGo;

    /**
     * Return seats; an empty list means a one-way trip, as isReservedSeatsBack reports.
     */
    private RealmList<Reserved> reservedSeatsBack;

    /**
     * Holds an OperationStatus constant's name; the is* status methods compare it by string
     * equality, so an unknown or null value matches none of them.
     */
    private String status;

    private double totalValue;

    private double ticketValue;

    private double rateValue;

    private double confirmedValue;

    private double interestValue;

    private double interestPercentage;

    private double insurance;

    private String purchaseDate;

    private String easyBoardLink;

    /**
     * The proxy check must come first, so that a managed subclass has its Realm context before the
     * list setters below run.
     */
    public Operation() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$reservedSeatsGo(new RealmList<>());
        realmSet$reservedSeatsBack(new RealmList<>());
    }

    /**
     * Rebuilds an instance from writeToParcel's output; every read here must stay in the same
     * order and use the same type as the matching write, or later fields get misaligned values.
     */
    protected Operation(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$reservedSeatsGo(new RealmList<>());
        realmSet$reservedSeatsBack(new RealmList<>());
        // readValue pairs with writeValue, which also encodes null, so an absent id comes back as
        // null rather than 0.
        realmSet$operationId((Long) in.readValue(Long.class.getClassLoader()));
        realmSet$email(in.readString());
        long origin = in.readLong();
        // Maps the -1 written for a null origin back to null; because of this, a stored origin of
        // -1 also reads back as null.
        realmSet$origin(origin != -1 ? origin : null);
        long finalDestination = in.readLong();
        realmSet$finalDestination(finalDestination != -1 ? finalDestination : null);
        realmSet$reservedSeatsGo(new RealmList<>());
        // readList appends into the list just created, so the seats arrive in their written order.
        in.readList(realmGet$reservedSeatsGo(), Reserved.class.getClassLoader());
        realmSet$reservedSeatsBack(new RealmList<>());
        in.readList(realmGet$reservedSeatsBack(), Reserved.class.getClassLoader());
        realmSet$status(in.readString());
        realmSet$easyBoardLink(in.readString());
        realmSet$totalValue(in.readDouble());
        realmSet$ticketValue(in.readDouble());
        realmSet$rateValue(in.readDouble());
        realmSet$confirmedValue(in.readDouble());
        realmSet$interestValue(in.readDouble());
        realmSet$interestPercentage(in.readDouble());
        realmSet$insurance(in.readDouble());
        realmSet$purchaseDate(in.readString());
    }

    public Long getOperationId() {
        return realmGet$operationId();
    }

    public void setOperationId(Long operationId) {
        realmSet$operationId(operationId);
    }

    public String getEmail() {
        return realmGet$email();
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    public String getEasyBoardLink() {
        return realmGet$easyBoardLink();
    }

    public void setEasyBoardLink(String easyBoardLink) {
        realmSet$easyBoardLink(easyBoardLink);
    }

    public Long getOrigin() {
        return realmGet$origin();
    }

    public void setOrigin(Long origin) {
        realmSet$origin(origin);
    }

    public Long getFinalDestination() {
        return realmGet$finalDestination();
    }

    public void setFinalDestination(Long finalDestination) {
        realmSet$finalDestination(finalDestination);
    }

    public List<Reserved> getReservedSeatsGo() {
        return realmGet$reservedSeatsGo();
    }

    /**
     * Replaces the stored list with a fresh RealmList and copies the caller's elements in, so
     * later changes to the caller's list do not show here; passing null leaves an empty list, not
     * null.
     */
    public void setReservedSeatsGo(List<Reserved> reservedSeatsGo) {
        realmSet$reservedSeatsGo(new RealmList<>());
        if (reservedSeatsGo != null) {
            realmGet$reservedSeatsGo().addAll(reservedSeatsGo);
        }
    }

    public List<Reserved> getReservedSeatsBack() {
        return realmGet$reservedSeatsBack();
    }

    /**
     * Same copy-into-new-list behaviour as the outbound setter; null yields an empty return list.
     */
    public void setReservedSeatsBack(List<Reserved> reservedSeatsBack) {
        realmSet$reservedSeatsBack(new RealmList<>());
        if (reservedSeatsBack != null) {
            realmGet$reservedSeatsBack().addAll(reservedSeatsBack);
        }
    }

    public String getStatus() {
        return realmGet$status();
    }

    public void setStatus(String status) {
        realmSet$status(status);
    }

    public double getTotalValue() {
        return realmGet$totalValue();
    }

    public void setTotalValue(double totalValue) {
        realmSet$totalValue(totalValue);
    }

    public double getTicketValue() {
        return realmGet$ticketValue();
    }

    public void setTicketValue(double ticketValue) {
        realmSet$ticketValue(ticketValue);
    }

    public double getRateValue() {
        return realmGet$rateValue();
    }

    public void setRateValue(double rateValue) {
        realmSet$rateValue(rateValue);
    }

    public double getConfirmedValue() {
        return realmGet$confirmedValue();
    }

    public void setConfirmedValue(double confirmedValue) {
        realmSet$confirmedValue(confirmedValue);
    }

    public double getInterestValue() {
        return realmGet$interestValue();
    }

    public void setInterestValue(double interestValue) {
        realmSet$interestValue(interestValue);
    }

    public String getPurchaseDate() {
        return realmGet$purchaseDate();
    }

    public double getInterestPercentage() {
        return realmGet$interestPercentage();
    }

    /**
     * Checks the absolute interest amount, not interestPercentage, and needs an exact 0; any
     * nonzero value, however small, counts as interest charged.
     */
    public boolean isFreeOfInterest() {
        return realmGet$interestValue() == 0;
    }

    public void setInterestPercentage(double interestPercentage) {
        realmSet$interestPercentage(interestPercentage);
    }

    public double getInsurance() {
        return realmGet$insurance();
    }

    public void setInsurance(double insurance) {
        realmSet$insurance(insurance);
    }

    /**
     * Only a strictly positive amount counts as insurance; 0 or a negative value returns false.
     */
    public boolean hasInsurance() {
        return realmGet$insurance() > 0;
    }

    public void setPurchaseDate(String purchaseDate) {
        realmSet$purchaseDate(purchaseDate);
    }

    /**
     * Takes the first outbound seat whose origin equals the operation's origin and which has a
     * departure date. Example: seats A→B and B→C with origin A give the A→B departure, skipping
     * the connecting seat. Returns null when origin is unset or no seat matches.
     */
    public String getDepartureDateGo() {
        if (realmGet$origin() == null || realmGet$reservedSeatsGo() == null) {
            return null;
        }
        return Stream.of(realmGet$reservedSeatsGo())
                .filter(reserved -> realmGet$origin().equals(reserved.getOrigin()))
                .map(Reserved::getDepartureDate)
                .withoutNulls()
                .findFirst()
                .orElse(null);
    }

    /**
     * Mirrors the departure lookup at the other end: the first outbound seat arriving at the final
     * destination supplies the arrival date, e.g. B→C for final destination C.
     */
    public String getArrivalDateGo() {
        if (realmGet$finalDestination() == null || realmGet$reservedSeatsGo() == null) {
            return null;
        }
        return Stream.of(realmGet$reservedSeatsGo())
                .filter(reserved -> realmGet$finalDestination().equals(reserved.getDestination()))
                .map(Reserved::getArrivalDate)
                .withoutNulls()
                .findFirst()
                .orElse(null);
    }

    /**
     * The return leg starts at the final destination, so the match is on a seat's origin equal to
     * finalDestination.
     */
    public String getDepartureDateBack() {
        if (realmGet$finalDestination() == null || realmGet$reservedSeatsBack() == null) {
            return null;
        }
        return Stream.of(realmGet$reservedSeatsBack())
                .filter(reserved -> realmGet$finalDestination().equals(reserved.getOrigin()))
                .map(Reserved::getDepartureDate)
                .withoutNulls()
                .findFirst()
                .orElse(null);
    }

    /**
     * The return leg ends where the outbound leg began, so the match is on a seat's destination
     * equal to origin.
     */
    public String getArrivalDateBack() {
        if (realmGet$origin() == null || realmGet$reservedSeatsBack() == null) {
            return null;
        }
        return Stream.of(realmGet$reservedSeatsBack())
                .filter(reserved -> realmGet$origin().equals(reserved.getDestination()))
                .map(Reserved::getArrivalDate)
                .withoutNulls()
                .findFirst()
                .orElse(null);
    }

    /**
     * Uses only the first outbound seat's company key; a null or empty list gives null, and keys
     * on later seats are ignored.
     */
    public String getCompanyKeyGo() {
        return Optional.ofNullable(realmGet$reservedSeatsGo())
                .map(list -> !list.isEmpty() ? list.get(0).getCompanyKey() : null)
                .orElse(null);
    }

    public String getCompanyKeyBack() {
        return Optional.ofNullable(realmGet$reservedSeatsBack())
                .map(list -> !list.isEmpty() ? list.get(0).getCompanyKey() : null)
                .orElse(null);
    }

    /**
     * An empty list reports false rather than vacuously true. Only the first seat's status is
     * checked for null before every seat is compared with CANCELLED, the seat-level status name,
     * which differs from the CANCEL name used for the whole operation.
     */
    public boolean isAllReserveGoCanceled() {
        if (realmGet$reservedSeatsGo().isEmpty()) {
            return false;
        }
        if (realmGet$reservedSeatsGo().get(0).getStatus() == null) {
            return false;
        }
        return Stream.of(realmGet$reservedSeatsGo()).allMatch(reserved -> reserved.getStatus().equals(OperationStatus.CANCELLED.name()));
    }

    public boolean isAllReserveBackCanceled() {
        if (realmGet$reservedSeatsBack().isEmpty()) {
            return false;
        }
        if (realmGet$reservedSeatsBack().get(0).getStatus() == null) {
            return false;
        }
        return Stream.of(realmGet$reservedSeatsBack()).allMatch(reserved -> reserved.getStatus().equals(OperationStatus.CANCELLED.name()));
    }

    /**
     * Seats still CONFIRMED are the ones a cancellation can act on; the result is a new list, so
     * removing from it leaves the stored seats unchanged.
     */
    public List<Reserved> reservesGoForCancellation() {
        return Stream.of(realmGet$reservedSeatsGo())
                .filter(reserved -> reserved.getStatus().equals(OperationStatus.CONFIRMED.name()))
                .toList();
    }

    public List<Reserved> reservesBackForCancellation() {
        return Stream.of(realmGet$reservedSeatsBack())
                .filter(reserved -> reserved.getStatus().equals(OperationStatus.CONFIRMED.name()))
                .toList();
    }

    public boolean isReservedSeatsBack() {
        return !realmGet$reservedSeatsBack().isEmpty();
    }

    public boolean isMoreThanOneReservedSeatBack() {
        return realmGet$reservedSeatsBack().size() > 1;
    }

    /**
     * Counts distinct passenger documents among CONFIRMED outbound seats. Example: two confirmed
     * seats with the same document give 1, so true; two different documents give 2, so false; no
     * confirmed seats give 0, so false.
     */
    public boolean isSingleReservedGo() {
        long size = Stream.of(realmGet$reservedSeatsGo())
                .filter(reserved -> reserved.getStatus().equals(OperationStatus.CONFIRMED.name()))
                .map(Reserved::getDocument)
                .distinct()
                .toList()
                .size();
        return size == 1;
    }

    public boolean isSingleReservedBack() {
        long size = Stream.of(realmGet$reservedSeatsBack())
                .filter(reserved -> reserved.getStatus().equals(OperationStatus.CONFIRMED.name()))
                .map(Reserved::getDocument)
                .distinct().toList().size();
        return size == 1;
    }

    /**
     * An empty or null list is never direct. A seat with no travel type counts as direct, so
     * legacy seats without the field still qualify.
     */
    public boolean isGoRouteDirect() {
        return realmGet$reservedSeatsGo() != null && !realmGet$reservedSeatsGo().isEmpty() && isRouteDirect(realmGet$reservedSeatsGo());
    }

    public boolean isBackRouteDirect() {
        return realmGet$reservedSeatsBack() != null && !realmGet$reservedSeatsBack().isEmpty() && isRouteDirect(realmGet$reservedSeatsBack());
    }

    /**
     * Seats with no travel type also pass the stopover test, so a list whose types are all null
     * reports both direct and stopover.
     */
    public boolean isBackRouteStopover() {
        return realmGet$reservedSeatsBack() != null && !realmGet$reservedSeatsBack().isEmpty() && isRouteStopover(realmGet$reservedSeatsBack());
    }

    private boolean isRouteDirect(List<Reserved> reservedSeats) {
        return Stream.of(reservedSeats).allMatch(reserved -> reserved.getSeatTravelType() == null || SeatTravelType.DIRECT.name().equals(reserved.getSeatTravelType()));
    }

    private boolean isRouteStopover(List<Reserved> reservedSeats) {
        return Stream.of(reservedSeats).allMatch(reserved -> reserved.getSeatTravelType() == null || SeatTravelType.STOPOVER.name().equals(reserved.getSeatTravelType()));
    }

    /**
     * A null list returns 0 here; an empty one reaches getNumberOfStopover, which also returns 0.
     */
    public int getNumberOfStopoverGo() {
        if (realmGet$reservedSeatsGo() != null) {
            return getNumberOfStopover(realmGet$reservedSeatsGo());
        }
        return 0;
    }

    public int getNumberOfStopoverBack() {
        if (realmGet$reservedSeatsBack() != null) {
            return getNumberOfStopover(realmGet$reservedSeatsBack());
        }
        return 0;
    }

    /**
     * Decides from the first seat's travel type only, then counts distinct seat origins minus one.
     * Example: CONNECTION seats A→B and B→C have origins {A, B}, giving 1 connection; a single
     * seat gives 0.
     */
    private int getNumberOfConnections(List<Reserved> reservedSeats) {
        if (reservedSeats == null || reservedSeats.isEmpty()) {
            return 0;
        }

        String seatTravelType = reservedSeats.get(0).getSeatTravelType();
        if (SeatTravelType.CONNECTION.name().equals(seatTravelType)) {
            return Long.valueOf(Stream.of(reservedSeats).map(Reserved::getOrigin).distinct().count()).intValue() - 1;
        } else {
            return 0;
        }
    }

    public int getNumberOfConnectionsGo() {
        return getNumberOfConnections(realmGet$reservedSeatsGo());
    }
    
    public int getNumberOfConnectionsBack() {
        return getNumberOfConnections(realmGet$reservedSeatsBack());
    }

    /**
     * Decides from the first seat's travel type, then counts how many seats share the first seat's
     * seat number, minus one. Example: seat 12 booked on A→B and B→C gives 2 − 1 = 1 stopover.
     * equalTo lets null seat numbers match each other.
     */
    private int getNumberOfStopover(List<Reserved> reservedSeats) {
        if (reservedSeats == null || reservedSeats.isEmpty()) {
            return 0;
        }

        String seatTravelType = reservedSeats.get(0).getSeatTravelType();
        if (SeatTravelType.STOPOVER.name().equals(seatTravelType)) {
            final String seatNumber = reservedSeats.get(0).getSeatNumber();
            return Long.valueOf(Stream.of(reservedSeats).filter(reserved -> equalTo(seatNumber, reserved.getSeatNumber())).count()).intValue() - 1;
        } else {
            return 0;
        }
    }

    /**
     * Answers only when exactly one stopover exists. The STOPOVER seat leaving the origin has the
     * intermediate stop as its destination. Example: A→B and B→C with origin A returns B.
     */
    @SuppressWarnings("ConstantConditions")
    public Long getStopoverGo() {
        if (getNumberOfStopover(realmGet$reservedSeatsGo()) != 1 || realmGet$origin() == null || realmGet$reservedSeatsGo() == null) {
            return null;
        }
        return Stream.of(realmGet$reservedSeatsGo())
                .filter(reserved -> SeatTravelType.STOPOVER.name().equals(reserved.getSeatTravelType()))
                .filter(reserved -> realmGet$origin().equals(reserved.getOrigin()))
                .findFirst()
                .map(Reserved::getDestination)
                .orElse(null);
    }

    /**
     * On the return leg the traveller departs from the final destination, so the seat leaving
     * finalDestination gives the intermediate stop, e.g. C→B yields B.
     */
    @SuppressWarnings("ConstantConditions")
    public Long getStopoverBack() {
        if (getNumberOfStopover(realmGet$reservedSeatsBack()) != 1 || realmGet$finalDestination() == null || realmGet$reservedSeatsBack() == null) {
            return null;
        }
        return Stream.of(realmGet$reservedSeatsBack())
                .filter(reserved -> SeatTravelType.STOPOVER.name().equals(reserved.getSeatTravelType()))
                .filter(reserved -> realmGet$finalDestination().equals(reserved.getOrigin()))
                .findFirst()
                .map(Reserved::getDestination)
                .orElse(null);
    }

    /**
     * Same lookup as the stopover case but for CONNECTION seats, and it needs exactly one
     * connection; with two or more connections there is no single intermediate point, so it
     * returns null.
     */
    @SuppressWarnings("ConstantConditions")
    public Long getConnectionGo() {
        if (getNumberOfConnectionsGo() != 1 || realmGet$origin() == null || realmGet$reservedSeatsGo() == null) {
            return null;
        }
        return Stream.of(realmGet$reservedSeatsGo())
                .filter(reserved -> SeatTravelType.CONNECTION.name().equals(reserved.getSeatTravelType()))
                .filter(reserved -> realmGet$origin().equals(reserved.getOrigin()))
                .findFirst()
                .map(Reserved::getDestination)
                .orElse(null);
    }

    /**
     * Return-leg connection: the CONNECTION seat whose origin is the final destination names the
     * connecting stop.
     */
    @SuppressWarnings("ConstantConditions")
    public Long getConnectionBack() {
        if (getNumberOfConnectionsBack() != 1 || realmGet$finalDestination() == null || realmGet$reservedSeatsBack() == null) {
            return null;
        }
        return Stream.of(realmGet$reservedSeatsBack())
                .filter(reserved -> SeatTravelType.CONNECTION.name().equals(reserved.getSeatTravelType()))
                .filter(reserved -> realmGet$finalDestination().equals(reserved.getOrigin()))
                .findFirst()
                .map(Reserved::getDestination)
                .orElse(null);
    }

    /**
     * Null-safe equality used by the stopover count, where seat numbers may be null.
     */
    private boolean equalTo(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /**
     * Requires the exact same runtime class, then compares every field, including both seat lists
     * by their own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Operation operation = (Operation) o;

        // Double.compare rather than == makes NaN equal to NaN and tells 0.0 apart from -0.0,
        // matching the bit-based hashing in hashCode.
        if (Double.compare(operation.realmGet$totalValue(), realmGet$totalValue()) != 0) return false;
        if (Double.compare(operation.realmGet$ticketValue(), realmGet$ticketValue()) != 0) return false;
        if (Double.compare(operation.realmGet$rateValue(), realmGet$rateValue()) != 0) return false;
        if (Double.compare(operation.realmGet$confirmedValue(), realmGet$confirmedValue()) != 0) return false;
        if (Double.compare(operation.realmGet$interestValue(), realmGet$interestValue()) != 0) return false;
        if (Double.compare(operation.realmGet$interestPercentage(), realmGet$interestPercentage()) != 0) return false;
        if (Double.compare(operation.realmGet$insurance(), realmGet$insurance()) != 0) return false;
        if (!Objects.equals(realmGet$operationId(), operation.realmGet$operationId())) return false;
        if (!Objects.equals(realmGet$email(), operation.realmGet$email())) return false;
        if (!Objects.equals(realmGet$origin(), operation.realmGet$origin())) return false;
        if (!Objects.equals(realmGet$finalDestination(), operation.realmGet$finalDestination()))
            return false;
        if (!Objects.equals(realmGet$reservedSeatsGo(), operation.realmGet$reservedSeatsGo()))
            return false;
        if (!Objects.equals(realmGet$reservedSeatsBack(), operation.realmGet$reservedSeatsBack()))
            return false;
        if (!Objects.equals(realmGet$status(), operation.realmGet$status())) return false;
        if (!Objects.equals(realmGet$easyBoardLink(), operation.realmGet$easyBoardLink()))
            return false;
        return Objects.equals(realmGet$purchaseDate(), operation.realmGet$purchaseDate());
    }

    /**
     * Hashes the same fields that equals compares, so equal operations always produce equal
     * hashes; each double is folded from its 64-bit pattern into an int by XOR-ing its high and
     * low halves.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        result = realmGet$operationId() != null ? realmGet$operationId().hashCode() : 0;
        result = 31 * result + (realmGet$email() != null ? realmGet$email().hashCode() : 0);
        result = 31 * result + (realmGet$origin() != null ? realmGet$origin().hashCode() : 0);
        result = 31 * result + (realmGet$finalDestination() != null ? realmGet$finalDestination().hashCode() : 0);
        result = 31 * result + (realmGet$reservedSeatsGo() != null ? realmGet$reservedSeatsGo().hashCode() : 0);
        result = 31 * result + (realmGet$reservedSeatsBack() != null ? realmGet$reservedSeatsBack().hashCode() : 0);
        result = 31 * result + (realmGet$status() != null ? realmGet$status().hashCode() : 0);
        result = 31 * result + (realmGet$easyBoardLink() != null ? realmGet$easyBoardLink().hashCode() : 0);
        temp = Double.doubleToLongBits(realmGet$totalValue());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(realmGet$ticketValue());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(realmGet$rateValue());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(realmGet$confirmedValue());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(realmGet$interestValue());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(realmGet$interestPercentage());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(realmGet$insurance());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (realmGet$purchaseDate() != null ? realmGet$purchaseDate().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Operation{" +
                "operationId=" + realmGet$operationId() +
                ", email='" + realmGet$email() + '\'' +
                ", origin=" + realmGet$origin() +
                ", finalDestination=" + realmGet$finalDestination() +
                ", reservedSeatsGo=" + realmGet$reservedSeatsGo() +
                ", reservedSeatsBack=" + realmGet$reservedSeatsBack() +
                ", status='" + realmGet$status() + '\'' +
                ", totalValue=" + realmGet$totalValue() +
                ", ticketValue=" + realmGet$ticketValue() +
                ", rateValue=" + realmGet$rateValue() +
                ", confirmedValue=" + realmGet$confirmedValue() +
                ", interestValue=" + realmGet$interestValue() +
                ", interestPercentage=" + realmGet$interestPercentage() +
                ", insurance" + realmGet$insurance() +
                ", purchaseDate=" + realmGet$purchaseDate() +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order defines the wire format read by the Parcel constructor; a field added here must
     * be read at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(realmGet$operationId());
        dest.writeString(realmGet$email());
        // -1 stands for a missing origin or destination
        dest.writeLong(realmGet$origin() != null ? realmGet$origin() : -1);
        dest.writeLong(realmGet$finalDestination() != null ? realmGet$finalDestination() : -1);
        // Seats are written as Parcel list values; the constructor reads them back with Reserved's
        // class loader into fresh RealmLists.
        dest.writeList(realmGet$reservedSeatsGo());
        dest.writeList(realmGet$reservedSeatsBack());
        dest.writeString(realmGet$status());
        dest.writeString(realmGet$easyBoardLink());
        dest.writeDouble(realmGet$totalValue());
        dest.writeDouble(realmGet$ticketValue());
        dest.writeDouble(realmGet$rateValue());
        dest.writeDouble(realmGet$confirmedValue());
        dest.writeDouble(realmGet$interestValue());
        dest.writeDouble(realmGet$interestPercentage());
        dest.writeDouble(realmGet$insurance());
        dest.writeString(realmGet$purchaseDate());
    }

    /**
     * Android locates a Parcelable's factory through this static field named CREATOR;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<Operation> CREATOR = new Creator<Operation>() {
        @Override
        public Operation createFromParcel(Parcel in) {
            return new Operation(in);
        }

        @Override
        public Operation[] newArray(int size) {
            return new Operation[size];
        }
    };

    /**
     * Only PAID counts as confirmed; CANCEL and PARTIAL_CANCEL are handled separately by wasPaid.
     */
    public boolean isConfirmed() {
        return OperationStatus.PAID.name().equals(realmGet$status());
    }

    /**
     * Groups the two terminal statuses where payment never went through: rejected and expired.
     */
    public boolean isNotConfirmed() {
        return OperationStatus.PAYMENT_REJECTED.name().equals(realmGet$status()) || OperationStatus.EXPIRED.name().equals(realmGet$status());
    }

    public boolean isPaymentRejected() {
        return OperationStatus.PAYMENT_REJECTED.name().equals(realmGet$status());
    }

    /**
     * Any of five statuses counts as pending, including the failure states FAIL and FAIL_J3 and
     * BOLETO_PENDENTE.
     */
    public boolean isPending() {
        return OperationStatus.RESERVED.name().equals(realmGet$status()) ||
                OperationStatus.PENDING.name().equals(realmGet$status()) ||
                OperationStatus.FAIL.name().equals(realmGet$status()) ||
                OperationStatus.BOLETO_PENDENTE.name().equals(realmGet$status()) ||
                OperationStatus.FAIL_J3.name().equals(realmGet$status());
    }

    public boolean isInAnalysis() {
        return OperationStatus.IN_ANALYSIS.name().equals(realmGet$status());
    }

    public boolean isCancelled() {
        return OperationStatus.CANCEL.name().equals(realmGet$status());
    }

    public boolean isPartialCancelled() {
        return OperationStatus.PARTIAL_CANCEL.name().equals(realmGet$status());
    }

    public boolean isExpired() {
        return OperationStatus.EXPIRED.name().equals(realmGet$status());
    }

    /**
     * True for every status other than RESERVED and EXPIRED, including a null status.
     */
    public boolean hasShow() {
        return !OperationStatus.RESERVED.name().equals(realmGet$status()) && !OperationStatus.EXPIRED.name().equals(realmGet$status());
    }

    /**
     * A cancelled or partly cancelled operation still went through payment first, so both count as
     * paid together with PAID.
     */
    public boolean wasPaid() {
        return isConfirmed() || isCancelled() || isPartialCancelled();
    }

    /**
     * Cancelling needs a PAID or PARTIAL_CANCEL status and the first outbound seat's departure to
     * be later than the device's current local time; a missing departure date gives false.
     */
    public boolean isAbleToCancelGo() {
        if (realmGet$reservedSeatsGo() != null && !realmGet$reservedSeatsGo().isEmpty()) {
            LocalDateTime localDateTimeOfDepartureDate = realmGet$reservedSeatsGo().get(0).getLocalDateTimeOfDepartureDate();
            return (isConfirmed() || isPartialCancelled()) && localDateTimeOfDepartureDate != null && localDateTimeOfDepartureDate.isAfter(LocalDateTime.now());
        }
        return false;
    }

    /**
     * Same rule for the return leg, judged from the first return seat's departure.
     */
    public boolean isAbleToCancelBack() {
        if (realmGet$reservedSeatsBack() != null && !realmGet$reservedSeatsBack().isEmpty()) {
            LocalDateTime localDateTimeOfDepartureDate = realmGet$reservedSeatsBack().get(0).getLocalDateTimeOfDepartureDate();
            return (isConfirmed() || isPartialCancelled()) && localDateTimeOfDepartureDate != null && localDateTimeOfDepartureDate.isAfter(LocalDateTime.now());
        }
        return false;
    }

    /**
     * Returns the first outbound seat's departure while it is still ahead. Once it has passed, it
     * returns the first return seat's departure if a return exists, otherwise the past outbound
     * date. Example: outbound already departed with a return ahead gives the return date. A parse
     * failure is logged and gives null.
     */
    public LocalDateTime getDateOfNextTravel() {
        try {
            if (realmGet$reservedSeatsGo() == null || realmGet$reservedSeatsGo().isEmpty()) {
                return null;
            }

            LocalDateTime dateGo = DateUtils.convertToLocalDateTime(realmGet$reservedSeatsGo().get(0).getDepartureDate());
            if (LocalDateTime.now().isBefore(dateGo)) {
                return dateGo;
            }

            if (realmGet$reservedSeatsBack() == null || realmGet$reservedSeatsBack().isEmpty()) {
                return dateGo;
            }

            return DateUtils.convertToLocalDateTime(realmGet$reservedSeatsBack().get(0).getDepartureDate());
        } catch (Exception e) {
            CrashHelper.log("Fail to get date of next travel", e);
            return null;
        }
    }

    /**
     * True if any seat on either leg offers easy boarding; a null or empty list simply contributes
     * false.
     */
    public boolean hasEasyBoarding() {
        boolean hasEasyBoardingGo = realmGet$reservedSeatsGo() != null && !realmGet$reservedSeatsGo().isEmpty() && Stream.of(
                realmGet$reservedSeatsGo()).anyMatch(Reserved::isEasyBoarding);
        boolean hasEasyBoardingBack = realmGet$reservedSeatsBack() != null && !realmGet$reservedSeatsBack().isEmpty() && Stream.of(
                realmGet$reservedSeatsBack()).anyMatch(Reserved::isEasyBoarding);
        return hasEasyBoardingGo || hasEasyBoardingBack;
    }

    /**
     * Plain field accessors for an unmanaged instance; a Realm proxy subclass can override them to
     * read from and write to the database instead.
     */
    @Override
    public double realmGet$confirmedValue() {
        return confirmedValue;
    }

    @Override
    public String realmGet$easyBoardLink() {
        return easyBoardLink;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public Long realmGet$finalDestination() {
        return finalDestination;
    }

    @Override
    public double realmGet$insurance() {
        return insurance;
    }

    @Override
    public double realmGet$interestPercentage() {
        return interestPercentage;
    }

    @Override
    public double realmGet$interestValue() {
        return interestValue;
    }

    @Override
    public Long realmGet$operationId() {
        return operationId;
    }

    @Override
    public Long realmGet$origin() {
        return origin;
    }

    @Override
    public String realmGet$purchaseDate() {
        return purchaseDate;
    }

    @Override
    public double realmGet$rateValue() {
        return rateValue;
    }

    @Override
    public RealmList<Reserved> realmGet$reservedSeatsBack() {
        return reservedSeatsBack;
    }

    @Override
    public RealmList<Reserved> realmGet$reservedSeatsGo() {
        return reservedSeatsGo;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public double realmGet$ticketValue() {
        return ticketValue;
    }

    @Override
    public double realmGet$totalValue() {
        return totalValue;
    }

    @Override
    public void realmSet$confirmedValue(double confirmedValue) {
        this.confirmedValue = confirmedValue;
    }

    @Override
    public void realmSet$easyBoardLink(String easyBoardLink) {
        this.easyBoardLink = easyBoardLink;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$finalDestination(Long finalDestination) {
        this.finalDestination = finalDestination;
    }

    @Override
    public void realmSet$insurance(double insurance) {
        this.insurance = insurance;
    }

    @Override
    public void realmSet$interestPercentage(double interestPercentage) {
        this.interestPercentage = interestPercentage;
    }

    @Override
    public void realmSet$interestValue(double interestValue) {
        this.interestValue = interestValue;
    }

    @Override
    public void realmSet$operationId(Long operationId) {
        this.operationId = operationId;
    }

    @Override
    public void realmSet$origin(Long origin) {
        this.origin = origin;
    }

    @Override
    public void realmSet$purchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    @Override
    public void realmSet$rateValue(double rateValue) {
        this.rateValue = rateValue;
    }

    /**
     * Stores the given list as is, without a null check; the public setter is the path that always
     * installs a fresh non-null list.
     */
    @Override
    public void realmSet$reservedSeatsBack(RealmList<Reserved> reservedSeatsBack) {
        this.reservedSeatsBack = reservedSeatsBack;
    }

    @Override
    public void realmSet$reservedSeatsGo(RealmList<Reserved> reservedSeatsGo) {
        this.reservedSeatsGo = reservedSeatsGo;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public void realmSet$ticketValue(double ticketValue) {
        this.ticketValue = ticketValue;
    }

    @Override
    public void realmSet$totalValue(double totalValue) {
        this.totalValue = totalValue;
    }
}
