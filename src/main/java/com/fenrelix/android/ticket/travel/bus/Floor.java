/*
 * Holds the seat list of one bus floor and passes it between Android components as a Parcel:
 * writeToParcel writes the list with writeTypedList and the Parcel constructor reads it back with
 * Seat.CREATOR, so both sides must change together.
 */
package com.fenrelix.android.ticket.travel.bus;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One floor of a bus with its seats.
 */
public class Floor implements Parcelable {

    private List<Seat> seats;

    protected Floor(Parcel in) {
        // A list written as null is read back as null.
        seats = in.createTypedArrayList(Seat.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(seats);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Floor> CREATOR = new Creator<Floor>() {
        @Override
        public Floor createFromParcel(Parcel in) {
            return new Floor(in);
        }

        @Override
        public Floor[] newArray(int size) {
            return new Floor[size];
        }
    };

    public List<Seat> getSeats() {
        return seats;
    }
}
