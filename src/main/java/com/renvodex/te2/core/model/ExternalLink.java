/*
 * A parcelable pair of an address and its label for a POI's link to an outside page. Both strings
 * may be null and cross the parcel in the order url, then label.
 */
package com.renvodex.te2.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A link from a POI to a page outside the app.
 */
public class ExternalLink implements Parcelable {
    private String url;
    private String label;

    public ExternalLink() {
    }

    /**
     * The read order must match writeToParcel; reading in the other order would swap url and
     * label.
     */
    protected ExternalLink(Parcel in) {
        url = in.readString();
        label = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(label);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExternalLink> CREATOR = new Creator<ExternalLink>() {
        @Override
        public ExternalLink createFromParcel(Parcel in) {
            return new ExternalLink(in);
        }

        @Override
        public ExternalLink[] newArray(int size) {
            return new ExternalLink[size];
        }
    };
}
