/*
 * Stores a latitude and longitude pair and parcels both as doubles, latitude first. CREATOR passes
 * the parcel to the protected constructor, which reads them in that same order.
 */
package com.renvodex.te2.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A geographic point.
 */
public class Location implements Parcelable {
    private double latitude;
    private double longitude;

    /**
     * Leaves both coordinates at 0.0 until the setters run, so an unset Location reads as the
     * point 0,0.
     */
    public Location() {
    }

    /**
     * Latitude must be read before longitude to match writeToParcel, and swapped reads would
     * transpose the point.
     */
    protected Location(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
