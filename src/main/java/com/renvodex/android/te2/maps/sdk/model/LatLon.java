/*
 * Holds an immutable latitude/longitude pair, which PositionMarker pairs with a map-image
 * position.
 */
package com.renvodex.android.te2.maps.sdk.model;

/**
 * A geographic coordinate in degrees.
 */
public class LatLon {
    private final double lat;
    private final double lon;

    public LatLon(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
