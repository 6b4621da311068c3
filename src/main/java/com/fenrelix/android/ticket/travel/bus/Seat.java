/*
 * A seat on a floor map, identified by its number and map position, with a type and an occupied
 * flag; it can travel as a Parcel and through Java serialization, and equality ignores type and
 * occupancy.
 */
package com.fenrelix.android.ticket.travel.bus;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

/**
 * A seat of a floor's map, at row x and column y; an occupied seat cannot be picked.
 */
public class Seat implements Parcelable, Serializable {

    private String number;
    private String type;
    private int x;
    private int y;
    private boolean occupied;

    public Seat(String number, String type, int x, int y, boolean occupied) {
        this.number = number;
        this.type = type;
        this.x = x;
        this.y = y;
        this.occupied = occupied;
    }

    protected Seat(Parcel in) {
        // Java evaluates arguments left to right, so the five reads happen in the order
        // writeToParcel writes them.
        this(in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt() != 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(type);
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(occupied ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Seat> CREATOR = new Creator<Seat>() {
        @Override
        public Seat createFromParcel(Parcel in) {
            return new Seat(in);
        }

        @Override
        public Seat[] newArray(int size) {
            return new Seat[size];
        }
    };

    public String getNumber() {
        return number;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isOccupied() {
        return occupied;
    }

    /**
     * The same place on the map with the same number.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Seat)) {
            return false;
        }
        Seat seat = (Seat) other;
        // Type and occupancy are not compared: seat "12" at x 1, y 3 equals another "12" at 1, 3
        // even if one is occupied, so a set of picked seats keeps one entry per place.
        return x == seat.x && y == seat.y && Objects.equals(number, seat.number);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals so equal seats hash alike.
        return Objects.hash(number, x, y);
    }
}
