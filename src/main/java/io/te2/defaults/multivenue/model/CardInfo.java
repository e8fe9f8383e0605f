package io.te2.defaults.multivenue.model;

/**
 * A venue card of a multi-venue app, as the bundled multivenue/*_multi_venue.json assets list it.
 */
public class CardInfo {
    private String venueId;
    private String venueName;
    private boolean isThemePark;

    public String getVenueId() {
        return venueId;
    }

    public String getVenueName() {
        return venueName;
    }

    public boolean isThemePark() {
        return isThemePark;
    }
}
