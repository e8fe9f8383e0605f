/*
 * Wraps a single type string and parcels it. writeToParcel writes the string, and CREATOR hands
 * the parcel to the protected constructor, which reads it back.
 */
package com.renvodex.te2.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A location technology a POI is reachable by (beacon, GPS ...).
 */
public class LocationTechnology implements Parcelable {
    private String type;

    public LocationTechnology() {
    }

    protected LocationTechnology(Parcel in) {
        // A null type is written and read back as null by the string calls, so it survives
        // parceling unchanged.
        type = in.readString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationTechnology> CREATOR = new Creator<LocationTechnology>() {
        @Override
        public LocationTechnology createFromParcel(Parcel in) {
            return new LocationTechnology(in);
        }

        @Override
        public LocationTechnology[] newArray(int size) {
            return new LocationTechnology[size];
        }
    };
}
