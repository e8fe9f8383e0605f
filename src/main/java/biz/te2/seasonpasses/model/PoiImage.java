/*
 * Holds one image of a point of interest: its size, resolution and source, parsed by Gson, stored
 * by DBFlow as a PoiImage row, and passed between Android components as a Parcelable. CREATOR
 * rebuilds instances through the private Parcel constructor.
 */
package biz.te2.seasonpasses.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class PoiImage extends BaseModel implements Parcelable {
    public static final Parcelable.Creator<PoiImage> CREATOR = new Parcelable.Creator<PoiImage>() {
        @Override
        public PoiImage createFromParcel(Parcel source) {
            return new PoiImage(source);
        }

        @Override
        public PoiImage[] newArray(int size) {
            return new PoiImage[size];
        }
    };

    /**
     * id and poiId have no SerializedName; setId and setPoiId let callers assign them.
     */
    String id;

    String poiId;

    @SerializedName("height")
    int height;

    @SerializedName("width")
    int width;

    @SerializedName("resolution")
    String resolution;

    @SerializedName("src")
    String src;

    public String getPoiId() {
        return poiId;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getResolution() {
        return resolution;
    }

    public String getSrc() {
        return src;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public PoiImage() {}

    /**
     * Reads fields in the exact order writeToParcel writes them, so changing one order without the
     * other misreads the parcel.
     */
    private PoiImage(Parcel in) {
        id = in.readString();
        poiId = in.readString();
        height = in.readInt();
        width = in.readInt();
        resolution = in.readString();
        src = in.readString();
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(poiId);
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeString(resolution);
        dest.writeString(src);
    }
}
