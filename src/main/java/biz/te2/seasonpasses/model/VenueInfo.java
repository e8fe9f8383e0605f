/*
 * The venue data the server returns, wrapped in a top-level "venue" object: its id, its messages
 * by key and its detail list. Any part missing from the JSON stays null.
 */
package biz.te2.seasonpasses.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/** The venue data the server sends: the venue's messages (key to text) and its details. */
public class VenueInfo {

    @SerializedName("venue")
    private Venue venue;

    public Venue getVenue() {
        return venue;
    }

    public static class Venue {
        @SerializedName("id")
        private String id;

        @SerializedName("messages")
        private Map<String, String> messages;

        @SerializedName("details")
        private List<Detail> details;

        public String getId() {
            return id;
        }

        public Map<String, String> getMessages() {
            return messages;
        }

        public List<Detail> getDetails() {
            return details;
        }
    }
}
