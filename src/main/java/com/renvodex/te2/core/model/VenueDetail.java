package com.renvodex.te2.core.model;

/**
 * One detail of a venue, by id; its description holds the value (text or a URL).
 */
public class VenueDetail {
    private String id;
    private String description;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
}
