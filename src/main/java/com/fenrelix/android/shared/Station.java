/*
 * Holds a bus station's fields for local storage and for passing between screens as a Parcelable.
 * Reading from and writing to a parcel must use the same field order, and equals and hashCode rest
 * on id alone.
 */
package com.fenrelix.android.shared;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmModel;

import java.util.Date;
import java.util.Objects;

/**
 * A bus station. sanitizedLabel is the label lower-cased without accents, for searching.
 */
public class Station implements RealmModel, Parcelable {

    private Long id;
    private String name;
    private String label;
    private String stateCode;
    private double latitude;
    private double longitude;
    private Date lastSelected;
    private boolean enabled;
    private String nickname;
    private String sanitizedLabel;
    private String url;

    public Station() {
    }

    protected Station(Parcel in) {
        // readValue pairs with writeValue, so a null id comes back as null.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        label = in.readString();
        stateCode = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        // Written as a Serializable, so a null lastSelected comes back as null.
        lastSelected = (Date) in.readSerializable();
        // Parcel has no boolean, so enabled is written as 1 or 0, and any nonzero byte reads as
        // true.
        enabled = in.readByte() != 0;
        nickname = in.readString();
        sanitizedLabel = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order exactly.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(label);
        dest.writeString(stateCode);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeSerializable(lastSelected);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(nickname);
        dest.writeString(sanitizedLabel);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Station> CREATOR = new Creator<Station>() {
        @Override
        public Station createFromParcel(Parcel in) {
            return new Station(in);
        }

        @Override
        public Station[] newArray(int size) {
            return new Station[size];
        }
    };

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getStateCode() {
        return stateCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Station)) {
            return false;
        }
        // Only id is compared. Two stations with the same id but different names are equal, and
        // two with null ids are equal too.
        return Objects.equals(id, ((Station) other).id);
    }

    @Override
    public int hashCode() {
        // Equal ids give equal hashes, as equals requires.
        return Objects.hashCode(id);
    }
}
