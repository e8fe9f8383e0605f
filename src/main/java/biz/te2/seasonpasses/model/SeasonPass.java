/*
 * A season pass parsed from the server's JSON, with its customer and barcode nested, and kept as a
 * SeasonPass row. A parsed pass holds both in its fields. For a stored pass those fields start
 * null, and the getters fetch the matching rows by season_pass_id on first call and keep them.
 */
package biz.te2.seasonpasses.model;

import biz.te2.seasonpasses.model.enums.SeasonType;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import org.joda.time.DateTime;

/**
 * A season pass, as the server sends it (with its customer and barcode) and as the SeasonPass table
 * stores it. The customer and barcode rows point back to it by season_pass_id and are loaded on first use.
 */
public class SeasonPass extends BaseModel {

    /**
     * Zero until the pass has a stored id; the lazy getters query only when it is above zero.
     */
    long id;

    @SerializedName("date")
    private DateTime date;

    @SerializedName("seasonType")
    private SeasonType seasonType;

    @SerializedName("ticketType")
    private String ticketType;

    @SerializedName("addOnType")
    private String addOnType;

    @SerializedName("visitCount")
    private int visitCount;

    @SerializedName("passDescription")
    String passDescription;

    /**
     * Gson builds through the no-arg constructor, so a pass whose JSON has no isNew key starts as
     * new.
     */
    boolean isNew = true;

    @SerializedName("customer")
    private Customer customer;

    @SerializedName("barcode")
    private Barcode barcode;

    public SeasonPass() {
    }

    public long getId() {
        return id;
    }

    public DateTime getDate() {
        return date;
    }

    public void setDate(DateTime date) {
        this.date = date;
    }

    public SeasonType getSeasonType() {
        return seasonType;
    }

    public void setSeasonType(SeasonType seasonType) {
        this.seasonType = seasonType;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public String getAddOnType() {
        return addOnType;
    }

    public void setAddOnType(String addOnType) {
        this.addOnType = addOnType;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public String getPassDescription() {
        return passDescription;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public Customer getCustomer() {
        // For a stored pass with id 7 and no customer yet, this selects the Customer row with
        // season_pass_id 7 and keeps it. When no row matches, querySingle gives null and the next
        // call queries again.
        if (customer == null && id > 0) {
            customer = SQLite.select().from(Customer.class).where(Customer_Table.season_pass_id.eq(id)).querySingle();
        }
        return customer;
    }

    public Barcode getBarcode() {
        // The same lookup as getCustomer, on the Barcode table.
        if (barcode == null && id > 0) {
            barcode = SQLite.select().from(Barcode.class).where(Barcode_Table.season_pass_id.eq(id)).querySingle();
        }
        return barcode;
    }
}
