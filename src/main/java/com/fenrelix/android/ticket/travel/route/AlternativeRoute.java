/*
 * Carries an origin and a destination Station between Android components as a Parcel;
 * RouteService.getAlternativeRoutes returns lists of them.
 */
package com.fenrelix.android.ticket.travel.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrelix.android.shared.Station;

/**
 * A pair of stations to search instead when the asked trip has no results.
 */
public class AlternativeRoute implements Parcelable {

    private Station origin;
    private Station destination;

    /**
     * Origin is read before destination because writeToParcel writes them in that order; changing
     * one side alone would swap the stations or misread the parcel.
     */
    protected AlternativeRoute(Parcel in) {
        // Each Station is read with its own class's loader, and a station written as null comes
        // back null.
        origin = in.readParcelable(Station.class.getClassLoader());
        destination = in.readParcelable(Station.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(origin, flags);
        dest.writeParcelable(destination, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlternativeRoute> CREATOR = new Creator<AlternativeRoute>() {
        @Override
        public AlternativeRoute createFromParcel(Parcel in) {
            return new AlternativeRoute(in);
        }

        @Override
        public AlternativeRoute[] newArray(int size) {
            return new AlternativeRoute[size];
        }
    };

    public Station getOrigin() {
        return origin;
    }

    public Station getDestination() {
        return destination;
    }
}
