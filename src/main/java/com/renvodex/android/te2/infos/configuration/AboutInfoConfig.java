/*
 * Holds the text and icon value for an about screen and carries them between Android components as
 * a Parcelable. Setters fill a default-constructed instance, writeToParcel flattens it, and
 * CREATOR rebuilds it through the protected Parcel constructor.
 */
package com.renvodex.android.te2.infos.configuration;

import android.os.Parcel;
import android.os.Parcelable;

public class AboutInfoConfig implements Parcelable {

    private String poweredBy;
    private String buildBy;
    private int appIcon;
    private String appName;

    public AboutInfoConfig() {
    }

    /*
    powered by
     */

    public String getPoweredBy() {
        return poweredBy;
    }

    public void setPoweredBy(String poweredBy) {
        this.poweredBy = poweredBy;
    }

    /*
    build by
     */

    public String getBuildBy() {
        return buildBy;
    }

    public void setBuildBy(String buildBy) {
        this.buildBy = buildBy;
    }

    public int getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(int appIcon) {this.appIcon = appIcon;}

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }


    /* Parcelable */

    protected AboutInfoConfig(Parcel in) {
        // Reads must follow the exact order writeToParcel uses (appName, poweredBy, buildBy,
        // appIcon); swapping two string reads would silently put each value into the wrong field.
        appName = in.readString();
        poweredBy = in.readString();
        buildBy = in.readString();
        // An appIcon that was never set stays 0, and that 0 is written and read back like any
        // other value.
        appIcon = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(poweredBy);
        dest.writeString(buildBy);
        dest.writeInt(appIcon);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    /**
     * The framework looks up this static field by name to rebuild instances; newArray lets it
     * create typed arrays of the right length.
     */
    public static final Creator<AboutInfoConfig> CREATOR = new Creator<AboutInfoConfig>() {
        @Override
        public AboutInfoConfig createFromParcel(Parcel in) {
            return new AboutInfoConfig(in);
        }

        @Override
        public AboutInfoConfig[] newArray(int size) {
            return new AboutInfoConfig[size];
        }
    };
}
