/*
 * Holds a map id and parcels it as one string, which the protected constructor reads back through
 * CREATOR. In this package the plain name Map means this class, so code here that needs
 * java.util.Map must import or fully qualify it.
 */
package com.renvodex.te2.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The map a POI is drawn on.
 */
public class Map implements Parcelable {
    private String id;

    public Map() {
    }

    protected Map(Parcel in) {
        id = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Map> CREATOR = new Creator<Map>() {
        @Override
        public Map createFromParcel(Parcel in) {
            return new Map(in);
        }

        @Override
        public Map[] newArray(int size) {
            return new Map[size];
        }
    };
}
