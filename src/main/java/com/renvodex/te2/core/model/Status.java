/*
 * Holds a POI status value, description and optional wait time, and parcels them. The nullable
 * wait time is sent behind a 1 or 0 flag so that writer and reader agree on whether a second int
 * follows.
 */
package com.renvodex.te2.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A POI's live status (open/closed ...) and its wait time in minutes.
 */
public class Status implements Parcelable {
    private String value;
    private String description;
    private Integer waitTime;

    public Status() {
    }

    protected Status(Parcel in) {
        value = in.readString();
        description = in.readString();
        // Reads the flag, then the wait time only when the flag is nonzero. For example, a wait of
        // 15 arrives as 1, 15, and a missing one arrives as 0 alone.
        waitTime = in.readInt() != 0 ? in.readInt() : null;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(Integer waitTime) {
        this.waitTime = waitTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(description);
        // The flag keeps a wait of 0 distinct from no wait: 0 travels as 1, 0 and comes back as 0,
        // not null.
        dest.writeInt(waitTime != null ? 1 : 0);
        if (waitTime != null) dest.writeInt(waitTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
