/*
 * Builds a tree of titled texts, where each Info may hold child Infos in items. Parceling walks
 * that tree recursively: writeTypedList calls each child's writeToParcel, and createTypedArrayList
 * rebuilds each child through CREATOR.
 */
package com.renvodex.te2.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One titled text of an info page.
 */
public class Info implements Parcelable {
    private String title;
    private String body;
    private List<Info> items;

    public Info() {
    }

    protected Info(Parcel in) {
        title = in.readString();
        body = in.readString();
        // Parcel marks a null list with length -1 and returns null for it here, so a leaf's items
        // stays null instead of turning into an empty list.
        items = in.createTypedArrayList(CREATOR);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /** The sub-items shown under this one on an info page; null when it has none. */
    public List<Info> getItems() {
        return items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(body);
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Info> CREATOR = new Creator<Info>() {
        @Override
        public Info createFromParcel(Parcel in) {
            return new Info(in);
        }

        @Override
        public Info[] newArray(int size) {
            return new Info[size];
        }
    };
}
