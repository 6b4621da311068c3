/*
 * Holds the search form's stations and dates. It is passed between components as a Parcelable and
 * becomes a SearchRoute for saving. The parcel constructor must read fields in the same order that
 * writeToParcel writes them: the two stations as parcelables, then the two dates as Serializable
 * objects. Any of the four may be null. The date checks compare against today's local date, so a
 * query that is valid today can turn invalid on a later day without changing.
 */
package com.fenrelix.android.shared.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrelix.android.shared.Station;
import com.fenrelix.android.ticket.search.SearchRoute;

import java.util.Date;

import org.joda.time.LocalDate;

/**
 * What the user searches: origin, destination, departure date and an optional return date.
 */
public class SearchQuery implements Parcelable {

    private Station origin;
    private Station destination;
    private LocalDate departureDate;
    private LocalDate returnDate;

    public SearchQuery(Station origin, Station destination, LocalDate departureDate, LocalDate returnDate) {
        this.origin = origin;
        this.destination = destination;
        this.departureDate = departureDate;
        this.returnDate = returnDate;
    }

    protected SearchQuery(Parcel in) {
        origin = in.readParcelable(Station.class.getClassLoader());
        destination = in.readParcelable(Station.class.getClassLoader());
        departureDate = (LocalDate) in.readSerializable();
        returnDate = (LocalDate) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(origin, flags);
        dest.writeParcelable(destination, flags);
        dest.writeSerializable(departureDate);
        dest.writeSerializable(returnDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchQuery> CREATOR = new Creator<SearchQuery>() {
        @Override
        public SearchQuery createFromParcel(Parcel in) {
            return new SearchQuery(in);
        }

        @Override
        public SearchQuery[] newArray(int size) {
            return new SearchQuery[size];
        }
    };

    public Station getOrigin() {
        return origin;
    }

    public void setOrigin(Station origin) {
        this.origin = origin;
    }

    public Station getDestination() {
        return destination;
    }

    public void setDestination(Station destination) {
        this.destination = destination;
    }

    public LocalDate getDepartureDate() {
        return departureDate;
    }

    public LocalDate getReturnDate() {
        return returnDate;
    }

    /**
     * Ready to search: both stations and a departure date, with valid dates.
     */
    public boolean isValid() {
        return origin != null && destination != null && departureDate != null
                && isDepartureDateValid() && isReturnDateValid();
    }

    /**
     * A departure in the past is invalid; no departure is not.
     */
    public boolean isDepartureDateValid() {
        // If today is day D, a departure on D-1 fails and one on D passes, because isBefore is
        // false for the same day.
        return departureDate == null || !departureDate.isBefore(LocalDate.now());
    }

    /**
     * A return in the past or before the departure is invalid; no return is not.
     */
    public boolean isReturnDateValid() {
        // && binds tighter than ||. So a null return is valid, and otherwise the return must be
        // neither before today nor before a departure that is set. For example, departure D+3 with
        // return D+1 fails the second test.
        return returnDate == null || !returnDate.isBefore(LocalDate.now())
                && (departureDate == null || !returnDate.isBefore(departureDate));
    }

    /**
     * This reads the ids and labels of origin and destination, so both must be set. The dates are
     * copied as they are, a null return date included.
     */
    public SearchRoute toSearchRoute(Date lastSelected) {
        SearchRoute route = new SearchRoute();
        route.setOriginId(origin.getId());
        route.setOriginLabel(origin.getLabel());
        route.setDestinationId(destination.getId());
        route.setDestinationLabel(destination.getLabel());
        route.setDepartureDate(departureDate);
        route.setReturnDate(returnDate);
        route.setLastSelected(lastSelected);
        return route;
    }
}
