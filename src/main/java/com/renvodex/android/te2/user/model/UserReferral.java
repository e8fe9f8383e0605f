/*
 * Carries four nullable strings through an Android Parcel with plain getters and setters.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, since a
 * Parcel holds values by position and not by name.
 */
package com.renvodex.android.te2.user.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserReferral implements Parcelable {
    private String firstName;
    private String email;
    private String signInHeaderText;
    private String signInReason;

    public UserReferral() { }

    /**
     * Reads in the order writeToParcel writes; swapping two reads would silently put, say, the
     * email into firstName.
     */
    public UserReferral(Parcel in) {
        firstName = in.readString();
        email = in.readString();
        signInHeaderText = in.readString();
        signInReason = in.readString();
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSignInHeaderText() {
        return signInHeaderText;
    }

    public void setSignInHeaderText(String signInHeaderText) {
        this.signInHeaderText = signInHeaderText;
    }

    public String getSignInReason() {
        return signInReason;
    }

    public void setSignInReason(String signInReason) {
        this.signInReason = signInReason;
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds the object from a
     * Parcel.
     */
    public static final Creator<UserReferral> CREATOR = new Creator<UserReferral>() {
        @Override
        public UserReferral createFromParcel(Parcel in) {
            return new UserReferral(in);
        }

        @Override
        public UserReferral[] newArray(int size) {
            return new UserReferral[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(email);
        dest.writeString(signInHeaderText);
        dest.writeString(signInReason);
    }
}
