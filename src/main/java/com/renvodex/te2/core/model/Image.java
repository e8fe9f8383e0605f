/*
 * Carries an image's url, description, src and size through an Android Parcel. writeToParcel and
 * the protected Parcel constructor, reached through CREATOR, handle five values in one fixed
 * order: url, contentDescription, src, width, height. Src, width and height have getters but no
 * setters.
 */
package com.renvodex.te2.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A remote image, its accessibility text and the size it is drawn at (0 when not given).
 */
public class Image implements Parcelable {
    private String url;
    private String contentDescription;
    private String src;
    private int width;
    private int height;

    public Image() {
    }

    /**
     * Reads the three strings before the two ints, as writeToParcel puts them, so swapping any two
     * lines would shift every later value.
     */
    protected Image(Parcel in) {
        url = in.readString();
        contentDescription = in.readString();
        src = in.readString();
        // Sizes travel as plain ints, so an absent size arrives as 0, never null.
        width = in.readInt();
        height = in.readInt();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The address of an icon image (tags send their icons under this name). */
    public String getSrc() {
        return src;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(contentDescription);
        dest.writeString(src);
        dest.writeInt(width);
        dest.writeInt(height);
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
