/*
 * Stores an x, y point and parcels both as doubles, x first. The protected constructor reads them
 * back in that order through CREATOR.
 */
package com.renvodex.te2.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point on the venue map image.
 */
public class Position implements Parcelable {
    private double x;
    private double y;

    /**
     * Leaves x and y at 0.0, and only the two-argument constructor or the setters give them other
     * values.
     */
    public Position() {
    }

    public Position(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Reads x before y to match writeToParcel, and reversing the reads would mirror the point
     * across the diagonal.
     */
    protected Position(Parcel in) {
        x = in.readDouble();
        y = in.readDouble();
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(x);
        dest.writeDouble(y);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Position> CREATOR = new Creator<Position>() {
        @Override
        public Position createFromParcel(Parcel in) {
            return new Position(in);
        }

        @Override
        public Position[] newArray(int size) {
            return new Position[size];
        }
    };
}
