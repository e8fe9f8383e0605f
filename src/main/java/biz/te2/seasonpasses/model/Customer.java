/*
 * A pass holder's name, phone and image source, read from the pass JSON and stored as a Customer
 * row tied to its pass by season_pass_id. SeasonPass.getCustomer finds this row through that
 * column.
 */
package biz.te2.seasonpasses.model;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

/** The holder of a season pass; a row of the Customer table linked to its pass by season_pass_id. */
public class Customer extends BaseModel {

    long id;

    /**
     * The owning pass's id; SeasonPass matches Customer_Table.season_pass_id against it.
     */
    long seasonPassId;

    /**
     * Marked transient, so Gson neither reads nor writes this back reference to the pass.
     */
    private transient SeasonPass seasonPass;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("phone")
    private String phone;

    @SerializedName("imageSource")
    private String imageSource;

    public Customer() {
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

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImageSource() {
        return imageSource;
    }

    public void setImageSource(String imageSource) {
        this.imageSource = imageSource;
    }

    /** The name shown on the pass. */
    @Override
    public String toString() {
        // Missing parts become empty, so the middle space always stays: first "X" and last null
        // give "X ", and both null give " ".
        return (firstName != null ? firstName : "") + " " + (lastName != null ? lastName : "");
    }
}
