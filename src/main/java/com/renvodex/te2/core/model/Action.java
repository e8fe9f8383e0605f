/*
 * A parcelable holder for the module an action opens, its string options, and an in-app navigation
 * target. The Parcel constructor reads the fields in the same order writeToParcel writes them:
 * module, appNav, a presence flag, then the options map.
 */
package com.renvodex.te2.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * What a tag or POI button does: the module it opens, its options (e.g. the button title), and an
 * in-app navigation target.
 */
public class Action implements Parcelable {
    private String module;
    private Map<String, String> options;
    private String appNav;

    public Action() {
    }

    protected Action(Parcel in) {
        module = in.readString();
        appNav = in.readString();
        // The flag written before the map lets a null map come back as null rather than as an
        // empty map.
        if (in.readInt() != 0) {
            options = new HashMap<>();
            in.readMap(options, String.class.getClassLoader());
        }
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    public void setOptions(Map<String, String> options) {
        this.options = options;
    }

    public String getAppNav() {
        return appNav;
    }

    public void setAppNav(String appNav) {
        this.appNav = appNav;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(module);
        dest.writeString(appNav);
        // Writes 1 when a map follows and 0 when it does not; the reading constructor depends on
        // this flag.
        dest.writeInt(options != null ? 1 : 0);
        if (options != null) {
            dest.writeMap(options);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Action> CREATOR = new Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel in) {
            return new Action(in);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };
}
