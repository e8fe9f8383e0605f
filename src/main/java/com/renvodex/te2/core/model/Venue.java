package com.renvodex.te2.core.model;

import java.util.List;

/**
 * A venue: its id, name, its time zone id, and its details (e.g. "info_hours" with the opening hours URL).
 */
public class Venue {
    private String id;
    private String name;
    private String timeZone;
    private List<VenueDetail> details;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public List<VenueDetail> getDetails() {
        return details;
    }
}
