/*
 * Holds an insurance offer's title and description and carries them between Android components as
 * a Parcelable: writeToParcel writes the two strings and CREATOR rebuilds the object through the
 * Parcel constructor.
 */
package com.fenrelix.android.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The travel insurance offered with a reservation, as the payment API describes it.
 */
public class Insurance implements Parcelable {

    private String title;
    private String description;

    public Insurance(String title, String description) {
        this.title = title;
        this.description = description;
    }

    /**
     * Reads the strings in the order writeToParcel wrote them, title then description; swapping
     * either side swaps the two fields on the receiving end.
     */
    protected Insurance(Parcel in) {
        title = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Insurance> CREATOR = new Creator<Insurance>() {
        @Override
        public Insurance createFromParcel(Parcel in) {
            return new Insurance(in);
        }

        @Override
        public Insurance[] newArray(int size) {
            return new Insurance[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
