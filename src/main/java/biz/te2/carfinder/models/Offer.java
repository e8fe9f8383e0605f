/*
 * Models an offer item deserialized by Gson from JSON keys matching each annotated field, and
 * exposed read-only except for linked POI ids added after parsing. Its id getter overrides the
 * superclass, so an offer can be handled wherever that superclass is used. A nested Barcode holds
 * the format and data pair for a scannable code.
 */
package biz.te2.carfinder.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Offer extends Message {
    @SerializedName("id")
    protected String id;

    @SerializedName("title")
    protected String title;

    @SerializedName("description")
    protected String description;

    @SerializedName("preRedemptionMessage")
    protected String preRedemptionMessage;

    @SerializedName("postRedemptionMessage")
    protected String postRedemptionMessage;

    @SerializedName("finePrint")
    protected String finePrint;

    /**
     * Publish and expiry times stay as raw strings; nothing here parses or checks them.
     */
    @SerializedName("publishTimestamp")
    protected String publishTimestamp;

    @SerializedName("expireTimestamp")
    protected String expireTimestamp;

    /**
     * If the JSON has no "timer" key, Gson leaves this at 0.
     */
    @SerializedName("timer")
    protected int timer;

    @SerializedName("barcode")
    protected Barcode barcode;

    /**
     * Has no serialized name and starts as an empty list, so addLinkedPoi works before any id has
     * been added.
     */
    protected List<String> linkedPois = new ArrayList<>();

    @Override
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPreRedemptionMessage() {
        return preRedemptionMessage;
    }

    public String getPostRedemptionMessage() {
        return postRedemptionMessage;
    }

    public String getFinePrint() {
        return finePrint;
    }

    public String getPublishTimestamp() {
        return publishTimestamp;
    }

    public String getExpireTimestamp() {
        return expireTimestamp;
    }

    public int getTimer() {
        return timer;
    }

    public Barcode getBarcode() {
        return barcode;
    }

    /**
     * Returns the live list, so changes a caller makes show up in this offer.
     */
    public List<String> getLinkedPois() {
        return linkedPois;
    }

    public void addLinkedPoi(String poi) {
        linkedPois.add(poi);
    }

    /**
     * Non-static inner class, so each Barcode instance is tied to an enclosing Offer.
     */
    public class Barcode {
        @SerializedName("format")
        protected String format;

        @SerializedName("data")
        protected String data;

        public String getFormat() {
            return format;
        }

        public String getData() {
            return data;
        }
    }
}
