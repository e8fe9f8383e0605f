package biz.te2.seasonpasses.model;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

/** A show of the venue (id, title, description); a row of the ShowData table. Event extends it. */
public class ShowData extends BaseModel {

    @SerializedName("id")
    String id;

    @SerializedName("title")
    String title;

    @SerializedName("description")
    String description;

    public ShowData() {
    }

    public String getId() {
        return id;
    }
}
