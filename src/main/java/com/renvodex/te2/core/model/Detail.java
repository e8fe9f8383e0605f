/*
 * A parcelable label and value pair for one line of a POI's details. Both strings may be null and
 * are written and read in the same order: label, then value.
 */
package com.renvodex.te2.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One labelled line of a POI's details.
 */
public class Detail implements Parcelable {
    private String label;
    private String value;

    public Detail() {
    }

    /**
     * The read order must match writeToParcel; swapping the two lines would exchange label and
     * value after a round trip.
     */
    protected Detail(Parcel in) {
        label = in.readString();
        value = in.readString();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Detail> CREATOR = new Creator<Detail>() {
        @Override
        public Detail createFromParcel(Parcel in) {
            return new Detail(in);
        }

        @Override
        public Detail[] newArray(int size) {
            return new Detail[size];
        }
    };
}
