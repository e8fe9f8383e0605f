/*
 * Keeps an icon's id and url and moves them through an Android Parcel. writeToParcel writes id
 * then url, and CREATOR rebuilds an Icon through the protected Parcel constructor, which reads
 * them back in that same order.
 */
package com.renvodex.te2.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A marker or tag icon: the id names a bundled drawable, the url a remote image.
 */
public class Icon implements Parcelable {
    private String id;
    private String url;

    public Icon() {
    }

    /**
     * Must read in exactly the order writeToParcel writes, and a null id or url comes back as
     * null.
     */
    protected Icon(Parcel in) {
        id = in.readString();
        url = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Icon> CREATOR = new Creator<Icon>() {
        @Override
        public Icon createFromParcel(Parcel in) {
            return new Icon(in);
        }

        @Override
        public Icon[] newArray(int size) {
            return new Icon[size];
        }
    };
}
