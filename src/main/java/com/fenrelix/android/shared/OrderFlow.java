/*
 * Carries one purchase through the booking screens, and between them as a Parcelable. It holds the
 * search, the routes and seats chosen for each direction, the held reservation and when the search
 * began. Screens move it forward with the seat and status setters, and isTravelGo and isComplete
 * read the current fields to tell which step comes next. Connection statuses move one leg at a
 * time through next and previous. Reading from a parcel mirrors writeToParcel field by field, and
 * statuses travel as their enum names.
 */
package com.fenrelix.android.shared;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrelix.android.shared.ui.SearchQuery;
import com.fenrelix.android.ticket.travel.bus.ReservationPromise;
import com.fenrelix.android.ticket.travel.bus.Seat;
import com.fenrelix.android.ticket.travel.route.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * A purchase being put together, screen after screen: the search, the trips and seats chosen for
 * each direction and, once held, the reservation. For a connection the seats of both legs follow
 * each other, and its status tells how many legs have seats.
 */
public class OrderFlow implements Parcelable {

    /**
     * Goes EMPTY, then FIRST_FILLED once one leg has seats, then FILLED once both have.
     */
    public enum TravelConnectionStatus {
        EMPTY,
        FIRST_FILLED,
        FILLED
    }

    private SearchQuery query;
    private Route routeGo;
    private Route routeBack;
    private List<Seat> seatsGo = new ArrayList<>();
    private List<Seat> seatsBack = new ArrayList<>();
    private ReservationPromise reservation;
    private TravelConnectionStatus connectionGoStatus = TravelConnectionStatus.EMPTY;
    private TravelConnectionStatus connectionBackStatus = TravelConnectionStatus.EMPTY;
    /**
     * Set when the flow is created and carried through the parcel, so elapsed time counts from the
     * original search.
     */
    private long searchTime = System.currentTimeMillis();

    public OrderFlow(SearchQuery query) {
        this.query = query;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Changing one side alone
     * misreads every field after it.
     */
    protected OrderFlow(Parcel in) {
        query = in.readParcelable(SearchQuery.class.getClassLoader());
        routeGo = in.readParcelable(Route.class.getClassLoader());
        routeBack = in.readParcelable(Route.class.getClassLoader());
        seatsGo = in.createTypedArrayList(Seat.CREATOR);
        seatsBack = in.createTypedArrayList(Seat.CREATOR);
        reservation = in.readParcelable(ReservationPromise.class.getClassLoader());
        // The status was written with name(), so valueOf rebuilds the same constant.
        connectionGoStatus = TravelConnectionStatus.valueOf(in.readString());
        connectionBackStatus = TravelConnectionStatus.valueOf(in.readString());
        searchTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(query, flags);
        dest.writeParcelable(routeGo, flags);
        dest.writeParcelable(routeBack, flags);
        dest.writeTypedList(seatsGo);
        dest.writeTypedList(seatsBack);
        dest.writeParcelable(reservation, flags);
        dest.writeString(connectionGoStatus.name());
        dest.writeString(connectionBackStatus.name());
        dest.writeLong(searchTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderFlow> CREATOR = new Creator<OrderFlow>() {
        @Override
        public OrderFlow createFromParcel(Parcel in) {
            return new OrderFlow(in);
        }

        @Override
        public OrderFlow[] newArray(int size) {
            return new OrderFlow[size];
        }
    };

    public SearchQuery getQuery() {
        return query;
    }

    /**
     * Seconds since the search that started this purchase.
     */
    public long getTimeFromSearch() {
        // Integer division drops the remainder, so 90,500 ms since the search gives 90.
        return (System.currentTimeMillis() - searchTime) / 1000;
    }

    public boolean isOneWay() {
        // A missing query counts as one-way, so isComplete then needs no return seats.
        return query == null || query.getReturnDate() == null;
    }

    /**
     * True until the outbound seats are all chosen: for a connection, those of both its legs.
     */
    public boolean isTravelGo() {
        // && binds tighter than ||. With no outbound seats it gives true. A connection whose
        // status is FIRST_FILLED gives true even with seats, and a direct route with seats gives
        // false.
        return seatsGo.isEmpty() || routeGo != null && routeGo.isConnection() && connectionGoStatus != TravelConnectionStatus.FILLED;
    }

    /**
     * Seats are chosen for the outbound trip and, for a round trip, for the return.
     */
    public boolean isComplete() {
        // A one-way trip needs only routeGo and seatsGo. A round trip also needs routeBack and at
        // least one return seat.
        return routeGo != null && !seatsGo.isEmpty() && (isOneWay() || routeBack != null && !seatsBack.isEmpty());
    }

    public Route getRouteGo() {
        return routeGo;
    }

    public void setRouteGo(Route routeGo) {
        this.routeGo = routeGo;
    }

    public Route getRouteBack() {
        return routeBack;
    }

    public void setRouteBack(Route routeBack) {
        this.routeBack = routeBack;
    }

    public List<Seat> getSeatsGo() {
        // Returns the live list, so changes the caller makes change the flow too.
        return seatsGo;
    }

    public void setSeatsGo(List<Seat> seatsGo) {
        // Copied so the caller's list and this one do not share later additions.
        this.seatsGo = new ArrayList<>(seatsGo);
    }

    public void addSeatsGo(List<Seat> seats) {
        seatsGo.addAll(seats);
    }

    public List<Seat> getSeatsBack() {
        return seatsBack;
    }

    public void setSeatsBack(List<Seat> seatsBack) {
        this.seatsBack = new ArrayList<>(seatsBack);
    }

    public void addSeatsBack(List<Seat> seats) {
        seatsBack.addAll(seats);
    }

    public ReservationPromise getReservation() {
        return reservation;
    }

    public void setReservation(ReservationPromise reservation) {
        this.reservation = reservation;
    }

    public void clearReservation() {
        reservation = null;
    }

    public TravelConnectionStatus getConnectionGoStatus() {
        return connectionGoStatus;
    }

    public TravelConnectionStatus getConnectionBackStatus() {
        return connectionBackStatus;
    }

    /**
     * One more leg of the outbound connection has its seats.
     */
    public void updateConnectionGoStatus() {
        connectionGoStatus = next(connectionGoStatus);
    }

    public void updateConnectionBackStatus() {
        connectionBackStatus = next(connectionBackStatus);
    }

    public void updateConnectionGoToPreviousStatus() {
        connectionGoStatus = previous(connectionGoStatus);
    }

    public void updateConnectionBackToPreviousStatus() {
        connectionBackStatus = previous(connectionBackStatus);
    }

    /**
     * EMPTY goes to FIRST_FILLED and anything else to FILLED, so calling it on FILLED leaves it
     * FILLED.
     */
    private static TravelConnectionStatus next(TravelConnectionStatus status) {
        return status == TravelConnectionStatus.EMPTY ? TravelConnectionStatus.FIRST_FILLED : TravelConnectionStatus.FILLED;
    }

    private static TravelConnectionStatus previous(TravelConnectionStatus status) {
        // FILLED goes back to FIRST_FILLED and anything else to EMPTY, which stays EMPTY.
        return status == TravelConnectionStatus.FILLED ? TravelConnectionStatus.FIRST_FILLED : TravelConnectionStatus.EMPTY;
    }
}
