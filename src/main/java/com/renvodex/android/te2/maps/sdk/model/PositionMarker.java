package com.renvodex.android.te2.maps.sdk.model;

import com.renvodex.te2.core.model.Position;

/**
 * A reference point known both by its lat/lon and by its position on the map image (0..1).
 */
public class PositionMarker {
    private final LatLon latLon;
    private final Position position;

    public PositionMarker(LatLon latLon, Position position) {
        this.latLon = latLon;
        this.position = position;
    }

    public LatLon getLatLon() {
        return latLon;
    }

    public Position getPosition() {
        return position;
    }
}
