/*
 * Extends Link with an info page's label, description, header image and texts, and parcels them
 * after whatever Link writes.
 */
package com.renvodex.te2.core.model;

import android.os.Parcel;

import java.util.List;

/**
 * A link of the info module to a page of texts.
 */
public class InfoLink extends Link {
    private String label;
    private String description;
    private String imageUrl;
    private List<Info> infos;

    public InfoLink() {
    }

    /**
     * Reads no Link data first, which matches only because Link.writeToParcel writes nothing. If
     * Link wrote fields, this constructor would have to read them before label.
     */
    protected InfoLink(Parcel in) {
        label = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        // Rebuilds each Info with Info.CREATOR, and a null list written by writeTypedList comes
        // back null.
        infos = in.createTypedArrayList(Info.CREATOR);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** The text under the page's title. */
    public String getDescription() {
        return description;
    }

    /** The page's header picture, or null. */
    public String getImageUrl() {
        return imageUrl;
    }

    public List<Info> getInfos() {
        return infos;
    }

    public void setInfos(List<Info> infos) {
        this.infos = infos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Runs before this class's own fields, so the layout is Link data first, then label,
        // description, imageUrl and infos.
        super.writeToParcel(dest, flags);
        dest.writeString(label);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeTypedList(infos);
    }

    public static final Creator<InfoLink> CREATOR = new Creator<InfoLink>() {
        @Override
        public InfoLink createFromParcel(Parcel in) {
            return new InfoLink(in);
        }

        @Override
        public InfoLink[] newArray(int size) {
            return new InfoLink[size];
        }
    };
}
