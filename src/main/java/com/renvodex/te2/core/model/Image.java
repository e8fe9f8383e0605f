package com.renvodex.te2.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A remote image and its accessibility text.
 */
public class Image implements Parcelable {
    private String url;
    private String contentDescription;

    public Image() {
    }

    protected Image(Parcel in) {
        url = in.readString();
        contentDescription = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(contentDescription);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
