package biz.te2.seasonpasses.model;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

/** The barcode of a season pass; a row of the Barcode table linked to its pass by season_pass_id. */
public class Barcode extends BaseModel {

    long id;

    long seasonPassId;

    private transient SeasonPass seasonPass;

    @SerializedName("format")
    String format;

    @SerializedName("data")
    String data;

    public Barcode() {
    }

    public long getSeasonPassId() {
        return seasonPassId;
    }

    public void setSeasonPassId(long seasonPassId) {
        this.seasonPassId = seasonPassId;
    }

    public SeasonPass getSeasonPass() {
        return seasonPass;
    }

    public void setSeasonPass(SeasonPass seasonPass) {
        this.seasonPass = seasonPass;
    }

    public String getFormat() {
        return format;
    }

    public String getData() {
        return data;
    }
}
