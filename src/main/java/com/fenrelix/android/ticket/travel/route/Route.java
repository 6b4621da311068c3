/*
 * Describes one trip found by a search and carries it between Android components as a Parcel. The
 * Parcel constructor reads the twenty-seven fields in exactly the order writeToParcel writes them,
 * so any field added, removed or moved must change in both places. A connection holds its legs in
 * travels as nested Routes written with the same CREATOR, and the response type crosses the parcel
 * as its enum name.
 */
package com.fenrelix.android.ticket.travel.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrelix.android.shared.Station;

import java.util.List;

/**
 * A trip found for a search: where and when it runs, which company runs it, its vehicle, free
 * seats and price. A connection carries its two legs in travels.
 */
public class Route implements Parcelable {

    private Station origin;
    private Station destination;
    /**
     * Dates and hours are plain strings, each date and time in its own field.
     */
    private String departureDate;
    private String departureHour;
    private String arrivalDate;
    private String arrivalHour;
    private String group;
    private String service;
    private String companyKey;
    private String companyName;
    private String companyNickname;
    private String image;
    private String currentVehicle;
    private String routeType;
    private String travelClass;
    private boolean noSeatNumberRequired;
    private int freeSeats;
    /**
     * Kept as a primitive double, so it reads 0.0 when no price was set.
     */
    private double price;
    private boolean connection;
    private boolean stopover;
    private int numberOfStopovers;
    private int numberOfConnections;
    private List<String> amenities;
    /**
     * May be null; it crosses the parcel as a nested Parcelable.
     */
    private PriceComposition priceComposition;
    private List<Route> travels;
    private TravelResponseType travelResponseType;
    private boolean validVehicle;

    /**
     * Leaves every field null, false or zero.
     */
    public Route() {
    }

    protected Route(Parcel in) {
        origin = in.readParcelable(Station.class.getClassLoader());
        destination = in.readParcelable(Station.class.getClassLoader());
        departureDate = in.readString();
        departureHour = in.readString();
        arrivalDate = in.readString();
        arrivalHour = in.readString();
        group = in.readString();
        service = in.readString();
        companyKey = in.readString();
        companyName = in.readString();
        companyNickname = in.readString();
        image = in.readString();
        currentVehicle = in.readString();
        routeType = in.readString();
        travelClass = in.readString();
        // Booleans cross as ints, 1 for true and 0 for false, here and below.
        noSeatNumberRequired = in.readInt() != 0;
        freeSeats = in.readInt();
        price = in.readDouble();
        connection = in.readInt() != 0;
        stopover = in.readInt() != 0;
        numberOfStopovers = in.readInt();
        numberOfConnections = in.readInt();
        // createStringArrayList pairs with writeStringList and returns null for a list written as
        // null.
        amenities = in.createStringArrayList();
        priceComposition = in.readParcelable(PriceComposition.class.getClassLoader());
        // Legs are read with this class's own CREATOR, so each nested Route goes through this same
        // constructor; a list written as null stays null.
        travels = in.createTypedArrayList(CREATOR);
        // The enum is read as its name; null stands for no type, and any other string must be a
        // constant of TravelResponseType, or valueOf throws IllegalArgumentException.
        String type = in.readString();
        travelResponseType = type == null ? null : TravelResponseType.valueOf(type);
        validVehicle = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stations are nested Parcelables; a null station is written and read back as null.
        dest.writeParcelable(origin, flags);
        dest.writeParcelable(destination, flags);
        dest.writeString(departureDate);
        dest.writeString(departureHour);
        dest.writeString(arrivalDate);
        dest.writeString(arrivalHour);
        dest.writeString(group);
        dest.writeString(service);
        dest.writeString(companyKey);
        dest.writeString(companyName);
        dest.writeString(companyNickname);
        dest.writeString(image);
        dest.writeString(currentVehicle);
        dest.writeString(routeType);
        dest.writeString(travelClass);
        dest.writeInt(noSeatNumberRequired ? 1 : 0);
        dest.writeInt(freeSeats);
        dest.writeDouble(price);
        dest.writeInt(connection ? 1 : 0);
        dest.writeInt(stopover ? 1 : 0);
        dest.writeInt(numberOfStopovers);
        dest.writeInt(numberOfConnections);
        dest.writeStringList(amenities);
        // writeParcelable writes the class name before the content, so readParcelable needs
        // PriceComposition's class loader to rebuild it.
        dest.writeParcelable(priceComposition, flags);
        dest.writeTypedList(travels);
        // Writes the enum by name, or null when unset, matching the valueOf read in the Parcel
        // constructor.
        dest.writeString(travelResponseType == null ? null : travelResponseType.name());
        dest.writeInt(validVehicle ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Route> CREATOR = new Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel in) {
            return new Route(in);
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };

    public Station getOrigin() {
        return origin;
    }

    public Station getDestination() {
        return destination;
    }

    /**
     * "yyyy-MM-dd".
     */
    public String getDepartureDate() {
        return departureDate;
    }

    /**
     * "HH:mm".
     */
    public String getDepartureHour() {
        return departureHour;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public String getArrivalHour() {
        return arrivalHour;
    }

    public String getGroup() {
        return group;
    }

    public String getService() {
        return service;
    }

    public String getCompanyKey() {
        return companyKey;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyNickname() {
        return companyNickname;
    }

    public String getImage() {
        return image;
    }

    public String getCurrentVehicle() {
        return currentVehicle;
    }

    public String getRouteType() {
        return routeType;
    }

    public String getTravelClass() {
        return travelClass;
    }

    /**
     * Such trips sell a number of seats instead of seats picked on a map.
     */
    public boolean noSeatNumberIsRequired() {
        return noSeatNumberRequired;
    }

    public int getFreeSeats() {
        return freeSeats;
    }

    public boolean hasFreeSeats() {
        // Zero or a negative count both mean no free seats; for example freeSeats 0 gives false
        // and 3 gives true.
        return freeSeats > 0;
    }

    public double getPrice() {
        return price;
    }

    public boolean isConnection() {
        return connection;
    }

    public boolean isStopover() {
        return stopover;
    }

    /**
     * Neither a connection nor a trip with stopovers.
     */
    public boolean isDirect() {
        // Examples: connection false and stopover false give true; stopover true alone gives
        // false, whatever numberOfStopovers holds.
        return !connection && !stopover;
    }

    /**
     * A separate count from the stopover flag; the two are not checked against each other.
     */
    public int getNumberOfStopovers() {
        return numberOfStopovers;
    }

    public int getNumberOfConnections() {
        return numberOfConnections;
    }

    public List<String> getAmenities() {
        return amenities;
    }

    public PriceComposition getPriceComposition() {
        return priceComposition;
    }

    /**
     * The legs of a connection, in order; null for other trips.
     */
    public List<Route> getTravels() {
        return travels;
    }

    public TravelResponseType getTravelResponseType() {
        return travelResponseType;
    }

    /**
     * The trip's vehicle can be shown and sold in the app.
     */
    public boolean isValidVehicle() {
        return validVehicle;
    }
}
