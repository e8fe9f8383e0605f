/*
 * Wraps one Image and parcels it as a nested Parcelable. writeParcelable records the object with
 * its class, and the constructor rebuilds it with Image's class loader.
 */
package com.renvodex.te2.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A badge image drawn over a POI's pin.
 */
public class Sticker implements Parcelable {
    private Image image;

    public Sticker() {
    }

    protected Sticker(Parcel in) {
        // A null image is written as null and comes back as null here, so callers must allow a
        // Sticker without an image.
        image = in.readParcelable(Image.class.getClassLoader());
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(image, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };
}
